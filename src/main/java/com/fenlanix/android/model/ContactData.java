/*
 * Serializable record of one contact held in public fields; the last-updated timestamp is kept as
 * a string and isChecked starts false.
 */
package com.fenlanix.android.model;

import java.io.Serializable;

public class ContactData implements Serializable {
    public String contactId;
    public String name;
    public String phoneNumber;
    public String starred;
    public String contactLastUpdatedTimestamp;
    public boolean isChecked;

}
