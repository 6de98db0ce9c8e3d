/*
 * Describes one offer or card parsed from JSON, where two response layouts are accepted through
 * alternate keys and several values are kept twice, once per layout. Setters write both copies,
 * while getters return the first non-empty copy and fall back to the other, so code that reads
 * through the getters sees the same value whichever layout filled the object. Some values are
 * fixed in an instance initializer, and image helpers derive banner, thumbnail and
 * double-resolution URLs from the stored paths.
 */
package com.fenlanix.android.model.offers.Version2;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.AppUtils;

public class OfferDataItemV2 implements Serializable {

    /**
     * Paired with card_type: setOffer_id writes both, and getOffer_id falls back to card_type when
     * this is null or empty.
     */
    private String offer_id;
    @SerializedName(value = "offer_name", alternate = "card_name")
    private String offer_name;
    @SerializedName(value = "offer_description", alternate = "card_description")
    private String offer_description;
    private String offer_type;
    private String card_type;
    public String offer_img_path;
    public String offer_cover_img_path;
    private String lender_id;
    @SerializedName(value = "thumbImg", alternate = "thumbnail_img_path")
    private String thumbImg;

    @SerializedName(value = "thumb_img_url", alternate = "thumbnail")
    private String thumb_img_url;

    public boolean isdone;

    public int instant_approval;
    public String card_feature;
    public String card_features_image;
    private String instn_approval;
    @SerializedName(value = "first_year_fee", alternate = "joining_fee")
    private String first_year_fee;
    @SerializedName(value = "second_year_fee", alternate = "annual_fee")
    private String second_year_fee;
    private String fenlanix_special_offer;
    private String offer_category;
    private int is_eligible;
    private int is_actual_offer;

    /**
     * Inserts "-2x" before the extension: every ".png" is removed and "-2x.png" appended, so
     * "card.png" becomes "card-2x.png" but "card.png?v=1" becomes "card?v=1-2x.png". ".png" is
     * checked before ".jpg", a URL with neither is returned unchanged, and a null url throws.
     */
    public String get2xImages(String url) {
        if (url.contains(".png")) {
            url = url.replace(".png", "");
            url = url.concat("-2x.png");
            return url;
        } else if (url.contains(".jpg")) {
            url = url.replace(".jpg", "");
            url = url.concat("-2x.jpg");
            return url;
        }
        return url;
    }

    /**
     * Paired with lender_id the same way offer_id is paired with card_type.
     */
    @SerializedName(value = "ofGrpId", alternate = "offer_group_id")
    private String ofGrpId;

    /**
     * Lines one to five each have a second copy (offer_line1 to offer_line5) that the matching
     * setter also writes; the getter prefers that copy when it is non-empty.
     */
    @SerializedName(value = "offer_line_one", alternate = "content_line_one")
    public String offer_line_one;
    @SerializedName(value = "offer_line_two", alternate = "content_line_two")
    public String offer_line_two;
    @SerializedName(value = "offer_line_three", alternate = "content_line_three")
    public String offer_line_three;
    @SerializedName(value = "offer_line_four", alternate = "content_line_four")
    public String offer_line_four;
    @SerializedName(value = "offer_line_five", alternate = "content_line_five")
    public String offer_line_five;
    /**
     * Lines six and seven have a single copy and plain accessors, unlike lines one to five.
     */
    @SerializedName(value = "offer_line6", alternate = "content_line_six")
    private String offer_line6;
    private String offer_line7;

    /**
     * Set to "0" in the initializer; getOffer_rating returns the literal "0" rather than this
     * field.
     */
    @SerializedName(value = "offer_rating", alternate = "star_rating")
    private final String offer_rating;

    private String offer_line1;

    private String offer_line2;

    private String offer_line3;

    private String offer_line4;

    private String offer_line5;

    private String offer_consumed;
    /**
     * Numeric consumed flag; isConsumed checks only this, while getOffer_consumed prefers the
     * string form.
     */
    private int consume_id;

    private final int getOfferType;
    private final int needAdditionalInfo;
    private final String additional_info_url;
    private final String additional_info_thankyou_url;
    private final String offer_banner_url;
    private String deepLink;

    {
        // Runs before any constructor body and gives the final fields their values: offer type 3,
        // rating "0", no extra info needed and empty URLs, so getOfferBannerUrl falls back to
        // offer_img_path.
        getOfferType = 3;
        offer_rating = "0";
        needAdditionalInfo = 0;
        additional_info_url = "";
        additional_info_thankyou_url = "";
        offer_banner_url = "";
        isdone=false;
    }

    public String getOffer_category() {
        return offer_category;
    }

    public boolean isInSingleLine;

    public void setOffer_category(String offer_category) {
        this.offer_category = offer_category;
    }

    public void setSpecial_offer(String special_offer) {
        this.fenlanix_special_offer = special_offer;
    }

    public int getIs_eligible() {
        return is_eligible;
    }

    public void setIs_eligible(int is_eligible) {
        this.is_eligible = is_eligible;
    }

    public String getFirst_year_fee() {
        return first_year_fee;
    }

    public String getSecond_year_fee() {
        return second_year_fee;
    }

    public void setFirst_year_fee(String first_year_fee) {
        this.first_year_fee = first_year_fee;
    }

    public void setSecond_year_fee(String second_year_fee) {
        this.second_year_fee = second_year_fee;
    }

    public void setOffer_name(String offer_name) {
        this.offer_name = offer_name;
    }

    /**
     * Writes both group-id copies so getOfGrpId returns the new value whichever copy it reads.
     */
    public void setOfGrpId(String ofGrpId) {
        this.ofGrpId = ofGrpId;
        this.lender_id = ofGrpId;
    }

    public void setOffer_description(String offer_description) {
        this.offer_description = offer_description;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public void setOffer_img_path(String offer_img_path) {
        this.offer_img_path = offer_img_path;
    }

    public void setThumbUrl(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setOffer_line1(String offer_line1) {
        this.offer_line_one = offer_line1;
        this.offer_line1 = offer_line1;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
        this.card_type = offer_id;
    }

    /**
     * Example: a payload with only "card_type":"X" leaves offer_id null, so this returns "X".
     */
    public String getOffer_id() {
        if (!TextUtils.isEmpty(offer_id)) {
            return offer_id;
        }
        return card_type;
    }

    public void setOffer_line2(String offer_line2) {
        this.offer_line_two = offer_line2;
        this.offer_line2 = offer_line2;
    }

    public String getOffer_line1() {

        if (!TextUtils.isEmpty(offer_line1)) {
            return offer_line1;
        }

        return offer_line_one;
    }

    public String getOffer_line2() {

        if (!TextUtils.isEmpty(offer_line2)) {
            return offer_line2;
        }
        return offer_line_two;
    }

    /**
     * Renders the name as HTML and returns its plain text, so markup such as bold tags is removed;
     * getOffer_name_html returns the raw string.
     */
    public String getOffer_name() {
        return Html.fromHtml(offer_name).toString();
    }

    public String getOffer_name_html() {
        return offer_name;
    }

    public String getOffer_description() {
        return offer_description;
    }

    public void setOffer_line3(String offer_line3) {
        this.offer_line_three = offer_line3;
        this.offer_line3 = offer_line3;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public void setOffer_line4(String offer_line4) {
        this.offer_line_four = offer_line4;
        this.offer_line4 = offer_line4;
    }

    public String getOffer_line3() {
        if (!TextUtils.isEmpty(offer_line3)) {
            return offer_line3;
        } else {
            return offer_line_three;
        }
    }

    public String getOffer_line4() {
        if (!TextUtils.isEmpty(offer_line4)) {
            return offer_line4;
        } else {
            return offer_line_four;
        }
    }

    public void setOffer_line5(String offer_line5) {
        this.offer_line_five = offer_line5;
        this.offer_line5 = offer_line5;
    }

    /**
     * Keeps the numeric and string forms in step; for example 1 stores consume_id 1 and
     * offer_consumed "1".
     */
    public void setOffer_consumed(int consume_id) {
        this.consume_id = consume_id;
        offer_consumed = consume_id+"";
    }

    public String getOfferBannerUrl() {
        String str = offer_banner_url;
        if (TextUtils.isEmpty(str)) {
            str = offer_img_path;
        }
        return str;
    }

    public boolean isConsumed() {

        return consume_id == 1;
    }

    /**
     * Case-insensitive, so "advisory" and "Advisory" both match; a null offer_type gives false.
     */
    public boolean isAdvisoryOffer() {
        if (offer_type == null) {
            return false;
        }
        return "ADVISORY".equalsIgnoreCase(offer_type);
    }

    public String getOfGrpId() {

        if (!TextUtils.isEmpty(ofGrpId)) {
            return ofGrpId;
        }
        return lender_id;
    }

    // Trims line breaks from the thumbnail URL, falling back to the offer image path
    public String getThumbUrl() {
        if (!TextUtils.isEmpty(thumb_img_url)) {
            // The cleaned value is stored back into the field, so later calls return it already
            // trimmed.
            thumb_img_url = thumb_img_url.replace("\r\n", "").trim();
            return thumb_img_url;
        }
        if (!TextUtils.isEmpty(offer_img_path)) {
            // This also changes what getOffer_img_path returns afterwards.
            offer_img_path = offer_img_path.replace("\r\n", "").trim();
        }
        return offer_img_path;
    }

    public String getOffer_img_path() {
        return offer_img_path;
    }

    public int getOfferType() {

        return getOfferType;
    }

    public String getOffer_rating() {

        return "0";
    }

    public void setOffer_line6(String offer_line6) {
        this.offer_line6 = offer_line6;
    }

    public void setOffer_line7(String offer_line7) {
        this.offer_line7 = offer_line7;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    /**
     * A non-empty string form wins and is parsed through AppUtils.parseIntSafeAlt; only when it is
     * null or empty does the numeric consume_id answer.
     */
    public int getOffer_consumed() {
        if (!TextUtils.isEmpty(offer_consumed)) {
            return AppUtils.parseIntSafeAlt(offer_consumed);
        }

        return consume_id;
    }

    public String getInstn_approval() {
        return instn_approval;
    }

    public void setInstn_approval(String instn_approval) {
        this.instn_approval = instn_approval;
    }

    public String getOffer_line5() {

        if (!TextUtils.isEmpty(offer_line5)) {
            return offer_line5;
        }


        return offer_line_five;
    }

    public String getOffer_line6() {
        return offer_line6;
    }

    public String getOffer_line7() {
        return offer_line7;
    }

    public String getSpecial_offer() {
        return fenlanix_special_offer;
    }

    /**
     * True only for the exact value 1; 0 or any other number counts as not actual.
     */
    public boolean isActualOffer() {
        return (is_actual_offer == 1);
    }
}
