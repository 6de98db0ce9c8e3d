/*
 * Holds one transaction row with text amount and date, an int image and an isHeader flag.
 */
package com.fenlanix.android.HomeRevamp.Model;

public class CRTransactionHistory {


    public long id;
    public String account_number;
    public String title;
    public String amount;
    public String date;
    public String referenceId;
    public String status;
    public int image;
    public boolean isHeader;
    public String transType;
}
