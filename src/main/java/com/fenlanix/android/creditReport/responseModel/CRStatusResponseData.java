/*
 * Gson model for a status response: counters with zero defaults, a retry string defaulting to "0",
 * nested question details, a CRPRofileV2 profile, and the status, source, questions, score and
 * message fields also found in CRDetailsResponseData.
 */
package com.fenlanix.android.creditReport.responseModel;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.creditscoreapplication.creditscoreappv2.CRPRofileV2;

public class CRStatusResponseData {

    public int exp_hit_left = 0;
    public int step_complete = 0;
    public String retry = "0";

    public CRDetailsResponseData exp_ques ;
    public CRPRofileV2 csa_profile;

    /**
     * Also accepts the key crStatus, the same mapping CRDetailsResponseData uses.
     */
    @SerializedName(value="exp_status", alternate = {"crStatus"})
    public int exp_status = 0;

    public int cr_source = 1;
    public AuthQuestionModel authQuestions;
    public String score;
    public String message;
    public String clientKey ;

}
