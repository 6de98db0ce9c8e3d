/*
 * Records one bureau score for a product_id as of a report date. The constructor does not set id,
 * so it stays 0.
 */
package com.fenlanix.android.HomeRevamp.Model;

public class CRScoreHistory {

    public long id;
    public int product_id;
    public int bureau_score;
    public String report_date;
    public CRScoreHistory(int product_id, int bureau_score, String report_date) {
        this.product_id = product_id;
        this.bureau_score = bureau_score;
        this.report_date = report_date;
    }
}
