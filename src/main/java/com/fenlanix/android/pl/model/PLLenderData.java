/*
 * Serializable model for one lender offer, filled by Gson from JSON. Several fields accept two
 * JSON keys through SerializedName alternates, so one class can read either key style; unannotated
 * fields match keys named exactly as the field. Only some fields have setters, and the rest are
 * read-only after parsing. The isSelected flag is the only boolean and is toggled through
 * setSelected. Every field is a String or a boolean, so Java serialization of the object needs no
 * extra handling.
 */
package com.fenlanix.android.pl.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PLLenderData  implements Serializable {
   /**
    * Gson fills this from "bankName" or "nb_name" and always writes it back as "bankName". The
    * other annotated fields below follow the same pattern with their own key pairs.
    */
   @SerializedName(alternate = "nb_name", value = "bankName")
    private String bankName;
    private String offer_description;

    @SerializedName(alternate = "img_path", value = "bankLogo")
    private String bankLogo;

    /**
     * Public and separate from loanRange below: it is filled only from the "loan_range" key, while
     * loanRange reads "loanRange" or "nb_loan_amount".
     */
    public String loan_range;
    private String nb_savings;
    private String nb_pre_payment;

    @SerializedName(alternate = "nb_interest_rate", value = "interestRate")
    private String interestRate;

    @SerializedName(alternate = "nb_processing_fee", value = "processingFee")
    private String processingFee;

    /**
     * Either "lenderId" or "nbfc_id" in the JSON lands here. If both keys appear, Gson keeps
     * whichever it reads last.
     */
    @SerializedName(alternate = "nbfc_id", value = "lenderId")
    private String lenderId;

    /**
     * Not the same field as loan_range. getLoanRange and setLoanRange work only on this one.
     */
    @SerializedName(alternate = "nb_loan_amount", value = "loanRange")
    private String loanRange;

    @SerializedName(alternate = "nb_tenure", value = "loanTenure")
    private String loanTenure;

    /**
     * Plain key-named fields with no annotation. Only some have getters, and only emi has a
     * setter.
     */
    private String emi;
    private String default_loan_amount;
    private String default_loan_tenure;
    private String rating;
    private String nb_id;
    private String admin_id;
    private String nb_priority;
    private String nb_crdate;
    private String is_download_app;

    /**
     * Defaults to false when the JSON lacks an "isSelected" key. It is otherwise changed only
     * through setSelected.
     */
    private boolean isSelected;
    /**
     * The start and end range fields have no accessors here, so only code with field access or
     * Gson reflection reaches them.
     */
    private String nb_loan_amt_start_range;
    private String nb_loan_amt_end_range;
    private String nb_loan_tenure_start_range;
    private String nb_loan_tenure_end_range;

    public String getAdmin_id() {
        return admin_id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getProcessingFee() {
        return processingFee;
    }

    public void setProcessingFee(String processingFee) {
        this.processingFee = processingFee;
    }

    public String getLenderId() {
        return lenderId;
    }

    public void setLenderId(String lenderId) {
        this.lenderId = lenderId;
    }

    public String getRating() {
        return rating;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDefault_loan_amount() {
        return default_loan_amount;
    }



    public String getDefault_loan_tenure() {
        return default_loan_tenure;
    }

    public String getNb_id() {
        return nb_id;
    }

    public String getLoanRange() {
        return loanRange;
    }

    public void setLoanRange(String loanRange) {
        this.loanRange = loanRange;
    }

    public String getEmi() {
        return emi;
    }

    public void setEmi(String emi) {
        this.emi = emi;
    }

    public String getLoanTenure() {
        return loanTenure;
    }

    public String getNb_crdate() {
        return nb_crdate;
    }

    public String getIs_download_app() {
        return is_download_app;
    }

    public String getOffer_description() {
        return offer_description;
    }

}
