/*
 * Serializable reply to a questionnaire step: the next Questionnaire, response JSON and stage ids
 * named like QuestionnaireRequest's fields, plus a CreditScoreWrapper report.
 */
package com.fenlanix.android.model.creditscoreapplication;

import com.fenlanix.android.model.creditscoredata.CreditScoreWrapper;

import java.io.Serializable;

public class QuestionnaireResponse implements Serializable {

    public Questionnaire questionToCustomer;
    public String responseJson;
    public String stgOneHitId;
    public String stg2Id;
    public String stgTwoHitId;

    /**
     * No setter exists in this class; getReport reads this field under a shorter name.
     */
    private CreditScoreWrapper showHtmlReportForCreditReport1;

    public Questionnaire getQuestionToCustomer() {
        return questionToCustomer;
    }

    public CreditScoreWrapper getReport() {
        return showHtmlReportForCreditReport1;
    }
}
