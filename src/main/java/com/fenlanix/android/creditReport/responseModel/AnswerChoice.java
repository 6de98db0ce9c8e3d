/*
 * Gson model for one answer option; each annotated field accepts a camel-case or capitalized JSON
 * key, and the class implements Serializable.
 */
package com.fenlanix.android.creditReport.responseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerChoice implements Serializable {

    @SerializedName(value="answerChoiceId", alternate = {"AnswerChoiceId"})
    public String answerChoiceId ;

    @SerializedName(value="answerChoiceText", alternate = {"AnswerChoiceText"})
    public String answerChoiceText;

    @SerializedName(value="key", alternate = {"Key"})
    public String key ;

    @SerializedName(value="range", alternate = {"Range"})
    public String range ;

    /**
     * These two flags have no SerializedName, so they map by field name and stay false when
     * absent.
     */
    public boolean  resendEligibleSpecified;
    public boolean isSelected ;
}
