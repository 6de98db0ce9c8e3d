/*
 * Groups a challenge configuration GUID, a queue name and a status flag with a list of
 * QuestionData, each carrying its own AnswerChoice list; annotated keys may be capitalized.
 */
package com.fenlanix.android.creditReport.responseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthQuestionModel implements Serializable
{
  @SerializedName(value="challengeConfigGUID",alternate = {"ChallengeConfigGUID"})
    public String challengeConfigGUID ;

  @SerializedName(value="queueName",alternate = {"QueueName"})
    public String queueName;

  @SerializedName(value="ivStatusSpecified",alternate = {"IVStatusSpecified"})
    public boolean ivStatusSpecified;

    /**
     * Stays null, not empty, when the JSON has no question key.
     */
    public ArrayList<QuestionData> question ;



}
