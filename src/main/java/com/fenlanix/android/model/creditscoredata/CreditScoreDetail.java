/*
 * Models one credit account of a report as mostly string fields filled by Gson, some keys with
 * alternate spellings, and turns a few of them into numbers on demand through
 * AppUtils.parseIntSafeAlt. toString builds a display label from the subscriber and a loan-type
 * name. compareTo orders accounts by numeric account type, which is the order CreditScoreWrapper
 * sorts by before grouping. Instances are mutable: the wrapper rewrites account_type in place, and
 * getAccountAge may overwrite its own field.
 */
package com.fenlanix.android.model.creditscoredata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.AppUtils;

public class CreditScoreDetail implements Serializable, Cloneable, Comparable<CreditScoreDetail> {

    /**
     * Defaults to "0" so that an account whose data lacks this key still yields age zero, as long
     * as the object is built through its no-arg constructor.
     */
    String age_accounts_check = "0";
    String consumer_comments;
    String currencycode;
    String date_of_first_delinquency;
    String defaultstatusdate;
    String income;
    String income_frequency_indicator;
    String income_indicator;
    String litigationstatusdate;
    String occupation_code;
    String original_charge_off_amount;
    String rate_of_interest;
    String reportdate;
    String scheduled_monthly_payment_amount;
    String settlement_amount;
    String special_comment;
    String subscriber_comments;
    String suitfiled_willfuldefault;
    String suitfiledwillfuldefaultwrittenoffstatus;
    String terms_frequency;
    String type_of_collateral;
    String value_of_collateral;
    String value_of_credits_last_month;
    String writeoffstatusdate;
    String written_off_amt_principal;
    String written_off_amt_total;
    String written_off_settled_status;
    /**
     * Gson writes this as "Terms_Duration" and also accepts "terms_Duration" when reading; the
     * three account-holder fields below follow the same pattern with lower-case alternates.
     */
    @SerializedName(alternate = "terms_Duration", value = "Terms_Duration")
    public String Terms_Duration;
    @SerializedName(alternate = "acholdername", value = "acHolderName")
    public String acHolderName;
    @SerializedName(alternate = "acholderaddress", value = "acHolderAddress")
    public String acHolderAddress;
    @SerializedName(alternate = "acholderphonenumber", value = "acHolderPhoneNumber")
    public String acHolderPhoneNumber;
    public String account_number;
    public String account_status;
    public String account_type;
    public String accountholdertypecode;
    public String amount_past_due;
    public String bank_color_code;
    public String creditLimitAmount;
    public String current_balance;
    public String date_closed;
    public String date_of_last_payment;
    public String date_reported;
    public String dpd_within_6months_between_0_to_30;
    public String dpd_within_6months_greater_than_30;
    public String emi_cal;
    public String highest_credit_or_original_loan_amount;
    public String open_date;
    public String payment_history_profile;
    public String payment_history_table_expr;
    public String payment_history_table_new;
    public String portfolio_type;
    public String repayment_tenure;
    public String subscriber_name;
    /**
     * The three missed-payment counts default to "0" so their int getters have a number to parse
     * when the key is absent.
     */
    public String missed_payments = "0";
    public String missed_payments_24_months = "0";
    public String missed_payments_all = "0";
    String payment_rating;
    String promotional_rate_flag;

    /**
     * Treats a null or empty value as 0 and stores "0" back into the field in that case, so this
     * read changes the object.
     */
    public int getAccountAge() {
        if (age_accounts_check == null || age_accounts_check.isEmpty()) {
            age_accounts_check = "0";
        }
        int accountAge = 0;
        // A NumberFormatException from the parse leaves accountAge at 0 instead of propagating.
        try {
            accountAge = AppUtils.parseIntSafeAlt(age_accounts_check);
        } catch (NumberFormatException e) {
            // Set the AccountAge to zero in case of failure.
        }
        return accountAge;
    }

    public String getDateReported() {
        return date_reported;
    }

    public String getLastPaymentDate() {
        return date_of_last_payment;
    }

    public int getMissedPayments() {
        return AppUtils.parseIntSafeAlt(missed_payments);
    }

    public int getMissedPayments24Months() {
        return AppUtils.parseIntSafeAlt(missed_payments_24_months);
    }

    public int getMissedPaymentsAll() {
        return AppUtils.parseIntSafeAlt(missed_payments_all);
    }

    public String getOpenDate() {
        return open_date;
    }

    public String getSubscriber_name() {
        return subscriber_name;
    }

    @Override
    public String toString() {
        // If the loan-type name of the numeric account type contains "UNKNOWN" in any letter case,
        // only the subscriber name is returned; otherwise the subscriber and type name are joined
        // by a dash, e.g. subscriber "S" with type name "T" gives "S-T".
        int account_type_id = AppUtils.parseIntSafeAlt(account_type);
        String at_name = AppUtils.loanTypeName(account_type_id);

        if (at_name.toUpperCase().contains("UNKNOWN"))
            return (subscriber_name);
        else
            return (subscriber_name + "-" + AppUtils.loanTypeName(AppUtils.parseIntSafeAlt(account_type)));

    }

    @Override
    public CreditScoreDetail clone() {
        try {
            // Shallow copy via Object.clone; because the class implements Cloneable, the null
            // branch is not reached, and the copy shares the same String references.
            return (CreditScoreDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }


    @Override
    public int compareTo(CreditScoreDetail c) {
        // Orders by account type parsed as an int, ascending, and accounts of equal type compare
        // as 0 whatever their other fields; e.g. "2" against "10" compares 2 with 10 and gives -1,
        // whereas comparing the strings would put "10" first.
        if (AppUtils.parseIntSafeAlt(account_type) == AppUtils.parseIntSafeAlt(c.account_type)) {
            return 0;
        }
        return AppUtils.parseIntSafeAlt(account_type) > AppUtils.parseIntSafeAlt(c.account_type) ? 1 : -1;
    }
}
