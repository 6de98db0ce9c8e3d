/*
 * Holds one bank dropdown list, chosen at construction and handed out through getDropDownList. The
 * no-argument constructor loads a general list of 29 banks keyed "1" to "29". The String
 * constructor switches on a bank id, and for id "6" it loads a shorter credit-card issuer list
 * keyed "0" to "10". The list lives in the single bankList field, so the constructor that runs
 * decides the content for the life of the object.
 */
package com.fenlanix.android.pl.model;

import android.text.TextUtils;

import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import java.util.ArrayList;

public class BankModel {

    /**
     * Assigned only by setDesignation or setDesignationKotak. It stays null when the String
     * constructor receives a null or empty id, or any id other than "6".
     */
    private ArrayList<KeyValueModel> bankList;

    public BankModel(){
        setDesignation();
    }

    /**
     * Picks the list by bank id. For "6" the Kotak list is built. For "1", "" or null nothing is
     * assigned, so getDropDownList later returns null and callers must handle that.
     */
    public BankModel(String sBankId){
        // The emptiness check also rejects null. This matters because a switch on a null String
        // throws NullPointerException.
        if(!TextUtils.isEmpty(sBankId)) {
            switch (sBankId) {
                case "6":
                    setDesignationKotak();
                    break;
                // Any other id leaves bankList unassigned instead of falling back to the general
                // list.
                default:
                    break;
            }
        }
    }

    /**
     * Replaces bankList with a new list of 29 banks whose keys are sequential strings "1" to "29".
     * The key passed on is this string: choosing "Canara Bank" yields "6", and "Kotak Mahindra
     * Bank" yields "14". The "6" tested in the String constructor is compared only with that
     * constructor's argument, not with these keys.
     */
    private void setDesignation(){

        bankList = new ArrayList<>();
        KeyValueModel keyValueModel = new KeyValueModel();
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("1");
        keyValueModel.setValue("Allahabad Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("2");
        keyValueModel.setValue("Andhra Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("3");
        keyValueModel.setValue("Bank of Baroda");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("4");
        keyValueModel.setValue("Bank of India");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("5");
        keyValueModel.setValue("Bank of Maharastra");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("6");
        keyValueModel.setValue("Canara Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("7");
        keyValueModel.setValue("Central Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("8");
        keyValueModel.setValue("Corporation Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("9");
        keyValueModel.setValue("Dena Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("10");
        keyValueModel.setValue("IDBI Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("11");
        keyValueModel.setValue("Indian Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("12");
        keyValueModel.setValue("IndusInd Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("13");
        keyValueModel.setValue("IOB");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("14");
        keyValueModel.setValue("Kotak Mahindra Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("15");
        keyValueModel.setValue("Oriental Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("16");
        keyValueModel.setValue("PNB");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("17");
        keyValueModel.setValue("Punjab & Sind");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("18");
        keyValueModel.setValue("RBL Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("19");
        keyValueModel.setValue("State Bank of Bikaner");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("20");
        keyValueModel.setValue("State Bank of India");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("21");
        keyValueModel.setValue("State Bank of Mysore");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("22");
        keyValueModel.setValue("State Bank Travancore");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("23");
        keyValueModel.setValue("Syndicate Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("24");
        keyValueModel.setValue("UCO Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("25");
        keyValueModel.setValue("Union Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("26");
        keyValueModel.setValue("United Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("27");
        keyValueModel.setValue("UTI - Gold");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("28");
        keyValueModel.setValue("Vijaya Bank");
        bankList.add(keyValueModel);
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("29");
        keyValueModel.setValue("Yes Bank");
        bankList.add(keyValueModel);
    }

    private void setDesignationKotak(){
        // A new list is created here, so calling this never appends to entries from an earlier
        // list.
        bankList = new ArrayList<>();

        KeyValueModel keyValueModel = new KeyValueModel();
        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("0");
        keyValueModel.setValue("I am using credit card from");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("1");
        keyValueModel.setValue("SBI");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("2");
        keyValueModel.setValue("HDFC");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("3");
        keyValueModel.setValue("ICICI");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("4");
        keyValueModel.setValue("AMEX");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("5");
        keyValueModel.setValue("Yes");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("6");
        keyValueModel.setValue("Citi");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("7");
        keyValueModel.setValue("HSBC");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("8");
        keyValueModel.setValue("RBLk");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("9");
        keyValueModel.setValue("AXIS");
        bankList.add(keyValueModel);

        keyValueModel = new KeyValueModel();
        keyValueModel.setKey("10");
        keyValueModel.setValue("Others");
        bankList.add(keyValueModel);
    }

    /**
     * Returns the field itself, not a copy, so a caller's edits change this model's list. The
     * result is null when the String constructor loaded nothing.
     */
    public ArrayList<KeyValueModel> getDropDownList(){
        return bankList;
    }


}
