/*
 * Holds one credit bureau's score entry. Gson reads each annotated field from its primary key or
 * its alternate, with sourceImage also accepting ImageUrl. The last three fields map only by their
 * exact names.
 */
package com.fenlanix.android.model.login;

import com.google.gson.annotations.SerializedName;

public class CreditReportBureauDetails {



    /**
     * score is kept as a String, so callers must parse it before comparing numerically.
     */
    @SerializedName(value = "score", alternate = "Score")
    public String score;

    @SerializedName(value = "source", alternate = "Source")
    public String source;

    @SerializedName(value = "sourceImage", alternate = "ImageUrl")
    public String sourceImage;

    @SerializedName(value = "sourceName", alternate = "SourceName")
    public String sourceName;

    public String bureauSprtEml;

    public String reportDate;

    public String CrStatusValue;




}
