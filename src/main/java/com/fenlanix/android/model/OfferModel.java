/*
 * Public card number, plain card number and bank name fields, with no logic.
 */
package com.fenlanix.android.model;

public class OfferModel {
    public String card_number;
    public String card_number_plain;
    public String bank_name;
}
