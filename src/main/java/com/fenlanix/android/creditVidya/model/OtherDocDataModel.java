/*
 * One document entry inside OtherDocs.docList: product id, document status, step-wise status,
 * name, id and workflow step id, all as strings.
 */
package com.fenlanix.android.creditVidya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtherDocDataModel implements Serializable {

    public String productId;
    public String docStat;
    public String stepWiseStatus;
    public String docNme;
    public String id;
    @SerializedName(value = "workFlowStepId", alternate = "WorkFlowStepId")
    public String workFlowStepId;
}
