/*
 * Carries the details of a credit-report step: a status code, question flags, a nested
 * AuthQuestionModel, a score, a message and a QuestionnaireResponse payload. Gson fills public and
 * private fields alike by name. cookiesvalue and DecryptData are also reachable through setters
 * and getters after parsing.
 */
package com.fenlanix.android.creditReport.responseModel;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireResponse;

import java.io.Serializable;

public class CRDetailsResponseData implements Serializable
{

        /**
         * Starts at 1 and keeps that value when the JSON omits cr_source, since the default
         * constructor runs the initializer and Gson leaves absent fields untouched.
         */
        private int cr_source = 1;
        private String cookiesvalue ;
        private String DecryptData ;

        /**
         * Read from exp_status or crStatus, and left at 0 when neither key appears.
         */
        @SerializedName(value="exp_status", alternate = {"crStatus"})
        public int exp_status = 0;
        private QuestionnaireResponse payload;

    @SerializedName(value="lastChanceQuestion", alternate = {"LastChanceQuestion"})
   public boolean lastChanceQuestion ;
    @SerializedName(value="resendEligible", alternate = {"ResendEligible"})
     public boolean resendEligible ;
       public String clientKey ;
       public AuthQuestionModel authQuestions;
       public String score;
       public String message;



    /**
     * The getter name differs from the field; it returns cookiesvalue, which parsing fills only
     * from a key of that exact name.
     */
    public String getCookie() {
        return cookiesvalue;
    }

    public void setCookiesvalue(String cookie) {
        this.cookiesvalue = cookie;
    }

    public void setDecryptData(String data)
    {
        this.DecryptData = data;

    }

    public String getDecryptData(){ return  DecryptData;}

    public int getCr_source() {
        return cr_source;
    }

    public void setCr_source(int cr_source) {
        this.cr_source = cr_source;
    }

    public QuestionnaireResponse getPayload() {
        return payload;
    }

    public void setPayload(QuestionnaireResponse payload) {
        this.payload = payload;
    }
}
