/*
 * Holds one credit enquiry: its subscriber, its request date as text, its purpose, product_id and
 * report_date.
 */
package com.fenlanix.android.HomeRevamp.Model;

public class CRCreditEnquiry {

    public String date_of_request;
    public String financePurpose;
    /**
     * The constructor never sets this, so it stays 0.
     */
    public long id;
    public int product_id;
    public String subscriber_name;
    public String report_date;
    
    public CRCreditEnquiry(int product_id, String subscriber_name, String date_of_request, String report_date, String financePurpose) {
        this.product_id = product_id;
        this.subscriber_name = subscriber_name;
        this.date_of_request = date_of_request;
        this.report_date = report_date;
        this.financePurpose = financePurpose;
    }
}
