/*
 * Represents one question: its text, key, type, a last-chance flag and its AnswerChoice options;
 * each annotated field accepts a camel-case or capitalized key.
 */
package com.fenlanix.android.creditReport.responseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionData implements Serializable {

    @SerializedName(value="lastChanceQuestion", alternate = {"LastChanceQuestion"})
    public boolean lastChanceQuestion ;

    @SerializedName(value="key", alternate = {"Key"})
    public String key ;

    @SerializedName(value="type", alternate = {"Type"})
    public String type;

    /**
     * Null, not empty, when neither answerChoice nor AnswerChoice is present.
     */
    @SerializedName(value="answerChoice", alternate = {"AnswerChoice"})
    public ArrayList<AnswerChoice> answerChoice ;

    @SerializedName(value="fullQuestionText", alternate = {"FullQuestionText"})
    public String fullQuestionText ;

    /**
     * These two flags have no SerializedName, so they map by field name and stay false when
     * absent.
     */
    public boolean skipEligibleSpecified;
    public boolean resendEligibleSpecified ;

}
