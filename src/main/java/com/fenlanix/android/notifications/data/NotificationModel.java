/*
 * Holds one notification's text fields, all initialised to empty strings so a freshly built model
 * returns no nulls. Every setter stores its argument as given, nulls included, except setTitle,
 * which substitutes a fixed fallback for null or empty titles.
 */
package com.fenlanix.android.notifications.data;

import android.text.TextUtils;

import com.fenlanix.android.baseutils.model.BaseModel;

public class NotificationModel extends BaseModel {

    /**
     * These fields can become null only through their setters; nothing here normalises them.
     */
    private String title = "", message = "", tickerText = "", imageURL = "",
            dateTime = "", offerData = "",
            deepLink = "", extraId = "", extraUrl = "";
    private String notificationClicked = "";

    public String getDateTime() {
        return dateTime;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getMessage() {
        return message;
    }

    public String getNotificationClicked() {
        return notificationClicked;
    }

    public String getOfferData() {
        return offerData;
    }

    public String getTickerText() {
        return tickerText;
    }

    public String getTitle() {
        return title;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationClicked(String notificationClicked) {
        this.notificationClicked = notificationClicked;
    }

    public void setOfferData(String offerData) {
        this.offerData = offerData;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    /**
     * A null or empty argument stores "LoanApp" instead, so after any setTitle call getTitle is
     * non-empty; before one it returns the empty default.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        } else {
            this.title = "LoanApp";
        }
    }

}
