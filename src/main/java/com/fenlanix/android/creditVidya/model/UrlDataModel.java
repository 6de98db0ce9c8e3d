/*
 * One URL entry with its name and callback, tied to a workflow step; UrlsResponseData lists these.
 */
package com.fenlanix.android.creditVidya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlDataModel implements Serializable {

    @SerializedName(value = "workFlowStepId", alternate = "WorkFlowStepId")
    public String workFlowStepId;
    public String url;
    public String urlNme;
    public String urlCallback;
}
