/*
 * Plain holder for one credit account entry: dates and status as strings, amounts and EMI counts
 * as ints, the holder's contact fields and a colour code string. Every private field has a getter
 * and a setter that store the value as given, with no checks, so nulls and any int pass straight
 * through. paymentHistoryList is the one public field and has no accessor, so callers read and
 * assign it directly. AccountTypeModel and AllAccountDetails group these objects into lists.
 */
package com.fenlanix.android.NewCR.DataClass;

import com.fenlanix.android.HomeRevamp.Model.CRPaymentHistory;

import java.util.List;

public class AccountDetails {

    private String openDate;
    private String accountName;
    private String accountNumber;
    private String closeDate;
    private String lastPaymentDate;
    private String accountStatus;

    /**
     * The int fields default to 0 when no setter runs, so 0 cannot be told apart from a value that
     * was never set.
     */
    private int emiCal;
    private int ageOfCredit;
    private int highestCredit;
    /**
     * amountOverDue is a String while currentBalance and the other amounts are ints, so callers
     * must parse it before doing any arithmetic.
     */
    private String amountOverDue;
    /**
     * Public and without a getter or setter, and it has no initialiser, so it stays null until a
     * caller assigns it.
     */
    public List<CRPaymentHistory> paymentHistoryList;
    /**
     * The underscore carries into the accessor names (getAccount_type, setAccount_type), and
     * callers must use them as spelled.
     */
    private String account_type;
    private int currentBalance;
    private int maximumLimit;
    private String holderAddress;
    private String holderName;
    private String reportedDate;
    private String holderPhone;
    private String holderTypeCode;
    /**
     * paidEmiCount and missedEmiCount are stored independently. Nothing here keeps them consistent
     * with emiCal or paymentHistoryList.
     */
    private int paidEmiCount;
    private int missedEmiCount;
    private String bankColorCode;
    /**
     * The boolean field is named isActive, so its accessors are isActive() and setActive(), and
     * bean-style naming sees a property called active.
     */
    private boolean isActive;

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAccount_type() {
        return account_type;
    }

    public int getAgeOfCredit() {
        return ageOfCredit;
    }

    public String getAmountOverDue() {
        return amountOverDue;
    }

    public String getBankColorCode() {
        return bankColorCode;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public int getCurrentBalance() {
        return currentBalance;
    }

    public int getEmiCal() {
        return emiCal;
    }

    public int getHighestCredit() {
        return highestCredit;
    }

    public String getHolderAddress() {
        return holderAddress;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getHolderPhone() {
        return holderPhone;
    }

    public String getHolderTypeCode() {
        return holderTypeCode;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public int getMaximumLimit() {
        return maximumLimit;
    }

    public int getMissedEmiCount() {
        return missedEmiCount;
    }

    public String getOpenDate() {
        return openDate;
    }

    public int getPaidEmiCount() {
        return paidEmiCount;
    }

    public String getReportedDate() {
        return reportedDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAgeOfCredit(int ageOfCredit) {
        this.ageOfCredit = ageOfCredit;
    }

    public void setAmountOverDue(String amountOverDue) {
        this.amountOverDue = amountOverDue;
    }

    public void setBankColorCode(String bankColorCode) {
        this.bankColorCode = bankColorCode;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public void setCurrentBalance(int currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setEmiCal(int emiCal) {
        this.emiCal = emiCal;
    }

    public void setHighestCredit(int highestCredit) {
        this.highestCredit = highestCredit;
    }

    public void setHolderAddress(String holderAddress) {
        this.holderAddress = holderAddress;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setHolderPhone(String holderPhone) {
        this.holderPhone = holderPhone;
    }

    public void setHolderTypeCode(String holderTypeCode) {
        this.holderTypeCode = holderTypeCode;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public void setMaximumLimit(int maximumLimit) {
        this.maximumLimit = maximumLimit;
    }

    public void setMissedEmiCount(int missedEmiCount) {
        this.missedEmiCount = missedEmiCount;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public void setPaidEmiCount(int paidEmiCount) {
        this.paidEmiCount = paidEmiCount;
    }

    public void setReportedDate(String reportedDate) {
        this.reportedDate = reportedDate;
    }
}
