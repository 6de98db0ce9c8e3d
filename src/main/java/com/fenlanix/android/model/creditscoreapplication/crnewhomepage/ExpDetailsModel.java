/*
 * Serializable snapshot of the user's score, report dates, sources and status flags, mostly held
 * as strings that may be null.
 */
package com.fenlanix.android.model.creditscoreapplication.crnewhomepage;

import java.io.Serializable;

public class ExpDetailsModel implements Serializable {
    public String score;
    public String crUsedDate;
    public String expDocStatus;
    public String expUpdateDate;
    public String nextDate90days;
    public String crSource;
    /**
     * These two flags are int, so an unset value reads as 0 rather than null, unlike the string
     * fields.
     */
    public int cibilpullflag;
    public int cibilrefreshflag;
    public String mobileNumber;
    public String monthlyIncome;
    public String creditFlag;
    public String ecmStatus;
    public String crStatusValue;
    public String isCrApplied;
    public String isSubscriptionExpired;
    public String isNtcAllow;
    public String oldSubs;
}
