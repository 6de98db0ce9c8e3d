/*
 * One feature entry with a display name and an image string, each readable from a lowercase or
 * capitalised JSON key.
 */
package com.fenlanix.android.model.creditscoreapplication.plnewhomepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PLFeatureItem implements Serializable {

    @SerializedName(value = "name", alternate = {"Name"})
    public String name;

    @SerializedName(value = "image", alternate = {"Image"})
    public String image;
}
