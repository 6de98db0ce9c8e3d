package com.fenlanix.android.HomeRevamp.databaseDao;

import com.fenlanix.android.HomeRevamp.Model.CRAccountDetails;
import com.fenlanix.android.HomeRevamp.Model.CRCreditEnquiry;
import com.fenlanix.android.HomeRevamp.Model.CRMissedPaymentAccounts;
import com.fenlanix.android.HomeRevamp.Model.CRPaymentHistory;
import com.fenlanix.android.HomeRevamp.Model.CRScoreHistory;
import com.fenlanix.android.HomeRevamp.Model.CRUserDetails;

import java.util.List;

/**
 * Most reads and deletes take a crid and so work on one stored credit report. getMatchAccountName,
 * getMatchCreditCardAccountName, getMatchCreditCard, getUserDetails(), deleteReminder and
 * resetReminder take no crid.
 */
public interface CreditReportDAO {

    void insert(CRAccountDetails crAccountDetails);

    void insert(CRUserDetails crUserDetails);

    void insert(CRScoreHistory crScoreHistory);

    void insert(CRCreditEnquiry crCreditEnquiry);

    void insert(CRPaymentHistory crPaymentHistory);

    List<CRAccountDetails> getAllAccounts(int crid);

    CRAccountDetails getAccountDetails(String accountNumber, int crid);

    List<CRAccountDetails> getAllAccountDetails(int crid);

    List<CRAccountDetails> getAllActiveAccountDetails(int crid);

    /**
     * Counts and sums come back as boxed Integer, which can be null, so check before unboxing.
     */
    Integer getAllAccountCount(int crid);

    Integer getAllAccountCountCC(int crid);

    Integer getAllAccountCountRem(int crid);

    Integer getHighestCreditSum(int crid);

    List<CRAccountDetails> getCCAccountDetails(int crid);

    List<CRAccountDetails> getLoanAccountDetails(int crid);

    List<CRAccountDetails> getMatchAccountName(String name);

    List<CRAccountDetails> getMatchCreditCardAccountName(String name);

    Integer getMatchCreditCard(String name);

    Integer getTotalInquiryLast(int crid);

    Integer getCreditInquirySearch(int productId);

    Integer getPaidEmiCount(String paidOnTimeCounts, int crid);

    Integer getMissedEmiCount(String moneySpentMoreThan30DaysCounts, int crid);

    Integer getPaidEmiCountLast36Months(String paidOnTimeCounts, int crid, long date);

    Integer getMissedEmiCountLast36Months(String moneySpentMoreThan30DaysCounts, int crid, long date);

    List<CRPaymentHistory> getPaymentHistory(String aNumber,int crid);

    List<CRScoreHistory> getScoreHistory(int crid);

    List<CRCreditEnquiry> getCreditEnquiry(int crid);

    Integer getCCMaxLimit(int crid);

    Integer getCCCurrentBalance(int crid);

    Integer getCCHighestCredit(int crid);

    CRUserDetails getUserDetails(int crid);

    List<CRUserDetails> getUserDetails();

    void deleteAll(int crid);

    void deleteBureau(int id);

    Integer getCCCount(int creditReportId);

    Integer getPLCount(int creditReportId);

    Integer getCarLoanCount(int creditReportId);

    Integer getHLCount(int creditReportId);

    List<CRMissedPaymentAccounts> getMissedEmiAccountYear(int crid, Long startDate, Long endDate);

    Integer getTotalDpdInLast6Month(int crid);

    /**
     * Same total as the one-argument form, narrowed to a single account number.
     */
    Integer getTotalDpdInLast6Month(int crid, String accountNumber);

    int update(CRAccountDetails crAccountDetails);

    String getReportNumber(int crid);

    void deleteReminder();

    void resetReminder();

    /**
     * Ten positional arguments, several sharing int or String types, so a swapped pair still
     * compiles; keep the caller's order matched to this list.
     */
    void updateReminder(int forewordDays,int crid,String creditAccountNumber,String userName,int remind,String rEmail,String rPhone,String rDate,String message,int isChecked);

}
