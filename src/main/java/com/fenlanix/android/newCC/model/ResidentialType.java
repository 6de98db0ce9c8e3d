/*
 * Supplies fixed residence-type options as key/value pairs for drop-down widgets. Each instance
 * builds a five-entry list in its constructor and returns it from getResidenceTypeList. The static
 * ResidentialTypeIDB builds a separate seven-entry list whose keys differ for the same labels.
 */
package com.fenlanix.android.newCC.model;

import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import java.util.ArrayList;

public class ResidentialType {

    /**
     * Each instance owns its own list. getResidenceTypeList returns this same object, so a
     * caller's changes show up in later calls on that instance.
     */
    ArrayList<KeyValueModel> residenceTypeList=new ArrayList<>();


    /**
     * Insertion order is display order, and keys run "1" to "5": Owned 1, Living with Parents 2,
     * Rented 3, PG 4, Company Provided 5.
     */
    public ResidentialType(){

        KeyValueModel Owned = new KeyValueModel();
        Owned.setValue("Owned");
        Owned.setKey("1");
        residenceTypeList.add(Owned);

        KeyValueModel Livingwithparents = new KeyValueModel();
        Livingwithparents.setValue("Living with Parents");
        Livingwithparents.setKey("2");
        residenceTypeList.add(Livingwithparents);

        KeyValueModel Rented = new KeyValueModel();
        Rented.setValue("Rented");
        Rented.setKey("3");
        residenceTypeList.add(Rented);

        KeyValueModel PG = new KeyValueModel();
        PG.setValue("PG");
        PG.setKey("4");
        residenceTypeList.add(PG);

        KeyValueModel CompanyProvided = new KeyValueModel();
        CompanyProvided.setValue("Company Provided");
        CompanyProvided.setKey("5");
        residenceTypeList.add(CompanyProvided);

    }

    /*
     Alternate residence type list with its own keys
     */
    public static ArrayList<KeyValueModel> ResidentialTypeIDB(){

        // A new list is built on every call, so callers may change it freely. Its keys do not
        // match the instance list: PG is "3" here but "4" there, and Living with Parents is "5"
        // here but "2" there.
        ArrayList<KeyValueModel> residenceTypeListIdb = new ArrayList<>();

        KeyValueModel Owned = new KeyValueModel();
        Owned.setValue("Owned");
        Owned.setKey("1");
        residenceTypeListIdb.add(Owned);

        KeyValueModel PG = new KeyValueModel();
        PG.setValue("PG");
        PG.setKey("3");
        residenceTypeListIdb.add(PG);

        KeyValueModel CompanyProvided = new KeyValueModel();
        CompanyProvided.setValue("Company Provided");
        CompanyProvided.setKey("4");
        residenceTypeListIdb.add(CompanyProvided);

        KeyValueModel Livingwithparents = new KeyValueModel();
        Livingwithparents.setValue("Living with Parents");
        Livingwithparents.setKey("5");
        residenceTypeListIdb.add(Livingwithparents);

        // Three rented variants with keys "6" to "8" take the place of the instance list's single
        // Rented entry.
        KeyValueModel RentedwithFamily = new KeyValueModel();
        RentedwithFamily.setValue("Rented with family");
        RentedwithFamily.setKey("6");
        residenceTypeListIdb.add(RentedwithFamily);

        KeyValueModel RentedwithFriend = new KeyValueModel();
        RentedwithFriend.setValue("Rented with friends");
        RentedwithFriend.setKey("7");
        residenceTypeListIdb.add(RentedwithFriend);

        KeyValueModel StayingAlone = new KeyValueModel();
        StayingAlone.setValue("Rented staying alone");
        StayingAlone.setKey("8");
        residenceTypeListIdb.add(StayingAlone);

        return residenceTypeListIdb;
    }

    public ArrayList<KeyValueModel> getResidenceTypeList(){

        return residenceTypeList;
    }
}
