/*
 * Static factories that return option lists for several form dropdowns as KeyValueModel pairs:
 * business age, address proofs, address type, company type, profession, organization type and
 * designation. Each method allocates a new list and new entries on every call, so lists are
 * independent between callers. Most lists use numeric strings as keys, but getAddressProofListPQ
 * uses text codes, so keys from different methods are not interchangeable. The class is abstract
 * and holds no state.
 */
package com.fenlanix.android.pl.model;

import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import java.util.ArrayList;

public abstract class BusinessModelUic{

        /**
         * Same choices and keys as BusinessModel.getBusinessAgeList, but built as KeyValueModel
         * with the label in setValue. The key is the month bound: "12 - 24 Months" yields "24",
         * and "More than 24 Months" yields "36".
         */
        public static ArrayList<KeyValueModel> getBusinessAgeList() {
            // Capacity 4 is a hint only; the fifth add grows the list to size 5.
            ArrayList<KeyValueModel> moduleList = new ArrayList<>(4);
            KeyValueModel kyc = new KeyValueModel();
            kyc.setValue("Below 3 Months");
            kyc.setKey("3");
            moduleList.add(kyc);

            KeyValueModel kyc1 = new KeyValueModel();
            kyc1.setValue("3 - 6 Months");
            kyc1.setKey("6");
            moduleList.add(kyc1);

            KeyValueModel kyc2 = new KeyValueModel();
            kyc2.setValue("6 - 12 Months");
            kyc2.setKey("12");
            moduleList.add(kyc2);

            KeyValueModel kyc3 = new KeyValueModel();
            kyc3.setValue("12 - 24 Months");
            kyc3.setKey("24");
            moduleList.add(kyc3);

            KeyValueModel kyc4 = new KeyValueModel();
            kyc4.setValue("More than 24 Months");
            kyc4.setKey("36");
            moduleList.add(kyc4);
            return moduleList;
        }

    /**
     * Five address proofs keyed "1" to "5". Keys "4" and "5" are utility bills here, whereas in
     * AddressProofData.getDesignation the same keys are other documents, so a key must be read
     * against the list that produced it.
     */
    public static ArrayList<KeyValueModel> getAddressProofListPQAdditional() {

        // Initial capacity 3 is below the five entries added. ArrayList grows on demand, so the
        // capacity only affects allocation, not content.
        ArrayList<KeyValueModel> moduleList = new ArrayList<>(3);
        KeyValueModel kyc = new KeyValueModel();
        kyc.setValue("Passport");
        kyc.setKey("1");
        moduleList.add(kyc);

        KeyValueModel kyc1 = new KeyValueModel();
        kyc1.setValue("Driving License");
        kyc1.setKey("2");
        moduleList.add(kyc1);

        KeyValueModel kyc2 = new KeyValueModel();
        kyc2.setValue("Voter Id");
        kyc2.setKey("3");
        moduleList.add(kyc2);

        KeyValueModel kyc3 = new KeyValueModel();
        kyc3.setValue("Electricity Bill");
        kyc3.setKey("4");
        moduleList.add(kyc3);

        KeyValueModel kyc4 = new KeyValueModel();
        kyc4.setValue("Telephone Bill");
        kyc4.setKey("5");
        moduleList.add(kyc4);
        return moduleList;
    }

    /**
     * Thirteen address-proof choices whose keys are compact text codes built from the label
     * without spaces. For example, "Fixed Line Phone Bill" sends "FLPBill". The list ends with a
     * catch-all "Other" whose key equals its label.
     */
    public static ArrayList<KeyValueModel> getAddressProofListPQ() {

        ArrayList<KeyValueModel> moduleList = new ArrayList<>(3);
        KeyValueModel kyc = new KeyValueModel();
        kyc.setValue("Aadhaar Card");
        kyc.setKey("AadhaarCard");
        moduleList.add(kyc);

        KeyValueModel kyc1 = new KeyValueModel();
        kyc1.setValue("Driving License");
        kyc1.setKey("DrivingLicense");
        moduleList.add(kyc1);

        KeyValueModel kyc2 = new KeyValueModel();
        kyc2.setValue("Voter Id");
        kyc2.setKey("VoterId");
        moduleList.add(kyc2);

        KeyValueModel kyc3 = new KeyValueModel();
        kyc3.setValue("Electricity Bill");
        kyc3.setKey("ElectricityBill");
        moduleList.add(kyc3);

        KeyValueModel kyc4 = new KeyValueModel();
        kyc4.setValue("Water Bill");
        kyc4.setKey("WaterBill");
        moduleList.add(kyc4);

        KeyValueModel kyc5 = new KeyValueModel();
        kyc5.setValue("Fixed Line Phone Bill");
        kyc5.setKey("FLPBill");
        moduleList.add(kyc5);

        KeyValueModel kyc6 = new KeyValueModel();
        kyc6.setValue("Gas Connection Bill");
        kyc6.setKey("GasConBill");
        moduleList.add(kyc6);

        KeyValueModel kyc7 = new KeyValueModel();
        kyc7.setValue("Postpaid Mobile Phone");
        kyc7.setKey("PostpaidMobilePh");
        moduleList.add(kyc7);

        KeyValueModel kyc8 = new KeyValueModel();
        kyc8.setValue("Passport");
        kyc8.setKey("Passport");
        moduleList.add(kyc8);

        KeyValueModel kyc9 = new KeyValueModel();
        kyc9.setValue("Driving License");
        kyc9.setKey("DrivingLicense");
        moduleList.add(kyc9);

        KeyValueModel kyc10 = new KeyValueModel();
        kyc10.setValue("Wifi /Broadband Bill");
        kyc10.setKey("WifiBroadbandBill");
        moduleList.add(kyc10);

        KeyValueModel kyc11 = new KeyValueModel();
        kyc11.setValue("Rent Agreement");
        kyc11.setKey("RentAgreement");
        moduleList.add(kyc11);

        KeyValueModel kyc12 = new KeyValueModel();
        kyc12.setValue("Other");
        kyc12.setKey("Other");
        moduleList.add(kyc12);
        return moduleList;
    }


    /**
     * Address type options keyed "1" to "4". Key "4" stands for "Unspecified", so a stored "4"
     * records no specific address type.
     */
    public static ArrayList<KeyValueModel> getAddressTypeList() {

            ArrayList<KeyValueModel> moduleList = new ArrayList<>(4);
            KeyValueModel kyc = new KeyValueModel();
            kyc.setValue("Residential");
            kyc.setKey("1");
            moduleList.add(kyc);

            KeyValueModel kyc1 = new KeyValueModel();
            kyc1.setValue("Business");
            kyc1.setKey("2");
            moduleList.add(kyc1);

            KeyValueModel kyc2 = new KeyValueModel();
            kyc2.setValue("Registered office");
            kyc2.setKey("3");
            moduleList.add(kyc2);

            KeyValueModel kyc3 = new KeyValueModel();
            kyc3.setValue("Unspecified");
            kyc3.setKey("4");
            moduleList.add(kyc3);
            return moduleList;
        }

    /**
     * Company type options keyed "1" to "4". These keys do not line up with
     * BusinessModel.getBusinessAsPL, which sends label text such as "Partnership" instead of "2".
     */
    public static ArrayList<KeyValueModel> getCompanyTypeList() {

        ArrayList<KeyValueModel> moduleList = new ArrayList<>(4);
        KeyValueModel kyc = new KeyValueModel();
        kyc.setValue("Proprietorship");
        kyc.setKey("1");
        moduleList.add(kyc);

        KeyValueModel kyc1 = new KeyValueModel();
        kyc1.setValue("Partnership");
        kyc1.setKey("2");
        moduleList.add(kyc1);

        KeyValueModel kyc2 = new KeyValueModel();
        kyc2.setValue("Private Ltd. Company");
        kyc2.setKey("3");
        moduleList.add(kyc2);

        KeyValueModel kyc3 = new KeyValueModel();
        kyc3.setValue("HUF");
        kyc3.setKey("4");
        moduleList.add(kyc3);
        return moduleList;
    }

    /**
     * Profession options keyed "1" to "6", with "Others" last as key "6". The six entries exceed
     * the initial capacity of 4, and the list grows to fit them.
     */
    public static ArrayList<KeyValueModel> getProfessionList() {

        ArrayList<KeyValueModel> moduleList = new ArrayList<>(4);
        KeyValueModel kyc = new KeyValueModel();
        kyc.setValue("Architect");
        kyc.setKey("1");
        moduleList.add(kyc);

        KeyValueModel kyc1 = new KeyValueModel();
        kyc1.setValue("CA");
        kyc1.setKey("2");
        moduleList.add(kyc1);

        KeyValueModel kyc2 = new KeyValueModel();
        kyc2.setValue("Consultant");
        kyc2.setKey("3");
        moduleList.add(kyc2);

        KeyValueModel kyc3 = new KeyValueModel();
        kyc3.setValue("Doctor");
        kyc3.setKey("4");
        moduleList.add(kyc3);

        KeyValueModel kyc4 = new KeyValueModel();
        kyc4.setValue("Lawyer");
        kyc4.setKey("5");
        moduleList.add(kyc4);

        KeyValueModel kyc5 = new KeyValueModel();
        kyc5.setValue("Others");
        kyc5.setKey("6");
        moduleList.add(kyc5);
        return moduleList;
    }

    /**
     * Organization types keyed "1" to "9", with "Others" as "9". Labels are stored exactly as
     * written, including mixed abbreviations such as "Public Limited Co" and "Private Limited
     * Co.".
     */
    public static ArrayList<KeyValueModel> getOrganizationTypeList() {

        ArrayList<KeyValueModel> moduleList = new ArrayList<>(4);
        KeyValueModel kyc = new KeyValueModel();
        kyc.setValue("Educational Institute");
        kyc.setKey("1");
        moduleList.add(kyc);

        KeyValueModel kyc1 = new KeyValueModel();
        kyc1.setValue("Central/State Govt");
        kyc1.setKey("2");
        moduleList.add(kyc1);

        KeyValueModel kyc2 = new KeyValueModel();
        kyc2.setValue("Govt. Undertaking");
        kyc2.setKey("3");
        moduleList.add(kyc2);

        KeyValueModel kyc3 = new KeyValueModel();
        kyc3.setValue("MNC");
        kyc3.setKey("4");
        moduleList.add(kyc3);

        KeyValueModel kyc4 = new KeyValueModel();
        kyc4.setValue("Public Limited Co");
        kyc4.setKey("5");
        moduleList.add(kyc4);

        KeyValueModel kyc5 = new KeyValueModel();
        kyc5.setValue("Private Limited Co.");
        kyc5.setKey("6");
        moduleList.add(kyc5);

        KeyValueModel kyc6 = new KeyValueModel();
        kyc6.setValue("PSU");
        kyc6.setKey("7");
        moduleList.add(kyc6);

        KeyValueModel kyc7 = new KeyValueModel();
        kyc7.setValue("Proprietorship/Partnership");
        kyc7.setKey("8");
        moduleList.add(kyc7);

        KeyValueModel kyc8 = new KeyValueModel();
        kyc8.setValue("Others");
        kyc8.setKey("9");
        moduleList.add(kyc8);
        return moduleList;
    }

    /**
     * Designation options keyed "1" to "11", built in a default-capacity list. Unlike the other
     * methods here it sets the key before the value, which makes no difference to the result.
     * Labels are kept verbatim, so any code matching on label text has to match them character for
     * character.
     */
    public static ArrayList<KeyValueModel> getDesignationList() {

        ArrayList<KeyValueModel> moduleList = new ArrayList<>();
        KeyValueModel kyc = new KeyValueModel();
        kyc.setKey("1");
        kyc.setValue("Accountant");
        moduleList.add(kyc);

        KeyValueModel kyc1 = new KeyValueModel();
        kyc1.setKey("2");
        kyc1.setValue("Assistant Manger");
        moduleList.add(kyc1);

        KeyValueModel kyc2 = new KeyValueModel();
        kyc2.setKey("3");
        kyc2.setValue("Assistant Vice president");
        moduleList.add(kyc2);

        KeyValueModel kyc3 = new KeyValueModel();
        kyc3.setKey("4");
        kyc3.setValue("Consultant");
        moduleList.add(kyc3);

        KeyValueModel kyc4 = new KeyValueModel();
        kyc4.setKey("5");
        kyc4.setValue("Engineer");
        moduleList.add(kyc4);

        KeyValueModel kyc5 = new KeyValueModel();
        kyc5.setKey("6");
        kyc5.setValue("Executive / Officer");
        moduleList.add(kyc5);

        KeyValueModel kyc6 = new KeyValueModel();
        kyc6.setKey("7");
        kyc6.setValue("Teacher / Professor");
        moduleList.add(kyc6);

        KeyValueModel kyc7 = new KeyValueModel();
        kyc7.setKey("8");
        kyc7.setValue("Manager");
        moduleList.add(kyc7);

        KeyValueModel kyc8 = new KeyValueModel();
        kyc8.setKey("9");
        kyc8.setValue("Software Engineer");
        moduleList.add(kyc8);

        KeyValueModel kyc9 = new KeyValueModel();
        kyc9.setKey("10");
        kyc9.setValue("Team leader / Supervisor");
        moduleList.add(kyc9);

        KeyValueModel kyc10 = new KeyValueModel();
        kyc10.setKey("11");
        kyc10.setValue("Vice President");
        moduleList.add(kyc10);
        return moduleList;
    }
}
