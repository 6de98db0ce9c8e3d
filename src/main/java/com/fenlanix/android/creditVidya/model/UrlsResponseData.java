/*
 * Groups the URL entries for one workflow step and master id; CVStepperResponseData.urls is a list
 * of these.
 */
package com.fenlanix.android.creditVidya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UrlsResponseData implements Serializable {


    @SerializedName(value = "workFlowStepId", alternate = "WorkFlowStepId")
    public String workFlowStepId;
    public String workFlowMasterId;
    public ArrayList<UrlDataModel> urlLst;
}
