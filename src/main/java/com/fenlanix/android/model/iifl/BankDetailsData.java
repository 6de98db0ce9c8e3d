/*
 * Holds a bank-details payload: a list of BankName entries, a list of AcntType entries, the chosen
 * bank name, account number and account type, and a perfios flag. Accessor names often differ from
 * the field names, so code that maps by field name uses bank_list, ac_type_list, Bank_name and
 * is_perfios.
 */
package com.fenlanix.android.model.iifl;

import java.util.ArrayList;

public class BankDetailsData {
    private ArrayList<BankName> bank_list;
    private ArrayList<AcntType> ac_type_list;
    private String Bank_name;
    private String account_number;
    private String account_type;

    /**
     * Reads is_perfios, which is declared further down; instance fields can be used from any
     * method whatever their position.
     */
    public String getPerfiosFlag() {
        return is_perfios;
    }

    public void setPerfiosFlag(String is_perfios) {
        this.is_perfios = is_perfios;
    }

    /**
     * A string rather than a boolean, so callers must compare its text to decide whether the flag
     * is on.
     */
    private String is_perfios;

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getBank_name() {
        return Bank_name;
    }

    public void setBank_name(String bank_name) {
        Bank_name = bank_name;
    }


    /**
     * Stores into ac_type_list; this setter and getAcntType are its only accessors.
     */
    public void setAcntType(ArrayList<AcntType> acntType) {
        this.ac_type_list = acntType;
    }

    /**
     * Returns the stored bank_list itself, so changes the caller makes alter this object.
     */
    public ArrayList<BankName> getBankNames() {
        return bank_list;
    }

    public void setBankNames(ArrayList<BankName> bankNames) {
        this.bank_list = bankNames;

    }

    public ArrayList<AcntType> getAcntType() {
        return ac_type_list;
    }

}
