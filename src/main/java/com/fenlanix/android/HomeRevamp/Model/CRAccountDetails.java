/*
 * Holds one credit account as public fields: identifiers, dates kept as text, amounts, EMI and
 * reminder settings, holder contact details, a payment history list and a BaseApiFragment. The
 * full constructor copies thirty values. The no-argument constructor leaves everything at Java
 * defaults except is_reminder_active, which starts as "0". Neither constructor sets paidEmiCount,
 * missedEmiCount, isActive, widgetType, widgetPosition, paymentHistoryList or commonWidget, so
 * those keep their defaults until someone assigns the fields.
 */
package com.fenlanix.android.HomeRevamp.Model;

import java.util.List;

import unnamed.BaseApiFragment;

public class CRAccountDetails {

    public String account_type;
    public String date_reported;
    public String date_closed;
    public String date_of_last_payment;
    public int age_accounts_check;
    public String account_status;
    public int paidEmiCount;
    public int missedEmiCount;
    public boolean isActive;
    public String recent_paid_amount;
    public int emi_date_reminder;
    public int emi_amount;
    public String r_id;
    public int widgetType;
    public int widgetPosition;
    /**
     * This stays null until it is assigned directly, so readers must handle a missing history.
     */
    public List<CRPaymentHistory> paymentHistoryList;
    public BaseApiFragment commonWidget;
    public String account_number;
    /**
     * The no-argument constructor yields the string "0" here, while the full constructor
     * overwrites it with whatever is passed, including null.
     */
    public String is_reminder_active = "0";
    public String account_number_c;
    public String subscriber_name;
    public String open_date;
    public String report_date;
    /**
     * The three balance amounts are long, while amount_past_due and emi_amount are int and are
     * limited to the int range.
     */
    public long credit_limit_amount;
    public long highest_credit_or_original_loan_amount;
    public long current_balance;
    public int amount_past_due;
    public int is_verified;
    public int day_before_reminder;
    public int product_id;
    public String holder_name;
    public String holder_mobile;
    public String holder_address;
    public int missed_pay_last6M;
    public String repayment_tenure;

    public String month_name;

    public int is_user_added;

    /**
     * The argument order differs from the field order: it starts with account_number and
     * account_number_c, mixes the three long amounts in among strings and ints, and ends with
     * month_name, r_id, is_reminder_active, recent_paid_amount and is_user_added. Many
     * neighbouring parameters share a type, so swapped arguments still compile.
     */
    public CRAccountDetails(String account_number, String account_number_c, String subscriber_name, String account_type, String open_date, String date_reported, String report_date,
                            String date_closed, String date_of_last_payment, long credit_limit_amount, long highest_credit_or_original_loan_amount, int age_accounts_check, String account_status,
                            long current_balance, int amount_past_due, int is_verified, int emi_date_reminder, int day_before_reminder, int emi_amount, int product_id, String holder_name,
                            String holder_mobile, String holder_address, int missed_pay_last6M, String repayment_tenure, String month_name,String r_id,String is_reminder_active,String recent_paid_amount,int is_user_added) {
        this.account_number = account_number;
        this.account_number_c = account_number_c;
        this.subscriber_name = subscriber_name;
        this.account_type = account_type;
        this.open_date = open_date;
        this.date_reported = date_reported;
        this.report_date = report_date;
        this.date_closed = date_closed;
        this.date_of_last_payment = date_of_last_payment;
        this.credit_limit_amount = credit_limit_amount;
        this.highest_credit_or_original_loan_amount = highest_credit_or_original_loan_amount;
        this.age_accounts_check = age_accounts_check;
        this.account_status = account_status;
        this.current_balance = current_balance;
        this.amount_past_due = amount_past_due;
        this.is_verified = is_verified;
        this.emi_date_reminder = emi_date_reminder;
        this.day_before_reminder = day_before_reminder;
        this.emi_amount = emi_amount;
        this.product_id = product_id;
        this.holder_name = holder_name;
        this.holder_mobile = holder_mobile;
        this.holder_address = holder_address;
        this.missed_pay_last6M = missed_pay_last6M;
        this.repayment_tenure = repayment_tenure;
        this.month_name = month_name;
        this.r_id = r_id;
        this.is_reminder_active = is_reminder_active;
        this.recent_paid_amount=recent_paid_amount;
        this.is_user_added=is_user_added;
    }
    /**
     * Leaves every field at its default apart from is_reminder_active.
     */
    public CRAccountDetails() {

    }
}
