/*
 * Models a response body holding a list of entries, each a flat set of string fields for one
 * application, read through getters that turn a missing value into an empty string. Gson fills the
 * fields by JSON key, and most @SerializedName annotations accept a second spelling, so one class
 * reads payloads that name the same field differently. Fields without an annotation are matched
 * only by their exact Java name. Callers fetch the list with getData and read each entry through
 * its getters, since the public fields themselves can be null.
 */
package com.fenlanix.android.model.trackapplication;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackApplicationResponse extends BaseResponse implements Serializable {



    /**
     * Gson fills this from either "Output_data" or "data" and writes it back under "Output_data".
     * If the payload has neither key the list stays null, so getData can return null.
     */
    @SerializedName(value = "Output_data", alternate = "data")
    private ArrayList<TrackData> Output_data;



    public ArrayList<TrackData> getData() {
        return Output_data;
    }

    public void setData(ArrayList<TrackData> data) {
        this.Output_data = data;
    }

    /**
     * A non-static inner class whose values are all kept as strings, so rates, amounts and dates
     * arrive as text and are not parsed here.
     */
    public class TrackData implements Serializable {

        @SerializedName(value = "ImgUrl", alternate = "imgUrl")
        public String ImgUrl;

        @SerializedName(value = "roi_text", alternate = "RoiText")
        public String roi_text;

        public String lead_unique_id;

        @SerializedName(value = "title", alternate = "Title")
        public String title;

        @SerializedName(value = "NbfcName")
        public String NbfcName;

        public String product_type_id;

        public String lender_id;

        @SerializedName(value = "application_type", alternate = "AppType")
        public String application_type;

        @SerializedName(value = "app_status", alternate = "AppStatus")
        public String app_status;

        /**
         * Accepts four spellings of the key. Matching is case-sensitive, so a spelling outside
         * this list, such as "Roi", leaves the field null.
         */
        @SerializedName(value = "interest_rate", alternate = {"interestRate"
                ,"InterestRate","ROI"})
        public String interest_rate;

        @SerializedName(value = "applied_date", alternate = "AppDate")
        public String applied_date;

        @SerializedName(value = "approved_amount", alternate = "AppAmount")
        public String approved_amount;

        public String OfferPageSelection;

        @SerializedName(value = "loan_status", alternate = "Lstatus")
        public String loan_status;

        @SerializedName(value = "loan_amount", alternate = "Lamt")
        public String loan_amount;

        @SerializedName(value = "redirectionUrl", alternate = "RedirectionUrl")
        public String redirectionUrl;

        /**
         * A separate field from ImgUrl: this one takes "ImageUrl" or "img_thumb_url", while ImgUrl
         * takes "ImgUrl" or "imgUrl", so getImgUrl and getImageUrl can return different values.
         */
        @SerializedName(value = "ImageUrl", alternate = "img_thumb_url")
        public String ImageUrl;

        /**
         * Like every getter below, this maps null to an empty string, so a key absent from the
         * payload and a key sent with an empty value look the same to the caller.
         */
        public String getImgUrl() {
            return ImgUrl == null ? "" : ImgUrl;
        }

        public String getImageUrl() {
            return ImageUrl == null ? "" : ImageUrl;
        }

        public String getNbfcName() {
            return NbfcName == null ? "" : NbfcName;
        }

        public String getLender_id() {
            return lender_id == null ? "" : lender_id;
        }

        public String getProduct_type_id() {
            return product_type_id == null ? "" : product_type_id;
        }

        public String getApplication_type() {
            return application_type == null ? "" : application_type;
        }

        public String getApp_status() {
            return app_status == null ? "" : app_status;
        }

        public String getInterest_rate() {
            return interest_rate == null ? "" : interest_rate;
        }

        public String getApplied_date() {
            return applied_date == null ? "" : applied_date;
        }

        public String getApproved_amount() {
            return approved_amount == null ? "" : approved_amount;
        }

        public String getOfferPageSelection() {
            return OfferPageSelection == null ? "" : OfferPageSelection;
        }

        public String getLoan_status() {
            return loan_status == null ? "" : loan_status;
        }

        public String getLoan_amount() {
            return loan_amount == null ? "" : loan_amount;
        }

        public String getRedirectionUrl() {
            return redirectionUrl == null ? "" : redirectionUrl;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getLead_unique_id() {
            return lead_unique_id == null ? "" : lead_unique_id;
        }
    }
}
