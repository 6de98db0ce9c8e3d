/*
 * Groups the document entries for one workflow master and step; CVStepperResponseData holds a list
 * of these.
 */
package com.fenlanix.android.creditVidya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherDocs implements Serializable {
    public String workflowMasterId;
    @SerializedName(value = "workFlowStepId", alternate = "WorkFlowStepId")
    public String workFlowStepId;
    /**
     * Null when the key is absent from the JSON.
     */
    public ArrayList<OtherDocDataModel> docList;
}
