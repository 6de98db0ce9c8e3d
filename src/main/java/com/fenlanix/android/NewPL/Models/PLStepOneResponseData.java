/*
 * Payload of the step-one reply, read mostly through public fields, with getters that normalize
 * eligible and expose q_id and temp_indentifier.
 */
package com.fenlanix.android.NewPL.Models;

public class PLStepOneResponseData {

    public String Amount;
    public String ImageUrl;
    public String Tnc;
    public String ctcEligible;
    public String eligible;
    public String isPaytm;
    public String listedComp;
    public String temp_indentifier;
    public String lcityid;
    public String forceC2c;
    private String q_id;

    /**
     * Same folding as the other step payloads: "2" or "7" yield "0" and anything else passes
     * through; eligible must be set.
     */
    public String getEligible() {
        return (eligible.equalsIgnoreCase("2") || eligible.equalsIgnoreCase("7")) ? "0" : eligible;
    }

    public String getQId() {
        return q_id;
    }

    public String getTempIdentifier(){
        return temp_indentifier;
    }
}
