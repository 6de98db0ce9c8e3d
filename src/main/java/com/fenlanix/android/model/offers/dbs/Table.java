/*
 * Holds one offer row as four strings: name, image, description and click URL.
 */
package com.fenlanix.android.model.offers.dbs;

public class Table {
    public String offer_name;
    public String offer_image;
    public String offer_description;
    public String offer_click_url;

}
