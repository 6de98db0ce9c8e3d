/*
 * Serializable step-two payload holding status strings, a lender list, an optional Plcc card block
 * and a list of AppStatus entries. Setters let callers replace the two lists.
 */
package com.fenlanix.android.NewPL.Models;

import com.fenlanix.android.pl.model.PLLenderData;

import java.io.Serializable;
import java.util.ArrayList;

public class PLStepTwoResponseData implements Serializable {


    public String cibilPull;
    public String crEligible;

    public String expReportScore;

    public String nbfc;
    public String cibilUserType;
    public String eligible;
    public String AppDownloadUrl;
    public String cleverTapCibil;
    public String processMode;

    public ArrayList<PLLenderData> lenderList;

    public Plcc plcc;


    public class Plcc implements Serializable {
        public String lender_id;
        public String lender_name;
        public String card_type;
        public String card_name;
    }
    /**
     * Declares no fields, so an instance carries no data.
     */
    public class CheckCibil implements Serializable {

    }

    /**
     * Private, so it is reached only through getAppStatus and setAppStatus.
     */
    private ArrayList<AppStatus> appStatus;

    public ArrayList<AppStatus> getAppStatus() {
        return appStatus;
    }

    /**
     * Returns "0" for "2" or "7" and eligible itself otherwise, for example "1" stays "1";
     * eligible must be non-null because equalsIgnoreCase is called on it.
     */
    public String getEligible() {
        return (eligible.equalsIgnoreCase("2") || eligible.equalsIgnoreCase("7")) ? "0" : eligible;
    }

    public ArrayList<PLLenderData> getLenderList() {
        return lenderList;
    }

    public void setAppStatus(ArrayList<AppStatus> appStatus) {
        this.appStatus = appStatus;
    }

    public void setLenderList(ArrayList<PLLenderData> lenderList) {
        this.lenderList = lenderList;
    }
}
