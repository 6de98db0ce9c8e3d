/*
 * Holds the status of a loan application: its status, type, id, applied date, decline reason,
 * amount and return date as Strings, plus a list of LoanInfo entries. Every field is private and
 * reached only through getters and setters that store and return the given references unchanged.
 * Nothing here parses, validates or links the values, so an unset field stays null and a setter
 * accepts any text.
 */
package com.fenlanix.android.model.loanstatus;

import java.util.ArrayList;

public class LoanStatusData {


    /**
     * Status, type and id are Strings even where they may hold numbers, so callers compare text
     * rather than numeric codes.
     */
    private String app_status;
    private String application_type;
    private String applicationid;
    private String applied_date;
    /**
     * decline_reason is set independently of app_status; no check here ties a reason to any
     * particular status.
     */
    private String decline_reason;
    /**
     * The amount and both dates are plain text, so callers must parse them before doing arithmetic
     * or comparing dates.
     */
    private String loan_amount;
    private String return_back_date;
    /**
     * Stays null until set, so callers iterating getLoan_info must handle null as well as an empty
     * list.
     */
    private ArrayList<LoanInfo> loan_info;

    public String getApp_status() {
        return app_status;
    }

    public String getApplication_type() {
        return application_type;
    }

    public String getApplicationid() {
        return applicationid;
    }

    public String getApplied_date() {
        return applied_date;
    }

    public String getDecline_reason() {
        return decline_reason;
    }

    public String getLoan_amount() {
        return loan_amount;
    }

    public ArrayList<LoanInfo> getLoan_info() {
        return loan_info;
    }

    public String getReturn_back_date() {
        return return_back_date;
    }

    public void setApp_status(String app_status) {
        this.app_status = app_status;
    }

    public void setApplication_type(String application_type) {
        this.application_type = application_type;
    }

    public void setApplicationid(String applicationid) {
        this.applicationid = applicationid;
    }

    public void setApplied_date(String applied_date) {
        this.applied_date = applied_date;
    }

    public void setDecline_reason(String decline_reason) {
        this.decline_reason = decline_reason;
    }

    public void setLoan_amount(String loan_amount) {
        this.loan_amount = loan_amount;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getLoan_info.
     */
    public void setLoan_info(ArrayList<LoanInfo> loan_info) {
        this.loan_info = loan_info;
    }

    public void setReturn_back_date(String return_back_date) {
        this.return_back_date = return_back_date;
    }

    /**
     * LoanInfo is an inner (non-static) class, so outside code needs an existing LoanStatusData to
     * create one, as outer.new LoanInfo(). Each instance also keeps a hidden reference to that
     * outer object.
     */
    public class LoanInfo {

        /**
         * app_status and applicationid share names with the outer record's fields, but nothing
         * links them; each LoanInfo carries its own values.
         */
        private String app_status;
        private String applicationid;
        /**
         * The approve and dispose amounts and dates are unparsed Strings, like the outer record's
         * amount and dates.
         */
        private String approve_amount;
        private String approve_date;
        private String bank;
        private String dispose_amount;
        private String dispose_date;

        public String getApp_status() {
            return app_status;
        }

        public String getApplicationid() {
            return applicationid;
        }

        public String getApprove_amount() {
            return approve_amount;
        }

        public String getApprove_date() {
            return approve_date;
        }

        public String getBank() {
            return bank;
        }

        public String getDispose_amount() {
            return dispose_amount;
        }

        public String getDispose_date() {
            return dispose_date;
        }

        public void setApp_status(String app_status) {
            this.app_status = app_status;
        }

        public void setApplicationid(String applicationid) {
            this.applicationid = applicationid;
        }

        public void setApprove_amount(String approve_amount) {
            this.approve_amount = approve_amount;
        }

        public void setApprove_date(String approve_date) {
            this.approve_date = approve_date;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setDispose_amount(String dispose_amount) {
            this.dispose_amount = dispose_amount;
        }

        public void setDispose_date(String dispose_date) {
            this.dispose_date = dispose_date;
        }
    }
}
