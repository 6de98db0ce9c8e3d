/*
 * Holds one eligibility result: amounts, rates and status values as strings, loan limits and a fee
 * as ints, and lists of IIFLEmi options and IIFLSteps steps. Some fields are public and also have
 * getters, some are package-private or private and reachable only through accessors, and several
 * public fields have a getter but no setter. Every getter returns the stored reference as it is,
 * so a caller that changes a returned list changes this object's list.
 */
package com.fenlanix.android.model.idfc.IIFL;

import java.util.ArrayList;

public class IIFLEligibleDetails {
    public String EligNbfcId;
    /**
     * Package-private, so code outside this package reaches it only through getIifl_roi and
     * setIifl_roi.
     */
    String iifl_roi;
    public String emi_status;
    /**
     * Money and score values are kept as strings, so callers must parse them before doing
     * arithmetic; a value that is not numeric fails only at that point.
     */
    public String ApprovedAmount, perfios_A_R, sms_A_R, cibil_user_type, avg_bank_bal, avg_bank_cr;
    /**
     * These default to 0 until assigned; eligLA, minLA and maxLA have no setters, so outside code
     * writes them through the public fields.
     */
    public int eligLA, minLA, procFee, maxLA;
    /**
     * Null until assigned; getIifl_emi hands back this same list, not a copy.
     */
    public ArrayList<IIFLEmi> iifl_emi;
    /**
     * Shares the IIFLSteps type with iifl_steps, so both lists can be read by the same
     * step-handling code.
     */
    public ArrayList<IIFLSteps> dmi_steps;
    public ArrayList<IIFLSteps> iifl_steps;
    /**
     * The only private lists here, read and replaced solely through getIifl_steps1/2 and
     * setIifl_steps1/2.
     */
    private ArrayList<IIFLSteps> iifl_steps1, iifl_steps2;

    public String getAvg_bank_bal() {
        return avg_bank_bal;
    }

    public void setAvg_bank_bal(String avg_bank_bal) {
        this.avg_bank_bal = avg_bank_bal;
    }

    public String getAvg_bank_cr() {
        return avg_bank_cr;
    }

    public void setAvg_bank_cr(String avg_bank_cr) {
        this.avg_bank_cr = avg_bank_cr;
    }

    public int getMaxLA() {
        return maxLA;
    }

    public String getCibil_user_type() {
        return cibil_user_type;
    }

    public void setCibil_user_type(String cibil_user_type) {
        this.cibil_user_type = cibil_user_type;
    }

    public String getEligNbfcId() {
        return EligNbfcId;
    }

    public void setEligNbfcId(String eligNbfcId) {
        EligNbfcId = eligNbfcId;
    }

    public ArrayList<IIFLEmi> getIifl_emi() {
        return iifl_emi;
    }

    public ArrayList<IIFLSteps> getIifl_steps1() {
        return iifl_steps1;
    }

    public void setIifl_steps1(ArrayList<IIFLSteps> iifl_steps1) {
        this.iifl_steps1 = iifl_steps1;
    }

    public ArrayList<IIFLSteps> getIifl_steps2() {
        return iifl_steps2;
    }

    public void setIifl_steps2(ArrayList<IIFLSteps> iifl_steps2) {
        this.iifl_steps2 = iifl_steps2;
    }


    public String getIifl_roi() {
        return iifl_roi;
    }

    public void setIifl_roi(String iifl_roi) {
        this.iifl_roi = iifl_roi;
    }

    public int getEligLA() {
        return eligLA;
    }


    public int getProcFee() {
        return procFee;
    }

    public void setProcFee(int procFee) {
        this.procFee = procFee;
    }

    public String getEmi_status() {
        return emi_status;
    }

    public int getMinLA() {
        return minLA;
    }


    public ArrayList<IIFLSteps> getDmi_steps() {
        return dmi_steps;
    }

    public ArrayList<IIFLSteps> getIifl_steps() {
        return iifl_steps;
    }

    public void setIifl_steps(ArrayList<IIFLSteps> iifl_steps) {
        this.iifl_steps = iifl_steps;
    }


}
