/*
 * Payload of a stepper response: status, lender and loan identifiers, a redirect URL, and lists of
 * URLs, extra steps and other documents, with flags kept as strings.
 */
package com.fenlanix.android.creditVidya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CVStepperResponseData implements Serializable {

    public String imgUrl;
    public String docReview;
    /**
     * Reads either "webViewUrl" or "RedirectUrl", so both response shapes fill the same field.
     */
    @SerializedName(value = "webViewUrl", alternate = "RedirectUrl")
    public String webViewUrl;
    public String status;
    public String filler1;
    public String filler2;
    public String nbfcLeadUniqueId;
    public String nbfcName;
    /**
     * A string, not a boolean, so callers compare its text.
     */
    public String IsEligibile;
    @SerializedName(value = "qGid", alternate = "QgId")
    public String qGid;
    @SerializedName(value = "isNewPlFlow", alternate = "IsNewPlFlow")
    public String isNewPlFlow;
    public String lenderId;
    public String nbfcId;
    public String vnbfcid;
    public String enachApiMode;
    public String currentUserDrop;
    public String rejection_reason;
    public String ActiveAdminId;
    public String productId;
    public String loanAmnt;
    public String ilappstatus;
    @SerializedName(value = "workFlowStepId", alternate = "WorkFlowStepId")
    public String workFlowStepId;
    /**
     * Three key spellings map here, and Gson accepts any of them when reading.
     */
    @SerializedName(value = "userUniqueId", alternate = {"UserUniqueId", "userUniqueID"})
    public String userUniqueId;
    /**
     * Each list stays null when its key is absent, so check for null before iterating.
     */
    public ArrayList<UrlsResponseData> urls;
    public ArrayList<AdditionalSteps> additionSteps;
    public ArrayList<OtherDocs> otherDocs;
    public String BasicId;
    public String AppliedNbfcId;
    public String loanUniqueId;
    public String digioMandateId;
    /** The user's home and office addresses, offered as the document pick-up address. */
    public String homeAddress;
    public String officeAddress;
}
