package com.fenlanix.android.HomeRevamp.Model;

import android.widget.ImageView;

/**
 * One row of the More menu: its id (the FragMore section constants), title, icon and the
 * redirection that overrides the default action when it is not blank.
 */
public class MoreModel {
    int id;
    int image;
    String name = "";
    String redirection = "";
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getRedirection() {
        return redirection;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null redirection is kept as "", so callers can test it with isBlank.
     */
    public void setRedirection(String redirection) {
        this.redirection = redirection != null ? redirection : "";
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
