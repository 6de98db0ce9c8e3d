/*
 * Serializable holder for one EMI option, with tenure, emi and interest as whole ints and roi as a
 * double, each with a getter and setter.
 */
package com.fenlanix.android.model.idfc.IIFL;

import java.io.Serializable;

public class IIFLEmi implements Serializable {
    private int tenure, emi;
    private int interest;
    /**
     * The only fractional field; the other three values cannot hold decimals.
     */
    private double roi;

    public int getTenure() {
        return tenure;
    }

    public void setTenure(int tenure) {
        this.tenure = tenure;
    }

    public int getEmi() {
        return emi;
    }

    public void setEmi(int emi) {
        this.emi = emi;
    }

    public int getInterest() {
        return interest;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public double getRoi() {
        return roi;
    }

    public void setRoi(double roi) {
        this.roi = roi;
    }
}
