/*
 * Wraps a QuestionnaireResponse payload with a cookie string, decrypted data and a mode; mode has
 * no getter.
 */
package com.fenlanix.android.model.creditscoreapplication;

public class QuestionnaireResponseData {

    public String cookiesvalue;
    public String DecryptData;
    int mode;
    QuestionnaireResponse payload;

    public String getCookie() {
        return cookiesvalue;

    }

    public QuestionnaireResponse getPayload() {
        return payload;
    }
}
