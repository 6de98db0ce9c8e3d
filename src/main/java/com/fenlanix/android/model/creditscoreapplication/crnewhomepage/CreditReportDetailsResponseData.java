package com.fenlanix.android.model.creditscoreapplication.crnewhomepage;

import com.fenlanix.android.model.creditscoreapplication.CreditReportResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * These fields are serialized too, so CreditReportResponse must itself be Serializable, or
 * serializing a non-null value throws NotSerializableException.
 */
public class CreditReportDetailsResponseData implements Serializable {
    private CreditReportModel creditReportViewModel;
    private ArrayList<ExpDetailsModel> expDetailsModel;
    private ArrayList<BureauDetailsModel> bureauDetailsModel;
    private CreditReportResponse creditReportOutputModels;
}
