/*
 * Holds a user's credit report summary: product, report number, bureau score, report dates as
 * text, name, income and a refresh time in milliseconds. The ten-argument constructor takes the
 * refresh time as given. The nine-argument one computes it as 30 days after report_date. Both of
 * those upper-case the two date strings.
 */
package com.fenlanix.android.HomeRevamp.Model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.Logger3;

public class CRUserDetails {

    public int product_id;
    public String report_number;
    public int bureau_score;
    public String next_report_date;
    public String report_date;
    public String first_name;
    public String last_name;
    public String income;
    public int totalcapslast30days;
    /**
     * Epoch milliseconds. This stays 0 when it is neither passed in nor computed.
     */
    public long next_refresh_date;
    public String imageUrl;
    public String sourceName;
    public String reportMail;

    public CRUserDetails() {

    }

    public CRUserDetails(int product_id, String report_number, int bureau_score, String next_report_date, String report_date, String first_name, String last_name, String income, int totalcapslast30days, long next_refresh_date) {
        this.product_id = product_id;
        this.report_number = report_number;
        this.bureau_score = bureau_score;
        // toUpperCase throws on null, so both date arguments must be non-null. The conversion uses
        // the default locale.
        this.next_report_date = next_report_date.toUpperCase();
        this.report_date = report_date.toUpperCase();
        this.first_name = first_name;
        this.last_name = last_name;
        this.income = income;
        this.totalcapslast30days = totalcapslast30days;
        this.next_refresh_date = next_refresh_date;
    }

    public CRUserDetails(int product_id, String report_number, int bureau_score, String next_report_date, String report_date, String first_name, String last_name, String income, int totalcapslast30days) {
        this.product_id = product_id;
        this.report_number = report_number;
        this.bureau_score = bureau_score;
        this.next_report_date = next_report_date.toUpperCase();
        this.report_date = report_date.toUpperCase();
        this.first_name = first_name;
        this.last_name = last_name;
        this.income = income;
        this.totalcapslast30days = totalcapslast30days;
        // next refresh is 30 days after the report date
        try {
            // Because report_date was already upper-cased before this point, a null value has
            // failed by now, and this check only skips the empty string.
            if (!TextUtils.isEmpty(report_date)) {
                AppUtils.reformatDate(report_date);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                Date date = dateFormat.parse(report_date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Calendar.add rolls across month ends. For example, the 15th of a 31-day month
                // becomes the 14th of the next month.
                cal.add(Calendar.DATE, 30);
                next_refresh_date= cal.getTimeInMillis();
            }

        } catch (Throwable e) {
            // Any failure is logged and swallowed, so construction succeeds with next_refresh_date
            // left at 0.
            Logger3.logException(e);
        }
    }

}
