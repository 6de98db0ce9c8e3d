/*
 * Serializable record of an applicant's name, subscriber, report time and address parts, held as
 * public strings that may be null.
 */
package com.fenlanix.android.model.creditscoreapplication.crnewhomepage;

import java.io.Serializable;

public class CapsApplicationDetails implements Serializable {
    public String firstName;
    public String lastName;
    public String subscriberName;
    public String reportTime;
    public String landmark;
    public String city;
    public String state;
    public String pinCode;
}
