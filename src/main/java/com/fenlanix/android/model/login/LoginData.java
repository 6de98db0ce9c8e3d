/*
 * Holds a signed-in user's profile, credit and eligibility details. Gson fills annotated fields
 * from either listed key and every other field by its exact name, private ones included. Getters
 * often return a field under another name. The Parcelable methods carry no field values.
 */
package com.fenlanix.android.model.login;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoginData implements Parcelable {


    /**
     * Android looks up this factory by its name, CREATOR. createFromParcel delegates to the
     * LoginData(Parcel) constructor, and newArray returns an array of nulls.
     */
    public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel in) {
            return new LoginData(in);
        }

        @Override
        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };
    /**
     * Each annotated field is written under its first name and read from either name. If a payload
     * holds both, the later one read wins.
     */
    @SerializedName(value = "displayname", alternate = "display_name")
    public String displayname;
    @SerializedName(value = "glEmailId", alternate = "GLEmailId")
    public String glEmailId;
    @SerializedName(value = "glPass", alternate = "GLPass")
    public String glPass;
    @SerializedName(value = "glSubsKey", alternate = "GLSubsKey")
    public String glSubsKey;
    @SerializedName(value = "crmodedate", alternate = "exp_update_date")
    public String crmodedate;

    /**
     * Defaults to true, and getIs_CreditShortForm returns it. Only an exact isShortForm key in the
     * input can change it.
     */
    public boolean isShortForm = true;


    public int min_sal = 10000;

    @SerializedName(value = "userId", alternate = "value_user_id")
    public String userId;

    @SerializedName(value = "pilot_id", alternate = "EligNbfcId")
    public String pilot_id;

    @SerializedName(value = "mobile", alternate = "mobile_number")
    public String mobile;
    /**
     * is_cibil is an int and stays 0 when absent, while the related is_cibil_status and creditflag
     * are Strings.
     */
    @SerializedName(value = "is_cibil", alternate = "creditscore_consumed")
    public int is_cibil;
    @SerializedName(value = "creditscore", alternate = "value_credit_score")
    public String creditscore;


    @SerializedName(value = "email", alternate = "login_id")
    public String email;
    public String emailVerified;

    public boolean is_CC_eligible;
    public boolean is_PL_eligible;

    public String isCibilRefresh, isOKYCAadhaarVerified;

    public String cr_source;
    @SerializedName(value = "exp_doc_status", alternate = "crDocSts")
    public String exp_doc_status;

    /**
     * Private, yet Gson still fills it reflectively; other code reads it through getIsIiflElig.
     */
    @SerializedName(value = "iifl_eligible", alternate = "isIiflElig")
    private String iifl_eligible;

    public String getIsIiflElig() {
        return iifl_eligible;
    }

    @SerializedName(value = "dmi_eligible", alternate = "isDmiElig")
    public String dmi_eligible;

    public String getIsDmiElig() {
        return dmi_eligible;
    }

    public String surrogate;

    public String refer_code;

    public String wsTokenUname, wsTokenPass;


    public String leadUniqueId;

    /**
     * A constant-initialized final boolean is a compile-time constant, so isInstanAlertAvailable
     * returns true whatever the input holds. flag_shouldreadSMS and shouldReadSMS work the same
     * way.
     */
    private final boolean is_instantalert_available = true;

    public String getLeadUniqueId() {
        return leadUniqueId;
    }

    public boolean isInstanAlertAvailable() {
        return is_instantalert_available;
    }


    /**
     * Their getters use different names: getPan_number and getDateOfBirth.
     */
    @SerializedName(value = "pancard_no", alternate = "pan_number")
    public String pancard_no;
    @SerializedName(value = "birth_date", alternate = "dob")
    public String birth_date;
    @SerializedName(value = "creditflag", alternate = "flag_is_creditscore_available")
    public String creditflag;


    public String insuranceActive;

    public String g_user_id;

    @SerializedName(value = "is_cibil_status", alternate = "creditscore_consumed_status")
    public String is_cibil_status;
    public String privacyVersion;

    public String clixElig;

    public ArrayList<CreditReportBureauDetails> crStatusData;

    public PaysenseData paysenseData;


    public HomeOrderData homeOrderData;

    public String ecm_status;
    /**
     * getNtc_next_days returns ntc_next_90days; sync_date, old_subs, ntc_allow and is_subs_exhaust
     * have getters of matching names.
     */
    private String ntc_next_90days;
    private String sync_date;
    private final boolean flag_shouldreadSMS = true;
    private String old_subs;
    public String nbfcName;
    private String ntc_allow;
    private String is_subs_exhaust;

    public String isNbfcActive;

    public String cr_status_validsession;

    public String IsPqEligible;

    public String isoffereligible;

    public String getIs_subs_exhaust() {
        return is_subs_exhaust;
    }

    public String getNtc_allow() {
        return ntc_allow;
    }

    public String getSync_date() {
        return sync_date;
    }

    public String getNtc_next_days() {
        return ntc_next_90days;
    }

    /**
     * TextUtils.isEmpty covers both null and empty, so either yields "0". Any other value is
     * returned as is, e.g. "3" stays "3".
     */
    public String getCreditScoreStatusCode() {
        if (TextUtils.isEmpty(is_cibil_status))
            return "0";
        return is_cibil_status;
    }

    public String getDisplayName() {
        return displayname;
    }


    public boolean getIs_CreditShortForm() {
        return isShortForm;
    }


    public String getMobileNumber() {
        return mobile;
    }


    public String getDateOfBirth() {
        return birth_date;
    }


    public String getPan_number() {
        return pancard_no;
    }


    /**
     * Returns pilot_id, which Gson also fills from the EligNbfcId key.
     */
    public String getEligNbfcId() {
        return pilot_id;
    }


    public String getEmail() {
        return email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }


    public String getNbfcUserUniqueId() {
        return nbfcUserUniqueId;
    }


    public void setNbfcUserUniqueId(String nbfcUserUniqueId) {
        this.nbfcUserUniqueId = nbfcUserUniqueId;
    }

    /**
     * The crDocSts accessors read and write exp_doc_status, matching its alternate key.
     */
    public String getCrDocSts() {
        return exp_doc_status;
    }


    public void setCrDocSts(String crDocSts) {
        this.exp_doc_status = crDocSts;
    }

    public String nbfcUserUniqueId;

    public String getOld_subs() {
        return old_subs;
    }

    public String getGUserId() {
        return g_user_id;
    }

    public String getIsOKYCAadhaarVerified() {
        return isOKYCAadhaarVerified;
    }

    public void setIsOKYCAadhaarVerified(String isOKYCAadhaarVerified) {
        this.isOKYCAadhaarVerified = isOKYCAadhaarVerified;
    }


    /**
     * Gson builds instances through this public no-arg constructor, so isShortForm and min_sal
     * keep their declared defaults when the input omits them.
     */
    public LoginData() {
    }

    // Nothing is read back from the parcel; only the constant flags are kept.
    public LoginData(Parcel in) {
    }

    public boolean shouldReadSMS() {
        return flag_shouldreadSMS;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so a rebuilt copy keeps only declared defaults: isShortForm true, min_sal
     * 10000, both final flags true. Every other field is null, zero or false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
