/*
 * Serializable form of the user data that CreditScoreWrapper holds, so it can travel with the
 * wrapper through Java serialization. Every field is text, and only the score difference has a
 * setter, so callers can overwrite that one value while the others keep whatever the object was
 * filled with.
 */
package com.fenlanix.android.model.creditscoredata;

import java.io.Serializable;

public class UserDetails implements Serializable {
    private String gUserId;
    private String monthlyIncome;
    private String prodID;
    private String createdDate;
    private String lastModifiedDate;
    private String ScoreDifference;
    private String mode;
    private String rptRefreshDuration;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getMode() {
        return mode;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public String getProdID() {
        return prodID;
    }

    public String getRptRefreshDuration() {
        return rptRefreshDuration;
    }

    public String getScoreDifference() {
        return ScoreDifference;
    }

    public String getgUserId() {
        return gUserId;
    }

    public void setScoreDifference(String scoreDifference) {
        ScoreDifference = scoreDifference;
    }
}
