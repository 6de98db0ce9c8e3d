/*
 * One document's status within a workflow step: its URL and callback, name, status, ids, and the
 * ids of its parent workflow master and step, all as strings.
 */
package com.fenlanix.android.creditVidya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocStatusDataModel implements Serializable {
    public String url;
    public String urlCallback;
    public String docNme;
    public String docStat;
    public String id;
    public String urlNme;
    public String productId;
    public String stepWiseStatus;
    public String parentWorkFlowMasterId;
    public String parentWorkFlowStepId;
    /**
     * Only this id accepts the capitalized alternate key; the two parent ids have no alternate
     * key.
     */
    @SerializedName(value = "workFlowStepId", alternate = "WorkFlowStepId")
    public String workFlowStepId;
}
