/*
 * Holds the payload of an offers response: the parsed offer list, exposed through getOffer and
 * setOffer, and a map from highlight key to text lines.
 */
package com.fenlanix.android.model.offers.Version2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OfferResponseDataV2 implements Serializable {

    private ArrayList<OfferDataItemV2> offer_list;

    public HashMap<String, String[]> Product_Highlight;

    public ArrayList<OfferDataItemV2> getOffer() {
        return offer_list;
    }

    public void setOffer(ArrayList<OfferDataItemV2> offer) {
        this.offer_list = offer;
    }
}
