/*
 * Assembles a per-user credit report from local database rows into a CRDataBase object graph:
 * score banner, score-history graph points, enquiry counts, card utilization, account-type counts
 * and per-account detail lists. buildCreditReport drives the whole flow. It reads through the
 * CreditReportDAO of a repository it creates, sorts each account with toAccountCategory and
 * classifyAccountStatus, copies it with fillAccountDetails, and lets applyScoreBanner pick the
 * score band. One shared instance comes from getInstance, and the finished report is kept in its
 * crDatabase field for later reads through getCrDatabase2. monthIndex and toOwnershipCode are
 * standalone static lookups.
 */
package unnamed;

import android.content.Context;

import com.fenlanix.android.HomeRevamp.Model.CRAccountDetails;
import com.fenlanix.android.HomeRevamp.Model.CRCreditEnquiry;
import com.fenlanix.android.HomeRevamp.Model.CRScoreHistory;
import com.fenlanix.android.HomeRevamp.Model.CRUserDetails;
import com.fenlanix.android.HomeRevamp.databaseDao.CreditReportDAO;
import com.fenlanix.android.HomeRevamp.repo.CreditReportRepository;
import com.fenlanix.android.NewCR.DataClass.AccountDetails;
import com.fenlanix.android.NewCR.DataClass.AllAccountDetails;
import com.fenlanix.android.NewCR.DataClass.CRDataBase;
import com.fenlanix.android.NewCR.DataClass.CRScoreBannerData;
import com.fenlanix.android.NewCR.DataClass.CreditCardUtilization;
import com.fenlanix.android.NewCR.DataClass.CreditInquiries;
import com.fenlanix.android.NewCR.DataClass.DaggerCRUtilsComponent;
import com.fenlanix.android.NewCR.DataClass.GraphData;
import com.fenlanix.android.NewCR.DataClass.MixedAccountCount;
import com.fenlanix.android.NewCR.DataClass.OverallPaymentHistory;
import com.fenlanix.android.R;
import com.fenlanix.android.model.cc.CCEligibleCards;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CreditReportLoader {
    /**
     * Shared instance, created on the first getInstance call and returned by every later call;
     * being public, it can also be replaced directly.
     */
    public static CreditReportLoader instance;
    public CreditReportRepository repository;
    public CreditReportDAO dao;
    /**
     * Holds the id passed to buildCreditReport. The fallback remapping there changes only the
     * parameter, which shadows this field, so a request for 46 leaves 46 here while the queries
     * run for 1.
     */
    public int userId;
    /**
     * The last report built successfully; the early return for a user with no details leaves it
     * unchanged.
     */
    public CRDataBase crDatabase;
    public JSONObject reportJson, extraJson;
    public ArrayList<CCEligibleCards.EligibleCards> eligibleCards;

    /**
     * Creates the instance lazily on the first call.
     */
    public static CreditReportLoader getInstance() {
        if (instance == null) {
            instance = new CreditReportLoader();
        }
        return instance;
    }

    public JSONObject getReportJson() {
        return reportJson;
    }

    public void setReportJson(JSONObject reportJson) {
        this.reportJson = reportJson;
    }

    public CRDataBase getCrDatabase2() {
        return this.crDatabase;
    }

    public final void setCrDatabase(CRDataBase crDatabase) {
        this.crDatabase = crDatabase;
    }

    public void setEligibleCards(ArrayList<CCEligibleCards.EligibleCards> eligibleCards) {
        this.eligibleCards = eligibleCards;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    /**
     * Reads every section of the report for one user, returns the filled CRDataBase and also
     * caches it in crDatabase. It needs at least one account row, since the first account's
     * report_date anchors the payment window, and a failure to parse that date throws
     * ParseException. Enquiry date errors are caught and only printed. When no user details are
     * found, even after the fallback, it returns a new empty CRDataBase instead.
     */
    public CRDataBase buildCreditReport(Context context, int userId) throws ParseException {
        this.userId = userId;
        long start = Calendar.getInstance().getTimeInMillis();
        // The repository and its DAO are recreated from the given context on every call and stored
        // in the fields.
        repository = new CreditReportRepository(context);
        dao = repository.mCreditReportDao;

        // Starts from a fresh graph built with an empty map and two empty lists; the getters used
        // below hand back its sub-objects, which are filled in place.
        final CRDataBase crDatabase = DaggerCRUtilsComponent.factory().create(new HashMap<>(), new ArrayList<>(), new ArrayList<>()).getCrDatabase();
        CRUserDetails details = null;

        details = dao.getUserDetails(userId);
        // Fallback ids: if id 46 has no details, id 1 is used, and 8 falls back to 2. Because the
        // parameter itself is reassigned, every later DAO query uses the fallback id.
        if(userId == 46 && details == null){
            details = dao.getUserDetails(1);
            userId = 1;
        }else {
            if(userId == 8 && details == null){
                details = dao.getUserDetails(2);
                userId = 2;
            }
        }

        // No user row: the shared CRDataBase instance is cleared and an empty report is returned,
        // without touching this loader's cached one.
        if (null == details) {
            CRDataBase.removeInstance();
            return new CRDataBase();
        }

        crDatabase.setCrUserDetails(details);


        OverallPaymentHistory overallPaymentHistory = crDatabase.getOverallPaymentHistory();
        CRScoreBannerData crScoreBannerData = crDatabase.getCrScoreBannerData();


        // Score Details
        crScoreBannerData.setScore(String.valueOf(details.bureau_score));
        crScoreBannerData.setLastUpdateDate(details.report_date);
        crScoreBannerData.setNextUpdateDate(details.next_report_date);
        // The score type first holds the raw score text; applyScoreBanner replaces it with a band
        // name when a context is present.
        crScoreBannerData.setScoreType(String.valueOf(details.bureau_score));
        crScoreBannerData.setSource(String.valueOf(details.product_id));
        // Capitalizes the first letter, lowercases the rest, then keeps only the first word, so
        // "aBC DEF" becomes "Abc def" and then "Abc"; an empty first_name makes substring throw.
        String name = details.first_name.substring(0, 1).toUpperCase() + details.first_name.substring(1).toLowerCase();
        name = name.split("\\s")[0];
        crScoreBannerData.setUserName("Hi " + name);
        // Without a context the colour and note stay unset, because the colour is read from
        // resources.
        if (null != context)
            applyScoreBanner(context, details.bureau_score, crScoreBannerData);

        // Null when the query finds nothing, which is shown as zero missed payments.
        Integer totalMonthDpd = dao.getTotalDpdInLast6Month(userId);
        if (null == totalMonthDpd) {
            crScoreBannerData.setMissedPayment(0);
        } else {
            crScoreBannerData.setMissedPayment(totalMonthDpd);
        }


        // Graph data from the score history
        HashMap<String, GraphData> listHashMap = crDatabase.getGraphDataList();
        // Collects keys in the order the score history rows arrive, matching the map entries one
        // to one.
        ArrayList<String> keyArray = new ArrayList<>();
        for (CRScoreHistory scoreHistory : dao.getScoreHistory(userId)) {
            // Parsing the date
            String monthYear = scoreHistory.report_date;
            // Turns a date such as "15-Mar-2023" into "Mar2023": the substring from the first dash
            // gives "-Mar-2023", and removing the dashes leaves month and year.
            monthYear = monthYear.substring(monthYear.indexOf("-")).replace("-", "");

            GraphData graphData = new GraphData();
            graphData.setGraphMessages(new ArrayList<>());
            graphData.setKey(monthYear);
            graphData.setOldReportDate(scoreHistory.report_date);
            graphData.setOldScore(scoreHistory.bureau_score);

            // The graph item keeps the cased key "Mar2023", while the map and key list use the
            // lowercased, possibly suffixed form.
            monthYear = monthYear.toLowerCase();
            // A "_" is added until the key is unused, so a third report in the same month maps to
            // "mar2023__" and every key in keyArray is distinct.
            while (listHashMap.containsKey(monthYear)) {
                monthYear = monthYear.concat("_");
            }

            listHashMap.put(monthYear, graphData);
            keyArray.add(monthYear);
        }

        // set Key array
        crDatabase.setKeyArray(keyArray);

        // Setting Credit Enquiry
        List<CRCreditEnquiry> creditEnquiries = dao.getCreditEnquiry(userId);
        ArrayList<CRCreditEnquiry> lastYearInquiries = new ArrayList<>();

        // The US locale lets English month abbreviations such as "Mar" parse under any device
        // locale. The yyyy-MM-dd output sorts chronologically as plain text, which the string
        // comparison below relies on.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // A bad date here or in any enquiry ends the whole filter, keeping only the enquiries
            // already added.
            Date reportDate = sdf.parse(details.report_date);
            // Convert Date to Calendar
            Calendar c = Calendar.getInstance();
            c.setTime(reportDate);

            // One year before the report date
            c.add(Calendar.YEAR, -1);

            // Convert calendar back to Date
            Date currentDatePlusOne = c.getTime();
            // For a report dated "15-Mar-2023" this gives "2022-03-15".
            String lastYearDate = outputSdf.format(currentDatePlusOne);


            if(null != creditEnquiries && creditEnquiries.size() > 0) {

                for(CRCreditEnquiry creditEnquiry: creditEnquiries) {
                    Date dateOfInquiry = sdf.parse(creditEnquiry.date_of_request);
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(dateOfInquiry);
                    String inquiryDate = outputSdf.format(cal2.getTime());
                    // The lower bound is inclusive and there is no upper bound: "2022-03-15"
                    // against "2022-03-15" compares to 0 and counts, "2022-03-14" does not, and
                    // dates after the report date also count.
                    if(inquiryDate.compareTo(lastYearDate) >= 0){                 // lastYearDate is before or same as inquiryDate

                        lastYearInquiries.add(creditEnquiry);
                    }
                }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        final CreditInquiries creditInquiries = crDatabase.getCreditInquiries();
        // The search count is set only when the query returns non-null; otherwise the existing
        // value is kept.
        if (dao.getCreditInquirySearch(userId) != null) {
            creditInquiries.setLastOneMonthInquires(dao.getCreditInquirySearch(userId));
        }
        creditInquiries.setLast12MonthInquires(lastYearInquiries.size());

        // The total covers all enquiries, while the detail rows and the card and loan counts come
        // only from the last year's subset.
        if (null != creditEnquiries) {
            creditInquiries.setTotlaInquiries(creditEnquiries.size());
            int ccCount = 0, plCount = 0;


            for(CRCreditEnquiry creditEnquiry: lastYearInquiries) {
                CreditInquiries.CreditInquiryDetails inquiryDetails = new CreditInquiries.CreditInquiryDetails();
                inquiryDetails.setBankName(creditEnquiry.subscriber_name);
                inquiryDetails.setDateOfInquiry(creditEnquiry.date_of_request);

                // Loan is tested first, so a purpose such as "Credit Card Loan" counts as a loan.
                // A purpose with neither word is listed but counted in neither group.
                if (creditEnquiry.financePurpose.contains("Loan") || creditEnquiry.financePurpose.contains("loan")) {
                    plCount++;
                } else if (creditEnquiry.financePurpose.contains("Credit")) {
                    ccCount++;
                }
                // Appends to the list owned by creditInquiries, so the details accumulate on the
                // report itself.
                creditInquiries.getInquiryDetailsArrayList().add(inquiryDetails);
            }

            creditInquiries.setCcInquiries(ccCount);
            creditInquiries.setPlInquiries(plCount);

        }


        crDatabase.setCreditInquiries(creditInquiries);

        // Setting Credit Card Utilization
        final CreditCardUtilization cardUtilization = crDatabase.getCardUtilization();
        // Card debt, total limit and highest credit are taken straight from DAO aggregates for the
        // user.
        cardUtilization.setCreditDebts(dao.getCCCurrentBalance(userId));
        cardUtilization.setTotlaCredit(dao.getCCMaxLimit(userId));
        cardUtilization.setHighestCredit(dao.getHighestCreditSum(userId));


        final MixedAccountCount mixedAccountCount = crDatabase.getAccountCount();
        mixedAccountCount.setPersonalLoan(dao.getPLCount(userId));
        mixedAccountCount.setCarLoan(dao.getCarLoanCount(userId));
        mixedAccountCount.setCreditCards(dao.getCCCount(userId));
        mixedAccountCount.setHousingLoan(dao.getHLCount(userId));
        // Other loans are the remainder after the four named types: with 10 accounts and counts of
        // 3, 1, 4 and 0, this gives 2.
        mixedAccountCount.setOthersLoan(dao.getAllAccountCount(userId).intValue() - (mixedAccountCount.getPersonalLoan()
                + mixedAccountCount.getCarLoan()
                + mixedAccountCount.getCreditCards()
                + mixedAccountCount.getHousingLoan()));


        final AllAccountDetails allAccountDetails = crDatabase.getOverallPaymentHistory().getAllAccountDetails();
        final List<CRAccountDetails> accountDetails = dao.getAllAccounts(userId);

        sdf =  new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // The first account row's report_date sets the window, so an empty account list makes
        // get(0) throw.
        Date accountReportDate = sdf.parse(accountDetails.get(0).report_date);
        // Convert Date to Calendar
        Calendar c = Calendar.getInstance();
        // With a report date of 15-Mar-2023, the window start becomes 15-Jul-2022.
        c.setTime(accountReportDate);

        // Eight months before the report date
        c.add(Calendar.MONTH, -8);

        // Convert calendar back to Date
        Date currentDatePlusOne = c.getTime();

        String my = sdf.format(currentDatePlusOne);

        dao.getMissedEmiAccountYear(userId, currentDatePlusOne.getTime(), accountReportDate.getTime());


        for (CRAccountDetails account : accountDetails) {

            // These three values must be loaded before fillAccountDetails, which copies them into
            // the display item.
            account.paymentHistoryList = dao.getPaymentHistory(account.account_number, account.product_id);
            account.paidEmiCount = dao.getPaidEmiCount(account.account_number, account.product_id);
            account.missedEmiCount = dao.getMissedEmiCount(account.account_number, account.product_id);

            // Account type codes outside the mapped set become "OAC" and land in the default
            // branch as other accounts.
            String accountCategory = toAccountCategory(account.account_type);
            final AccountDetails itemDetails = new AccountDetails();
            switch (accountCategory) {
                case "PL":
                    // Only status class 1 counts as active; closed codes (2) and unlisted codes
                    // (3) both go to the closed lists.
                    if (classifyAccountStatus(account.account_status) == 1) {
                        allAccountDetails.getPlActiveAccount().add(itemDetails);
                        // The item is added before it is filled, which works because the list
                        // holds the same object reference.
                        fillAccountDetails(account, itemDetails, true);
                    } else {
                        allAccountDetails.getPlClosedAccount().add(itemDetails);
                        fillAccountDetails(account, itemDetails, false);
                    }
                    break;
                case "CC":
                    if (classifyAccountStatus(account.account_status) == 1) {
                        allAccountDetails.getCcActiveAccount().add(itemDetails);
                        fillAccountDetails(account, itemDetails, true);
                    } else {
                        allAccountDetails.getCcClosedAccount().add(itemDetails);
                        account.isActive = false;
                        fillAccountDetails(account, itemDetails, false);
                    }
                    break;

                case "HL":
                    if (classifyAccountStatus(account.account_status) == 1) {
                        allAccountDetails.getHlActiveAccount().add(itemDetails);
                        fillAccountDetails(account, itemDetails, true);
                    } else {
                        allAccountDetails.getHlClosedAccount().add(itemDetails);
                        fillAccountDetails(account, itemDetails, false);
                    }
                    break;
                case "CL":
                    if (classifyAccountStatus(account.account_status) == 1) {
                        allAccountDetails.getCarActiveAccount().add(itemDetails);
                        fillAccountDetails(account, itemDetails, true);
                    } else {
                        allAccountDetails.getCarClosedAccount().add(itemDetails);
                        fillAccountDetails(account, itemDetails, false);
                    }
                    break;
                default:
                    if (classifyAccountStatus(account.account_status) == 1) {
                        allAccountDetails.getOtherActiveAccount().add(itemDetails);
                        fillAccountDetails(account, itemDetails, true);
                    } else {
                        allAccountDetails.getOtherClosedAccount().add(itemDetails);
                        fillAccountDetails(account, itemDetails, false);
                    }
                    break;
            }


            // Credit age always runs from the open date to the report date. The account-age
            // maximum below uses the item's age instead, which stops at the close date for closed
            // accounts.
            int monthsDifference = AppUtils.monthsDifference(account.open_date, account.report_date);
            if (overallPaymentHistory.getMaxAgeOfCreditMonths() < monthsDifference) {
                overallPaymentHistory.setMaxAgeOfCreditMonths(monthsDifference);
            }
            if (overallPaymentHistory.getMaxAgeOfAccountMonths() < itemDetails.getAgeOfCredit()) {
                overallPaymentHistory.setMaxAgeOfAccountMonths(itemDetails.getAgeOfCredit());
            }
            // Paid and missed EMI counts are summed across all accounts into the overall totals.
            overallPaymentHistory.setPaidOnTimeCount(overallPaymentHistory.getPaidOnTimeCount() + itemDetails.getPaidEmiCount());
            overallPaymentHistory.setPaidOnDelayCount(overallPaymentHistory.getPaidOnDelayCount() + itemDetails.getMissedEmiCount());

        }

        // Elapsed build time in milliseconds is logged along with the start and end stamps.
        long end = Calendar.getInstance().getTimeInMillis();
        Logger2.log("Time", "Start Time " + start);
        Logger2.log("Time", "End Time" + end);
        Logger2.log("Time", "Difference " + (end - start));
        // Caches the report on the loader so getCrDatabase2 returns it later.
        setCrDatabase(crDatabase);
        return crDatabase;

    }



    /**
     * Maps a status code to 1 for active, 2 for closed and 3 for any code not listed; a null code
     * throws when the switch evaluates it.
     */
    public final int classifyAccountStatus(String statusCode) {

        switch (statusCode) {
            case "_":
            case "11":
            case "21":
            case "80":
            case "22":
            case "82":
            case "23":
            case "83":
            case "24":
            case "84":
            case "25":
            case "71":
            case "78":
                //Active Accounts
                return 1;

            case "12":
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
                //Closed Accounts
                return 2;

            default:
                return 3;
        }
    }

    /**
     * Maps an account type code to "CL", "HL", "PL" or "CC", and any other code to "OAC".
     */
    public static String toAccountCategory(String input) {
        switch (input) {
            case "1":
            case "13":
            case "32":
                return "CL";
            case "2":
            case "3":
                return "HL";
            case "5":
                return "PL";
            case "10":
            case "31":
            case "35":
                return "CC";
            default:
                return "OAC";
        }
    }


    /**
     * Copies one account row into its display item; the EMI counts and payment history must
     * already be loaded on the row.
     */
    public final void fillAccountDetails(CRAccountDetails account, AccountDetails accountDetails, boolean isActive) {
        accountDetails.setAccountName(account.subscriber_name);
        accountDetails.setAccountNumber(account.account_number_c);
        accountDetails.setAccountStatus(account.account_status);
        accountDetails.setActive(isActive);
        // An open account, with a blank close date or "0", ages up to the report date; a closed
        // one ages up to its close date.
        if (account.date_closed.isBlank() || account.date_closed.equals("0")) {
            accountDetails.setAgeOfCredit(AppUtils.monthsDifference(account.open_date, account.report_date));
        } else {
            accountDetails.setAgeOfCredit(AppUtils.monthsDifference(account.open_date, account.date_closed));
        }

        accountDetails.setCloseDate(account.date_closed);
        accountDetails.setOpenDate(account.open_date);
        accountDetails.setReportedDate(account.date_reported);
        accountDetails.setLastPaymentDate(account.date_of_last_payment);
        accountDetails.setAmountOverDue(String.valueOf(account.amount_past_due));
        accountDetails.setHolderName(account.holder_name);
        accountDetails.setAccount_type(account.account_type);
        accountDetails.setHolderAddress(account.holder_address);
        accountDetails.setHolderPhone(account.holder_mobile);

        // The balance is narrowed to int by the cast.
        accountDetails.setCurrentBalance((int) account.current_balance);

        // Highest credit and maximum limit are set only when positive; otherwise the item keeps
        // its default.
        if(account.highest_credit_or_original_loan_amount > 0)
        accountDetails.setHighestCredit((int) account.highest_credit_or_original_loan_amount);

        if(account.credit_limit_amount > 0)
        accountDetails.setMaximumLimit((int) account.credit_limit_amount);

        // The item refers to the same payment history list object as the row.
        accountDetails.paymentHistoryList = account.paymentHistoryList;
        accountDetails.setPaidEmiCount(account.paidEmiCount);
        accountDetails.setMissedEmiCount(account.missedEmiCount);
    }


    /*
     * Maps the short name of a month to its zero-based index.
     *
     * @param monthName is the short name of the month
     * @return returns the corresponding int value, 12 if the name is unknown
     * */
    public static int monthIndex(String monthName) {
        // Matching is case-insensitive, so "MAR" and "mar" both give 2.
        switch (monthName.toLowerCase()) {
            case "jan":
                return 0;
            case "feb":
                return 1;
            case "mar":
                return 2;
            case "apr":
                return 3;
            case "may":
                return 4;
            case "jun":
                return 5;
            case "jul":
                return 6;
            case "aug":
                return 7;
            case "sep":
                return 8;
            case "oct":
                return 9;
            case "nov":
                return 10;
            case "dec":
                return 11;
            default:
                return 12;
        }
    }

    /**
     * Sets colour, label and note by score band: above 0 and below 300 is NTC, 300 to 600 is
     * Unsatisfactory, 601 to 749 is Fair, 750 to 799 is Good, and 800 or more is Excellent. So 750
     * gives Good and 749 gives Fair.
     */
    public final void applyScoreBanner(Context context, int value, CRScoreBannerData scoreBannerData) {
        if (value > 0 && value < 300) {
            scoreBannerData.setColorCode(context.getResources().getColor(R.color.html_red));
            scoreBannerData.setScoreType("NTC");
            scoreBannerData.setScoreTypeNote("Low Credit Score: A credit score in the range of XXX-XXX represents a relatively riskier borrower. Improve your financial discipline and make your payments on time to increase your score");

        } else if (value >= 300 && value < 601) {
            scoreBannerData.setColorCode(context.getResources().getColor(R.color.pl_status_color));
            scoreBannerData.setScoreType("Unsatisfactory");
            scoreBannerData.setScoreTypeNote("Low Credit Score: A credit score in the range of XXX-XXX represents a relatively riskier borrower. Improve your financial discipline and make your payments on time to increase your score");

        } else if (value >= 601 && value < 750) {
            scoreBannerData.setColorCode(context.getResources().getColor(R.color.md_amber_500));
            scoreBannerData.setScoreType("Fair");
            scoreBannerData.setScoreTypeNote("Good Credit Score: Borrowers with a credit score in the range of XXX-XXX are considered to have manage their finances well. However, you can improve your score by keeping your debt low and making payments on time");


        } else if (value >= 750 && value < 800) {
            scoreBannerData.setColorCode(context.getResources().getColor(R.color.intro_green));
            scoreBannerData.setScoreType("Good");
            scoreBannerData.setScoreTypeNote("Good Credit Score: Borrowers with a credit score in the range of XXX-XXX are considered to have manage their finances well. However, you can improve your score by keeping your debt low and making payments on time");


        } else if (value >= 800) {
            scoreBannerData.setColorCode(context.getResources().getColor(R.color.md_green_700));
            scoreBannerData.setScoreType("Excellent");
            scoreBannerData.setScoreTypeNote("Borrowers with a credit score in the range of XXX to XXX are considered responsible when it comes to managing their borrowings and are eligible for best offers on credit products");

        } else {
            // Reached only for a score of 0 or less; no note is set here, so any earlier note
            // stays.
            scoreBannerData.setColorCode(context.getResources().getColor(R.color.html_red));
            scoreBannerData.setScoreType("Needs Action");


        }
    }

    /**
     * Maps an ownership code to an int: an empty code or "0" gives 1, "?" gives 5, "S" gives 3,
     * "M" gives 4, "N/A" gives 0, and any other value gives 2.
     */
    public static int toOwnershipCode(String code) {
        switch (code) {
            case "":
            case "0":
                return 1;
            case "?":
                return 5;
            case "S":
                return 3;
            case "M":
                return 4;
            case "N/A":
                return 0;
            default:
                return 2;
        }
    }


}
