/*
 * Describes one personal loan offer or application parsed from JSON, with most fields mapped by
 * Gson under a camelCase name plus one or more alternate spellings. Every string getter turns null
 * into an empty string, except loanamount, which becomes 0. The tenure getters turn the stored
 * text into an int, so callers can use the results without null checks. getFeatures is the
 * exception and may return null. The fields are public, so code can also read the raw values, null
 * included, by skipping the getters.
 */
package com.fenlanix.android.model.creditscoreapplication.plnewhomepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalLoanDetailsResponseData implements Serializable {
    /**
     * Gson reads either the value name or the alternate on input and writes only the value name,
     * here pqLeadId.
     */
    @SerializedName(alternate = "PqLeadId", value = "pqLeadId")
    public String pqLeadId;

    @SerializedName(alternate = "ProcessingFee", value = "processingFee")
    public String processingFee;

    @SerializedName(alternate = "MaxTenure", value = "maxTenure")
    public String maxTenure;

    @SerializedName(alternate = "MinTenure", value = "minTenure")
    public String minTenure;

    /**
     * Four spellings are accepted for this key; output uses nb_name, the snake_case form, unlike
     * most fields here.
     */
    @SerializedName(alternate = {"Nb_name", "NbName", "nbName"}, value = "nb_name")
    public String nb_name;

    @SerializedName(alternate = {"Nbfc_id", "nbfcId", "NbfcId"}, value = "nbfc_id")
    public String nbfc_id;

    @SerializedName(alternate = {"Il_app_status", "ilAppStatus", "IlAppStatus"}, value = "il_app_status")
    public String il_app_status;

    @SerializedName(alternate = "HighLight", value = "highLight")
    public String highlight;

    @SerializedName(alternate = "HighLightLogo", value = "highLightLogo")
    public String highLightLogo;

    @SerializedName(alternate = {"Interest_rate", "interestRate", "InterestRate"}, value = "interest_rate")
    public String interest_rate;

    @SerializedName(alternate = "Interest_rate_text", value = "interest_rate_text")
    public String interest_rate_text;

    @SerializedName(alternate = "AppliedLoanAmount", value = "appliedLoanAmount")
    public String appliedLoanAmount;

    @SerializedName(alternate = "AppliedDate", value = "appliedDate")
    public String appliedDate;

    @SerializedName(alternate = "Imageurl", value = "imageurl")
    public String imageurl;

    @SerializedName(alternate = "DesiredLoanAmount", value = "desiredLoanAmount")
    public String desiredLoanAmount;

    @SerializedName(alternate = "DesiredTenure", value = "desiredTenure")
    public String desiredTenure;

    /**
     * The written key is uTMID while the field and the alternate are UTMID, so the output key
     * differs from the field name.
     */
    @SerializedName(alternate = "UTMID", value = "uTMID")
    public String UTMID;

    @SerializedName(alternate = "AdminId", value = "adminId")
    public String adminId;

    @SerializedName(alternate = "IrrContent", value = "irrContent")
    public String irrContent;

    @SerializedName(alternate = "ApprovalRate", value = "approvalRate")
    public String approvalRate;

    @SerializedName(alternate = "Features", value = "features")
    public ArrayList<PLFeature> features;

    @SerializedName(alternate = "IsOfferselected", value = "isOfferselected")
    public String isOfferselected;

    @SerializedName(alternate = "Loanamount", value = "loanamount")
    public String loanamount;

    /**
     * Starts as an empty string, but its getter still guards against null because a later
     * assignment can replace it with null.
     */
    public String tenureSelected = "";
    /**
     * These fields have no SerializedName, so Gson matches them only by their exact field names,
     * such as ProspectId with a capital P.
     */
    public String ProspectId;
    public String SegmentType;
    public String QgId;
    public String PqEngVer;
    public String BasicId;
    public String OfferPageSection = "";

    /**
     * Null is returned as an empty string, and the stored field is left unchanged.
     */
    public String getAdminId() {
        return adminId != null ? adminId : "";
    }

    public String getApprovalRate() {
        return approvalRate != null ? approvalRate : "";
    }

    public String getIrrContent() {
        return irrContent != null ? irrContent : "";
    }

    public String getAppliedDate() {
        return appliedDate != null ? appliedDate : "";
    }

    public String getAppliedLoanAmount() {
        return appliedLoanAmount != null ? appliedLoanAmount : "";
    }

    public String getBasicId() {
        return BasicId != null ? BasicId : "";
    }

    public String getDesiredLoanAmount() {
        return desiredLoanAmount != null ? desiredLoanAmount : "";
    }

    public String getDesiredTenure() {
        return desiredTenure != null ? desiredTenure : "";
    }

    /**
     * Returns the live list without a null guard, so it may be null and edits to it change this
     * object.
     */
    public ArrayList<PLFeature> getFeatures() {
        return features;
    }

    public String getHighLightLogo() {
        return highLightLogo != null ? highLightLogo : "";
    }

    public String getHighlight() {
        return highlight != null ? highlight : "";
    }

    public String getIl_app_status() {
        return il_app_status != null ? il_app_status : "";
    }

    public String getImageurl() {
        return imageurl != null ? imageurl : "";
    }

    public String getInterest_rate() {
        return interest_rate != null ? interest_rate : "";
    }

    /**
     * Unlike the other string getters, this one also turns whitespace-only text into an empty
     * string: a value of three spaces returns an empty string.
     */
    public String getInterestRateText() {
        return interest_rate_text != null && !interest_rate_text.isBlank() ? interest_rate_text : "";
    }

    public String getIsOfferselected() {
        return isOfferselected != null ? isOfferselected : "";
    }

    /**
     * Defaults to 0 rather than to an empty string, so a missing amount still reads as number
     * text.
     */
    public String getLoanamount() {
        return loanamount != null ? loanamount : "0";
    }

    /**
     * Null or blank gives 0, and 36 gives 36. Any parse failure, such as 12.5, 12 months or text
     * with surrounding spaces, is caught and also yields 0.
     */
    public int getMaxTenure() {
        try {
            return maxTenure != null && !maxTenure.isBlank() ? Integer.parseInt(maxTenure) : 0;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Follows the same rules as getMaxTenure, so a caller cannot tell a missing minimum from an
     * unparseable one or from a stored 0.
     */
    public int getMinTenure() {
        try {
            return minTenure != null && !minTenure.isBlank() ? Integer.parseInt(minTenure) : 0;
        } catch (Exception e) {
        }
        return 0;
    }

    public String getNbfc_id() {
        return nbfc_id != null ? nbfc_id : "";
    }

    public String getNb_name() {
        return nb_name != null ? nb_name : "";
    }

    public String getOfferPageSection() {
        return OfferPageSection != null ? OfferPageSection : "";
    }

    public String getPqEngVer() {
        return PqEngVer != null ? PqEngVer : "";
    }

    public String getPqLeadId() {
        return pqLeadId != null ? pqLeadId : "";
    }

    public String getProcessingFee() {
        return processingFee != null ? processingFee : "";
    }

    public String getProspectId() {
        return ProspectId != null ? ProspectId : "";
    }

    public String getQgId() {
        return QgId != null ? QgId : "";
    }

    public String getSegmentType() {
        return SegmentType != null ? SegmentType : "";
    }

    public String getTenureSelected() {
        return tenureSelected != null ? tenureSelected : "";
    }

    public String getUTMID() {
        return UTMID != null ? UTMID : "";
    }

    /**
     * Replaces the list reference; the passed list is stored as is, not copied.
     */
    public void setFeatures(ArrayList<PLFeature> features) {
        this.features = features;
    }
}
