/*
 * Has the same step fields as AdditionalSteps, plus a map of document statuses keyed by string,
 * which Gson fills from a JSON object.
 */
package com.fenlanix.android.creditVidya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class StepperDataModel implements Serializable {

    public String step;
    public String subtitle;
    public String isActive;
    public String workFlowMasterId;

    /**
     * Keys are the JSON object's property names; the map is null if the key is absent.
     */
    public HashMap<String, DocStatusDataModel> otherDocStatus;
    @SerializedName(value = "workFlowStepId", alternate = "WorkFlowStepId")
    public String workFlowStepId;
}
