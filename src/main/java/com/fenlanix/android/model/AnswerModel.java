package com.fenlanix.android.model;

/**
 * One answer option of a feedback question, with the id sent for it.
 */
public class AnswerModel {

    private String answer;
    private int answerID;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerID(int answerID) {
        this.answerID = answerID;
    }
}
