/*
 * Score factor values of a report, all as text; the five fields ending in _value and category
 * default to an empty string, while the other fields stay null when absent.
 */
package com.fenlanix.android.model.creditscoredata;

import java.io.Serializable;

public class CreditScoreValues implements Serializable {

    public String derog_value;
    public String debt_burden_final;
    public String missed_payments_time_back;
    public String credit_enquiries_final_value;
    public String earlier_miss_payments;
    public String age_of_account_final_value;
    public String recent_missed_payments;
    public String payment_history_value = "";
    public String debt_usage_value = "";
    public String credit_searches_value = "";
    public String age_of_accounts_value = "";
    public String active_account_value = "";
    public String category = "";
}
