/*
 * Holds one notification: title, message, image URL, deep link, date-time text and a viewed flag.
 * The seven-argument constructor sets id. The six-argument one leaves id at 0.
 */
package com.fenlanix.android.HomeRevamp.Model;

public class NotificationTable {

    public long id;

    public String title;

    public String message;

    public String imageURL;

    public String deepLink;

    public String dateTime;

    public boolean isViewed;

    public NotificationTable(long id, String title, String message, String imageURL, String deepLink, String dateTime, boolean isViewed) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.imageURL = imageURL;
        this.dateTime = dateTime;
        this.deepLink = deepLink;
        this.isViewed = isViewed;
    }

    /**
     * id is not set here and stays 0, so only the seven-argument form carries an id.
     */
    public NotificationTable(String title, String message, String imageURL, String deepLink, String dateTime, boolean isViewed) {
        this.title = title;
        this.message = message;
        this.imageURL = imageURL;
        this.dateTime = dateTime;
        this.deepLink = deepLink;
        this.isViewed = isViewed;
    }

}
