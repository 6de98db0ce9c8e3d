/*
 * Writes a fetched credit report and the user's EMI reminders into the Room database through
 * CreditReportDAO, with every DAO call made on the caller's thread. insert(CreditReportResponse)
 * replaces the rows of one report source: a user summary row, one row per reported account with
 * reminder fields copied from the matching earlier row, month-by-month payment history, score
 * history, and enquiries within 12 months of the report. setPaymentHistoryAndDesc reorders the
 * comma-separated history and passes it to seprateDataYearWise, which stores one row per entry.
 * The reminder methods tie each reminder to stored accounts by the last four account digits and
 * the first word of the lender name.
 */
package com.fenlanix.android.HomeRevamp.repo;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenlanix.android.HomeRevamp.Model.CRAccountDetails;
import com.fenlanix.android.HomeRevamp.Model.CRCreditEnquiry;
import com.fenlanix.android.HomeRevamp.Model.CRPaymentHistory;
import com.fenlanix.android.HomeRevamp.Model.CRUserDetails;
import com.fenlanix.android.HomeRevamp.Model.GetReminderData;
import com.fenlanix.android.HomeRevamp.databaseDao.CreditReportDAO;
import com.fenlanix.android.database.FenlanixRoomDatabase;
import com.fenlanix.android.model.creditscoreapplication.CreditReportResponse;
import com.fenlanix.android.model.creditscoreapplication.CreditScoreResponseData;
import com.fenlanix.android.model.creditscoredata.CRScoreHistory;
import com.fenlanix.android.model.creditscoredata.CapsApplicationDetail;
import com.fenlanix.android.model.creditscoredata.CreditScoreDetail;
import com.fenlanix.android.model.creditscoredata.CreditScoreOverview;
import com.fenlanix.android.model.creditscoredata.CreditScoreWrapper;
import com.fenlanix.android.model.creditscoredata.UserDetails;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CreditReportLoader;

public class CreditReportRepository {
    /**
     * Taken from the shared Room database; every read and write in this class goes through it.
     */
    public CreditReportDAO mCreditReportDao;
    private List<CRAccountDetails> mAllAccountDetails;

    /**
     * The context is only used to reach the database singleton and is not kept.
     */
    public CreditReportRepository(Context context) {
        FenlanixRoomDatabase fenlanixRoomDatabase = FenlanixRoomDatabase.getInstance(context);
        mCreditReportDao = fenlanixRoomDatabase.getCreditReportDAO();
    }

    public void delete() {
        new DeleteAllTask(mCreditReportDao).execute();
    }

    public List<CRAccountDetails> getAllTransaction() {
        return mAllAccountDetails;
    }


    /**
     * insert(ArrayList, int) reads the same row to decide whether a placeholder user row is
     * needed.
     */
    public CRUserDetails getUserDetails(int userId) {
        return mCreditReportDao.getUserDetails(userId);
    }


    /**
     * A response whose getData() is null leaves the database untouched.
     */
    public void insert(CreditReportResponse creditScoreResponse) {
        insertDataIntoDb(creditScoreResponse);

    }

    /**
     * Applies each reminder to accounts already stored, without adding rows; reminders whose
     * account number is empty or shorter than four characters are skipped.
     */
    public void updateReminder(ArrayList<GetReminderData> data, int userId) {
        for (GetReminderData getReminderData : data) {
            if (!TextUtils.isEmpty(getReminderData.accountNumber)) {
                if (getReminderData.accountNumber.length() >= 4) {
                    int emiDate = AppUtils.parseIntSafeAlt(getReminderData.emiDate);
                    int notifyBeforeDays = AppUtils.parseIntSafeAlt(getReminderData.notifyBeforeDays);
                    int is_verified = AppUtils.parseIntSafeAlt(getReminderData.isVerified);
                    // The empty EMI amount is replaced on the caller's own reminder object, so the
                    // "0" is still there after the call.
                    if (TextUtils.isEmpty(getReminderData.emiamount)) {
                        getReminderData.emiamount = "0";
                    }
                    // The last four characters become a LIKE pattern: "50100012345678" gives
                    // "%5678%", which matches any stored account number containing those digits
                    // anywhere, so several accounts can come back.
                    String actNo = getReminderData.accountNumber.substring(getReminderData.accountNumber.length() - 4);
                    List<CRAccountDetails> allAccountDetails = mCreditReportDao.getMatchAccountName("%" + actNo + "%");
                    if (allAccountDetails != null && allAccountDetails.size() > 0) {
                        for (CRAccountDetails crAccountDetails : allAccountDetails) {
                            // Lowercase "bank" is replaced by a space before upper-casing, so
                            // "city bank" becomes "CITY  " and split[0] is "CITY"; the replacement
                            // is case-sensitive, so "City Bank" stays "CITY BANK". A name starting
                            // with "bank" leaves a leading space, split then yields an empty first
                            // token, and contains("") is true for every candidate.
                            String str = TextUtils.isEmpty(getReminderData.lenderName) ? crAccountDetails.subscriber_name.replace("bank", " ").toUpperCase() : getReminderData.lenderName.replace("bank", " ").toUpperCase();
                            String[] split = str.split("\\s+");

                            // Each candidate whose upper-cased subscriber name contains that first
                            // word is updated, so one reminder can update several accounts sharing
                            // the same last four digits.
                            if (crAccountDetails.subscriber_name.toUpperCase().contains(split[0])) {
                                mCreditReportDao.updateReminder(emiDate, notifyBeforeDays,
                                        crAccountDetails.account_number, getReminderData.emiamount, is_verified,
                                        getReminderData.reminderId, getReminderData.isReminderActive, getReminderData.recentPaidAmt,
                                        getReminderData.emiDateMonth, crAccountDetails.is_user_added);
                            }

                        }

                    }
                }
            }

        }


    }

    /**
     * Rebuilds reminders from the given list: it first makes sure a user row exists, then calls
     * deleteReminder and resetReminder, then matches each reminder as updateReminder does. A
     * reminder whose digits match no stored account, or match one with a different lender, is
     * stored as a new account row with a masked number.
     */
    public void insert(final ArrayList<GetReminderData> data, int userId) {
        CRUserDetails crUserDetails = mCreditReportDao.getUserDetails(userId);
        // A missing row or a bureau score of zero or less leads to a placeholder user row built
        // from userId with empty text fields.
        if (crUserDetails == null || crUserDetails.bureau_score <= 0) {
            CRUserDetails userDetails = new CRUserDetails(userId, null, 1, "", "", "", "", "", 0);
            mCreditReportDao.insert(userDetails);
        }
        mCreditReportDao.deleteReminder();
        mCreditReportDao.resetReminder();

        // Starting sequence for keys of added accounts, raised by one per added row: with a count
        // of 3, last four "5678" and userId 7, the next key is "xxxxxxx5678_7_4".
        int accountNo = mCreditReportDao.getAllAccountCountRem(userId);
        for (GetReminderData getReminderData : data) {
            if (!TextUtils.isEmpty(getReminderData.accountNumber)) {
                if (getReminderData.accountNumber.length() >= 4) {
                    int emiDate = AppUtils.parseIntSafeAlt(getReminderData.emiDate);
                    int notifyBeforeDays = AppUtils.parseIntSafeAlt(getReminderData.notifyBeforeDays);
                    int is_verified = AppUtils.parseIntSafeAlt(getReminderData.isVerified);
                    if (TextUtils.isEmpty(getReminderData.emiamount)) {
                        getReminderData.emiamount = "0";
                    }
                    String actNo = getReminderData.accountNumber.substring(getReminderData.accountNumber.length() - 4);
                    List<CRAccountDetails> allAccountDetails = mCreditReportDao.getMatchAccountName("%" + actNo + "%");
                    if (allAccountDetails != null && allAccountDetails.size() > 0) {
                        // Reset for every reminder; since it is only checked in the else branch, a
                        // reminder can both update a candidate whose lender matches and add a row
                        // because another candidate's lender does not.
                        boolean addedOwnAccount = false;
                        for (CRAccountDetails crAccountDetails : allAccountDetails) {
                            String str = TextUtils.isEmpty(getReminderData.lenderName) ? crAccountDetails.subscriber_name.replace("bank", " ").toUpperCase() : getReminderData.lenderName.replace("bank", " ").toUpperCase();
                            String[] split = str.split("\\s+");

                            if (crAccountDetails.subscriber_name.toUpperCase().contains(split[0])) {
                                mCreditReportDao.updateReminder(emiDate, notifyBeforeDays,
                                        crAccountDetails.account_number, getReminderData.emiamount, is_verified,
                                        getReminderData.reminderId, getReminderData.isReminderActive, getReminderData.recentPaidAmt,
                                        getReminderData.emiDateMonth, crAccountDetails.is_user_added);
                            } else if (!addedOwnAccount) {
                                // The digits matched but the lender did not, so the entry is added
                                // once as its own account instead of updating this one.
                                addedOwnAccount = true;
                                accountNo = accountNo + 1;
                                // Only the last four digits survive, behind seven x characters;
                                // the masked number is both the stored account number and the
                                // start of the key.
                                String maskedNo = "xxxxxxx" + actNo;
                                // The reminder fields are parsed again for the new row; the EMI
                                // amount goes through parseIntSafe rather than parseIntSafeAlt,
                                // and the account type code is turned into a value by
                                // mapCodeToValue.
                                CRAccountDetails crDetails = new CRAccountDetails(maskedNo + "_" + userId + "_" + accountNo, maskedNo, getReminderData.lenderName, AppUtils.mapCodeToValue(getReminderData.accountType), "", "", "", "", "", 0, 0, 0, "11", 0, 0, AppUtils.parseIntSafeAlt(getReminderData.isVerified),
                                        AppUtils.parseIntSafeAlt(getReminderData.emiDate), AppUtils.parseIntSafeAlt(getReminderData.notifyBeforeDays),
                                        AppUtils.parseIntSafe(getReminderData.emiamount), userId, "", "", "", 0,
                                        "", getReminderData.emiDateMonth, getReminderData.reminderId, getReminderData.isReminderActive, getReminderData.recentPaidAmt, 1);
                                mCreditReportDao.insert(crDetails);
                            }

                        }
                    } else {
                        accountNo = accountNo + 1;
                        // Here actNo itself is overwritten with the masked form before it is used
                        // for the key and account number.
                        actNo = "xxxxxxx" + actNo;
                        CRAccountDetails crDetails = new CRAccountDetails(actNo + "_" + userId + "_" + accountNo, actNo, getReminderData.lenderName, AppUtils.mapCodeToValue(getReminderData.accountType), "", "", "", "", "", 0, 0, 0, "11", 0, 0, AppUtils.parseIntSafeAlt(getReminderData.isVerified),
                                AppUtils.parseIntSafeAlt(getReminderData.emiDate), AppUtils.parseIntSafeAlt(getReminderData.notifyBeforeDays),
                                AppUtils.parseIntSafe(getReminderData.emiamount), userId, "", "", "", 0,
                                "", getReminderData.emiDateMonth, getReminderData.reminderId, getReminderData.isReminderActive, getReminderData.recentPaidAmt, 1);
                        mCreditReportDao.insert(crDetails);

                    }
                }
            }
        }


    }

    /**
     * Replaces every stored row of one report source. The earlier account rows are read before
     * deleteAll so their reminder settings can be copied onto the new rows; reversing these two
     * steps would lose them.
     */
    private void insertDataIntoDb(CreditReportResponse result) {


        if (result.getData() != null) {

            CreditScoreResponseData data = result.getData();
            List<CRAccountDetails> lastAccountValue = mCreditReportDao.getAllAccountDetails(data.cr_source);
            mCreditReportDao.deleteAll(data.cr_source);
            // listinginfo holds the summary (items), user details, accounts (second_item), score
            // history (getFive_item) and enquiries (capsApplicationDetails).
            CreditScoreWrapper original = data.payload.listinginfo;
            CreditScoreOverview items = original.items;
            UserDetails userDetails = original.UserDetails;
            // The bureau score and the enquiry total of the last 30 days are parsed to int; the
            // monthly income comes from the separate user details object.
            CRUserDetails crUserDetails = new CRUserDetails(data.cr_source, items.inprofileresponse,
                    AppUtils.parseIntSafeAlt(items.bureauscore), items.reportdate_and_nextdate,
                    items.reportdate_and, items.first_name, items.last_name, userDetails.getMonthlyIncome(),
                    AppUtils.parseIntSafeAlt(items.totalcapslast30days));

            mCreditReportDao.insert(crUserDetails);


            // The 1-based count goes into the key so that repeated account numbers stay distinct:
            // account "XX1234" under product id 5 becomes "XX1234_5_1", then "XX1234_5_2".
            int count = 0;
            for (CreditScoreDetail creditScoreDetail : original.second_item) {
                count++;
                String pKey = creditScoreDetail.account_number + "_" + crUserDetails.product_id + "_" + count;

                int accHistory = 0;
                // A closing date of at least ten characters counts as complete, and the history
                // length is the months from opening to closing; otherwise getAccountAge supplies
                // it.
                if (!TextUtils.isEmpty(creditScoreDetail.date_closed) && creditScoreDetail.date_closed.length()>= 10) {
                    accHistory = AppUtils.monthsBetween(creditScoreDetail.open_date, creditScoreDetail.date_closed);
                } else {
                    accHistory = creditScoreDetail.getAccountAge();
                }

                // The fixed trailing arguments (0, -1, -1, 0 and null, null, "0", "0", 0) are
                // defaults for a new row; the days-past-due argument is the sum of the two
                // six-month counters, so 2 and 1 give 3.
                CRAccountDetails crAccountDetails = new CRAccountDetails(
                        pKey,
                        creditScoreDetail.account_number,
                        creditScoreDetail.subscriber_name,
                        creditScoreDetail.account_type,
                        creditScoreDetail.open_date,
                        creditScoreDetail.date_reported,
                        items.reportdate,
                        creditScoreDetail.date_closed,
                        creditScoreDetail.date_of_last_payment,
                        AppUtils.parseLongSafe(creditScoreDetail.creditLimitAmount),
                        AppUtils.parseLongSafe(creditScoreDetail.highest_credit_or_original_loan_amount),
                        accHistory,
                        creditScoreDetail.account_status,
                        AppUtils.parseLongSafe(creditScoreDetail.current_balance),
                        AppUtils.parseIntSafeAlt(creditScoreDetail.amount_past_due),
                        0, -1, -1, 0, crUserDetails.product_id, creditScoreDetail.acHolderName, creditScoreDetail.acHolderPhoneNumber, creditScoreDetail.acHolderAddress,
                        AppUtils.parseIntSafeAlt(creditScoreDetail.dpd_within_6months_between_0_to_30) +
                                AppUtils.parseIntSafeAlt(creditScoreDetail.dpd_within_6months_greater_than_30), creditScoreDetail.repayment_tenure,
                        null, null, "0", "0", 0);


                // Carry over reminder settings from the previously stored matching account
                for (CRAccountDetails accountDetails : lastAccountValue) {
                    // An earlier row matches only when both subscriber name and account_number_c
                    // are equal ignoring case.
                    if (accountDetails.subscriber_name.equalsIgnoreCase(crAccountDetails.subscriber_name)) {
                        if (accountDetails.account_number_c.equalsIgnoreCase(crAccountDetails.account_number_c)) {

                            crAccountDetails.is_verified = accountDetails.is_verified;
                            crAccountDetails.emi_date_reminder = accountDetails.emi_date_reminder;
                            crAccountDetails.day_before_reminder = accountDetails.day_before_reminder;
                            crAccountDetails.emi_amount = accountDetails.emi_amount;
                            crAccountDetails.month_name = accountDetails.month_name;
                            crAccountDetails.r_id = accountDetails.r_id;
                            crAccountDetails.is_reminder_active = accountDetails.is_reminder_active;
                            crAccountDetails.recent_paid_amount = accountDetails.recent_paid_amount;

                            // Removing the matched row lets each earlier row lend its settings to
                            // one new account at most; the break ends the loop right away, so the
                            // list's iterator is never advanced after the list changed.
                            lastAccountValue.remove(accountDetails);
                            break;
                        }

                    }
                }

                mCreditReportDao.insert(crAccountDetails);
                // History rows are written after their account row and reuse its key and the
                // summary row's report date.
                setPaymentHistoryAndDesc(creditScoreDetail, pKey, crUserDetails.product_id, crUserDetails.report_date, mCreditReportDao);

            }

            // Score history is optional; each entry becomes one row holding the old score and old
            // report date under the product id.
            if (original.getFive_item() != null) {
                for (CRScoreHistory result2 : original.getFive_item()) {
                    com.fenlanix.android.HomeRevamp.Model.CRScoreHistory crScoreHistory = new com.fenlanix.android.HomeRevamp.Model.CRScoreHistory(crUserDetails.product_id, result2.getOld_score(), result2.getOld_report_date());

                    mCreditReportDao.insert(crScoreHistory);

                }
            }

            ArrayList<CapsApplicationDetail> capsApplicationDetails = original.capsApplicationDetails;
            if (capsApplicationDetails != null) {
                for (CapsApplicationDetail result3 : capsApplicationDetails) {
                    // Only enquiries at most 12 months from the report date are kept; one 14
                    // months old is skipped.
                    if (AppUtils.monthsDifference(result3.dateOfRequest, original.items.reportdate) <= 12) {
                        CRCreditEnquiry crCreditEnquiry = new CRCreditEnquiry(crUserDetails.product_id, result3.subscriberName, result3.dateOfRequest, crUserDetails.report_date, result3.financePurpose);

                        mCreditReportDao.insert(crCreditEnquiry);
                    }
                }
            }

        }
    }

    /**
     * Does nothing for an empty history string; otherwise splits it on commas, reorders each block
     * of 12 and hands the entries, with the year of the reported date, to seprateDataYearWise.
     */
    private void setPaymentHistoryAndDesc(CreditScoreDetail creditReportIntentData,
                                          String pKey,
                                          int userId,
                                          String time_period_response,
                                          CreditReportDAO mCreditReportDao) {
        if (!TextUtils.isEmpty(creditReportIntentData.payment_history_table_expr)) {
            String[] split = creditReportIntentData.payment_history_table_expr.split(",");
            int len=split.length;
            // Reverse the order of the entries within each block of 12 months
            for (int i = 0; i < len; i++) {
                // n - 1 is the mirror of i inside its block of 12: i = 0 swaps with 11, i = 5 with
                // 6, i = 12 with 23. After i = 5, 17 and so on, i jumps by 6 and the loop
                // increment lands on the next block, so each pair is swapped once.
                int n = (i / 12) * 12 + 12 - i % 12;
                String temp = split[i];
                split[i] = split[n - 1];
                split[n - 1] = temp;
                if (i != 0 && (i + 1) % 6 == 0) {
                    i = i + 6;
                }
            }

            // The year is read as the third dash-separated part of the reported date, and the
            // first stored entry is given January of that year.
            int year = AppUtils.parseIntSafeAlt(creditReportIntentData.getDateReported().split("-")[2]);
            seprateDataYearWise(split, creditReportIntentData, year, pKey, userId, time_period_response, mCreditReportDao);
        }
    }

    /**
     * Walks the entries as January to December of the given year, then the same months of each
     * earlier year. Each row keeps the raw entry and the code from toOwnershipCode; only code 2
     * also keeps the entry parsed as a number, other codes store 0.
     */
    private void seprateDataYearWise(String[] split,
                                     CreditScoreDetail creditReportIntentData,
                                     int year,
                                     String pKey,
                                     int userId,
                                     String time_period_response,
                                     CreditReportDAO mCreditReportDao) {
        // substring(0, 3) later cuts "SEPT" to "SEP", so every row gets a three-letter month.
        String[] mon = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEPT", "OCT", "NOV", "DEC"};
        int index = 0;
        int monthNo = 0, yr = 0;
        String[] split2 = {};
        if (creditReportIntentData.getOpenDate() != null)
            split2 = creditReportIntentData.getOpenDate().split("-");


        String[] split3 = time_period_response.split("-");
        // Without a usable open date, monthNo is -1 and yr is 1900, so index < monthNo never holds
        // and no entry is cleared for predating the account.
        if (split2.length > 2) {
            monthNo = CreditReportLoader.monthIndex(split2[1]);
            yr = AppUtils.parseIntSafeAlt(split2[2]);
        } else {
            monthNo = -1;
            yr = 1900;
        }

        // newMonth and audYr locate the report month; index, which is 0 for January, is compared
        // with the values monthIndex returns.
        int newMonth = CreditReportLoader.monthIndex(split3[1]);
        int audYr = AppUtils.parseIntSafeAlt(split3[2]);
        CRPaymentHistory crPaymentHistory=null;
        // Months after the report month or before the account was opened get status 0
        for (String data : split) {
            // Indexes 0 to 10 advance index; the else branch handles December, then resets index
            // to 0 and steps back one year. Both branches classify entries alike.
            if (index < 11) {
                int per = CreditReportLoader.toOwnershipCode(data);
                String substring = mon[index].substring(0, 3);
                if (per == 2) {
                    crPaymentHistory = new CRPaymentHistory(userId, pKey, year, index + 1, "01-" + substring + "-" + year, time_period_response, AppUtils.parseIntSafeAlt(data), data, per, substring);
                } else {
                    if (CreditReportLoader.toOwnershipCode(data) != 0) {
                        // Example: with monthNo 4 and yr Y, an entry of year Y at index 2 with a
                        // nonzero code is stored with code 0, while its raw text is still kept.
                        if (((year == audYr)&& index > newMonth) || ((year == yr)&& index < monthNo)) {

                            crPaymentHistory = new CRPaymentHistory(userId, pKey, year, index + 1, "01-" + substring + "-" + year, time_period_response, 0, data, 0, substring);

                        } else {
                            crPaymentHistory = new CRPaymentHistory(userId, pKey, year, index + 1, "01-" + substring + "-" + year, time_period_response, 0, data, per, substring);

                        }
                    } else {
                        crPaymentHistory = new CRPaymentHistory(userId, pKey, year, index + 1, "01-" + substring + "-" + year, time_period_response, 0, data, per, substring);
                    }


                }
                // A row is inserted for every entry, including those whose code is 0.
                mCreditReportDao.insert(crPaymentHistory);
                index = index + 1;
            } else {
                int per = CreditReportLoader.toOwnershipCode(data);
                String substring = mon[index].substring(0, 3);
                if (per == 2) {
                    crPaymentHistory = new CRPaymentHistory(userId, pKey, year, index + 1, "01-" + substring + "-" + year, time_period_response, AppUtils.parseIntSafeAlt(data), data, per, substring);
                } else {
                    if (per != 0) {
                        if (((year == audYr)&& index > newMonth) || ((year == yr)&& index < monthNo)) {

                            crPaymentHistory = new CRPaymentHistory(userId, pKey, year, index + 1, "01-" + substring + "-" + year, time_period_response, 0, data, 0, substring);

                        } else {
                            crPaymentHistory = new CRPaymentHistory(userId, pKey, year, index + 1, "01-" + substring + "-" + year, time_period_response, 0, data, per, substring);
                        }
                    } else {
                        crPaymentHistory = new CRPaymentHistory(userId, pKey, year, index + 1, "01-" + substring + "-" + year, time_period_response, 0, data, per, substring);

                    }
                }

                mCreditReportDao.insert(crPaymentHistory);

                index = 0;
                // December of year Y is followed by January of Y - 1.
                year = year - 1;
            }

        }

    }

    public static class DeleteAllTask extends AsyncTask<Void, Void, Void> {
        public final CreditReportDAO accountDao;

        public DeleteAllTask(CreditReportDAO dao) {
            this.accountDao = dao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            return null;
        }
    }
}
