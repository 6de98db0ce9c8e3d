/*
 * Bundles the credit report payload: one summary model, lists of ExpDetailsModel and
 * BureauDetailsModel entries, and a CreditReportResponse. No method assigns the fields, so they
 * are set from outside and any of them may be null. Each getter hands back the live reference, so
 * a caller that edits a returned list changes this object.
 */
package com.fenlanix.android.model.creditscoreapplication.crnewhomepage;

import com.fenlanix.android.model.creditscoreapplication.CreditReportResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditReportDetailsResponseData implements Serializable {
    private CreditReportModel creditReportViewModel;
    private ArrayList<ExpDetailsModel> expDetailsModel;
    private ArrayList<BureauDetailsModel> bureauDetailsModel;
    private CreditReportResponse creditReportOutputModels;

    public CreditReportModel getCreditReportViewModel() {
        return creditReportViewModel;
    }

    public ArrayList<ExpDetailsModel> getExpDetailsModel() {
        return expDetailsModel;
    }

    public ArrayList<BureauDetailsModel> getBureauDetailsModel() {
        return bureauDetailsModel;
    }

    public CreditReportResponse getCreditReportOutputModels() {
        return creditReportOutputModels;
    }
}
