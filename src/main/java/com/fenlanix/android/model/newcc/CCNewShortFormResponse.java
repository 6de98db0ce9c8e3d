/*
 * Holds a card-eligibility response mapped by Gson: the outer object carries the payload under
 * "data" or "Output_data", and the payload carries eligibility flags, a lead tracking id, the
 * offered cards and per-key highlight lines. Fields are public and read directly or through the
 * single list getter; both nested classes are inner (non-static), so each instance belongs to an
 * enclosing response.
 */
package com.fenlanix.android.model.newcc;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CCNewShortFormResponse extends BaseResponse implements Serializable {

	/**
	 * Gson accepts either key; when serialized back, the field is written as "data".
	 */
	@SerializedName(value = "data", alternate = "Output_data")
	public CCShortFormResponseData data;

	public CCShortFormResponseData getData() {
		return data;
	}

	public void setData(CCShortFormResponseData data) {
		this.data = data;
	}

	public class CCShortFormResponseData implements Serializable{
		public String productEligibilityFlag;
		/**
		 * Eligibility arrives as a string, not a boolean, under "isEligible" or "eligible".
		 */
		@SerializedName(value = "isEligible", alternate = "eligible")
		public String isEligible;
		public String leadUniqueId;
		public String CCSegment;
		public String CRStatus;
		@SerializedName(value = "LeadTrackId", alternate = "lead_track_id")
		public String LeadTrackId;
		/**
		 * Elements are CCShortFormResponse.OfferObject; the list is filled from "offer_list" or
		 * "EligibleCards".
		 */
		@SerializedName(value = "offer_list", alternate = "EligibleCards")
		public ArrayList<CCShortFormResponse.OfferObject> offer_list;
		/**
		 * Maps a key to an array of text lines; with no annotation it is read only from the
		 * "Product_Highlight" key.
		 */
		public HashMap<String, String[]> Product_Highlight;
		public String q_g_id;

		/**
		 * Returns the stored list itself, so it is null when neither key was present in the JSON.
		 */
		public ArrayList<CCShortFormResponse.OfferObject> getOffers() {
			return offer_list;
		}
	}

	public class OfferObject extends BaseResponse implements Serializable {
		/**
		 * Three JSON keys can fill the id, so card payloads that send "offer_id" or "card_type"
		 * land here too.
		 */
		@SerializedName(value = "ofId", alternate = {"offer_id", "card_type"})
		public String ofId;
		public String productCode;
		public String rating;

		@SerializedName(value = "ofName", alternate = "card_name")
		public String ofName;

		@SerializedName(value = "ofDesc", alternate = "card_description")
		public String ofDesc;

		@SerializedName(value = "ofImg", alternate = "card_image")
		public String ofImg;

		public String ofImgIos;

		@SerializedName(value = "ofGrpId", alternate = "lender_id")
		public String ofGrpId;

		@SerializedName(value = "thumbImg", alternate = "thumbnail")
		public String thumbImg;

		@SerializedName(value = "instApprvl", alternate = "instant_approval")
		public String instApprvl;

		@SerializedName(value = "FYrFee", alternate = "joining_fee")
		public String FYrFee;
		public String annual_fee;
		public String SYrFee;
		public String fenlanix_special_offer;
		public ArrayList<String> pLines;
		@SerializedName(value = "offer_consumed", alternate = "is_applied")
		public String offer_consumed;

		@SerializedName(value = "isRecom", alternate = "is_recom")
		public String isRecom;
		public String isactive;

		public String is_footer;
		public String lead_unique_id;
		public String offer_type;
		public String lender_name;
		public String offer_card_code;
		public String webview_url;
		public String annual_fee_info;
		public String annual_fee_ui;
		public String joining_fee_info;
		public String joining_fee_ui;
		public String card_feature;
		public String card_features_image;
	}
}
