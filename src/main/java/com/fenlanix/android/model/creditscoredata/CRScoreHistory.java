/*
 * One earlier credit score with its report date, kept in the history list of CreditScoreWrapper;
 * it has getters but no setters.
 */
package com.fenlanix.android.model.creditscoredata;

import java.io.Serializable;

public class CRScoreHistory implements Serializable {

    private String old_report_date;

    private int old_score;

    public String getOld_report_date() {
        return old_report_date;
    }

    public int getOld_score() {
        return old_score;
    }
}
