/*
 * Records one saved application: int type and status, bank, card type and a long date.
 */
package com.fenlanix.android.model.inappfeedback;

import java.io.Serializable;

public class SaveApplicationDetails implements Serializable {

    public int applicationType;
    public String bankName;
    public String cardType;
    public int appStatus;
    public long date;


}
