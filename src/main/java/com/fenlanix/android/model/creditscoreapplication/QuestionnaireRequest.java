/*
 * Request model, extending InputApiData, that gathers a questionnaire answer with its context:
 * response JSON, user answer, key, question id, stage ids, f1Dt, f2Dt, r1, r2, QuestionView list,
 * hit, device and cookie values.
 */
package com.fenlanix.android.model.creditscoreapplication;

import com.fenlanix.android.model.InputApiData;

import java.util.ArrayList;

import unnamed.QuestionView;

public class QuestionnaireRequest extends InputApiData {

    public String responseJson;
    public String Userans;
    public String DecryptKey;
    public String qid;
    public String stgOneHitId;
    public String stg2Id;
    public String stgTwoHitId;
    public String f1Dt;
    public String f2Dt;
    public String r1;
    public String r2;
    public ArrayList<QuestionView> questionObjList;
    public String hit_type;
    public String device_type;
    public String cookievalue;

}
