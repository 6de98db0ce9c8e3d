/*
 * Holds one monthly payment entry of an account: due and reported dates as text, days past due,
 * asset classification and a payment status code. The first constructor also turns due_date into
 * epoch milliseconds. The second takes that value from the caller and does not check that it
 * matches due_date.
 */
package com.fenlanix.android.HomeRevamp.Model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CRPaymentHistory {
    public long id;
    public int product_id;
    public String account_number;
    public int year;
    public int month;
    public String due_date;
    /**
     * Boxed Long, so null marks a due date that could not be parsed.
     */
    public Long due_date_long;
    public String reported_date;
    public int days_past_due;
    public String asset_classification;
    public int paymentStatus;

    public String month_name;

    public CRPaymentHistory(int product_id, String account_number, int year, int month, String due_date, String reported_date, int days_past_due, String asset_classification, int paymentStatus, String month_name) {
        this.product_id = product_id;
        this.account_number = account_number;
        this.year = year;
        this.month = month;
        this.due_date = due_date;
        // The pattern expects a two-digit day, a three-letter English month abbreviation and a
        // four-digit year. The US locale keeps month names in English whatever the device language
        // is, and the result is local midnight in the default time zone.
        DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            due_date_long = sdf.parse(due_date).getTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        this.reported_date = reported_date;
        this.days_past_due = days_past_due;
        this.asset_classification = asset_classification;
        this.paymentStatus = paymentStatus;
        this.month_name = month_name;
    }
    /**
     * Use this form when the milliseconds are already known, which skips parsing entirely.
     */
    public CRPaymentHistory(int product_id, String account_number, int year, int month, String due_date,Long due_date_long, String reported_date, int days_past_due, String asset_classification, int paymentStatus, String month_name) {
        this.product_id = product_id;
        this.account_number = account_number;
        this.year = year;
        this.month = month;
        this.due_date = due_date;
        this.due_date_long = due_date_long;
        this.reported_date = reported_date;
        this.days_past_due = days_past_due;
        this.asset_classification = asset_classification;
        this.paymentStatus = paymentStatus;
        this.month_name = month_name;
    }
}
