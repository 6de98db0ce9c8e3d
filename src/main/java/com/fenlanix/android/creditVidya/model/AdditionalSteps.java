/*
 * Holds one extra workflow step read from JSON: its label, subtitle, active flag and ids, all as
 * strings.
 */
package com.fenlanix.android.creditVidya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalSteps implements Serializable {
    public String step;
    public String subtitle;
    public String isActive;
    public String workFlowMasterId;
    /**
     * Gson accepts either key spelling when reading and writes "workFlowStepId".
     */
    @SerializedName(value = "workFlowStepId", alternate = "WorkFlowStepId")
    public String workFlowStepId;
}
