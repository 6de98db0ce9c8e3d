/*
 * Plain serializable record for one application status entry. When read by Gson, each of the three
 * annotated fields accepts either of its two JSON key spellings, and the other fields map to keys
 * with their own names.
 */
package com.fenlanix.android.NewPL.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppStatus implements Serializable {

    @SerializedName(value = "nbfc_name", alternate = "nb_name")
    public String nbfc_name;
    @SerializedName(value = "processMode", alternate = "process_mode")
    public String processMode;
    /**
     * Filled from process_count or remaining_count; stays 0 when neither key is present.
     */
    @SerializedName(value ="process_count" , alternate = "remaining_count")
    public int process_count;
    public String img_path;
    public String nbfc_content;
    public String nbfc_id;
    public String q_g_id;
    public String loan_amount;
    public String mode;
    public String is_cibil_pull;


}
