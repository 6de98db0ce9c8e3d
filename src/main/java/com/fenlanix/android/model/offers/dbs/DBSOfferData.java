/*
 * Wraps the list of offer rows carried in an offer response's data section.
 */
package com.fenlanix.android.model.offers.dbs;

import java.io.Serializable;
import java.util.ArrayList;

public class DBSOfferData implements Serializable {
    public ArrayList<Table> Table;
}
