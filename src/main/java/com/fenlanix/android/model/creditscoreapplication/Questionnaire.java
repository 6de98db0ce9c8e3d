/*
 * Serializable model of one question shown to a customer, holding its id, text, tooltip, type,
 * button type, the f1Dt and f2Dt values and three option lists. Plain getters and setters move
 * each value in and out, and no method checks or converts what it stores. QuestionnaireResponse
 * carries one instance as questionToCustomer.
 */
package com.fenlanix.android.model.creditscoreapplication;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.AppLogger;

public class Questionnaire implements Serializable {


    private String qid;
    private String question;
    private String tooltip;
    private String type;

    /**
     * Public and also covered by a getter and setter, so code may read or write it either way.
     */
    public String button_type;

    private String f1Dt;
    private String f2Dt;

    /**
     * Created with the object and never reassigned in this class; the getters hand out these same
     * lists, so changes made through them show here.
     */
    private final ArrayList<String> optionsSet1 = new ArrayList<>();
    private final ArrayList<String> optionsSet2 = new ArrayList<>();
    /**
     * setOptionsSet can replace this list, storing the caller's list itself, so the caller's later
     * changes show here; passing null makes getOptionsSet return null.
     */
    public ArrayList<String> optionsSet = new ArrayList<>();

    public String getButton_type() {
        return button_type;
    }

    public String getF1Dt() {
        return f1Dt;
    }

    public String getF2Dt() {
        return f2Dt;
    }

    public ArrayList<String> getOptionSet1() {
        return optionsSet1;
    }

    public ArrayList<String> getOptionSet2() {
        return optionsSet2;
    }

    public ArrayList<String> getOptionsSet() {
        return optionsSet;
    }

    public String getQid() {
        return qid;
    }

    public String getQuestion() {
        return question;
    }

    public String getTooltip() {
        return tooltip;
    }

    public String getType() {
        return type;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }

    public void setF1Dt(String f1Dt) {
        this.f1Dt = f1Dt;
    }

    public void setF2Dt(String f2Dt) {
        this.f2Dt = f2Dt;
    }

    public void setOptionSet1(ArrayList<String> optionSet1) {
        AppLogger.e("Questionnaire", "optionSet1 :" + optionSet1.toString());
    }

    public void setOptionsSet(ArrayList<String> optionsSet) {
        this.optionsSet = optionsSet;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void setType(String type) {
        this.type = type;
    }
}
