/*
 * Provides option lists for several form fields. The instance field salaryList holds bank options
 * that the no-argument constructor fills with sixteen entries, and Gson can also read that field
 * from a response under "salaryList" or "bank_list". The static methods each build a new list per
 * call for address proofs, office designations, salary payment modes and relations, with no shared
 * state. Every option pairs a display label set by setName with a string code set by setValue.
 */
package com.fenlanix.android.model.cc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class SalaryModeList {

    /**
     * When Gson builds this class it runs the no-argument constructor first, so the default bank
     * list is in place; a "salaryList" or "bank_list" key in the JSON then replaces the whole
     * list, while a missing key leaves the defaults.
     */
    @SerializedName(value = "salaryList", alternate = "bank_list")
    public ArrayList<BusinessOption> salaryList;

    /**
     * Returns thirteen address-proof options in display order. Codes are mostly the label with
     * spaces removed, as "Voter Id" becomes "VoterId", and a few are shortened, as "Fixed Line
     * Phone Bill" becomes "FLPBill".
     */
    public static ArrayList<BusinessOption> getAddressProofListPQ() {
        // The capacity argument is only a starting size; ArrayList grows as entries are added, so
        // the returned list holds all thirteen.
        ArrayList<BusinessOption> businessOptions = new ArrayList<BusinessOption>(3);
        BusinessOption businessOption = new BusinessOption();
        businessOption.setName("Aadhaar Card");
        businessOption.setValue("AadhaarCard");
        businessOptions.add(businessOption);

        BusinessOption businessOption1 = new BusinessOption();
        businessOption1.setName("Driving License");
        businessOption1.setValue("DrivingLicense");
        businessOptions.add(businessOption1);

        BusinessOption businessOption2 = new BusinessOption();
        businessOption2.setName("Voter Id");
        businessOption2.setValue("VoterId");
        businessOptions.add(businessOption2);


        BusinessOption businessOptions3 = new BusinessOption();
        businessOptions3.setName("Electricity Bill");
        businessOptions3.setValue("ElectricityBill");
        businessOptions.add(businessOptions3);

        BusinessOption businessOption4 = new BusinessOption();
        businessOption4.setName("Water Bill");
        businessOption4.setValue("WaterBill");
        businessOptions.add(businessOption4);

        BusinessOption businessOption5 = new BusinessOption();
        businessOption5.setName("Fixed Line Phone Bill");
        businessOption5.setValue("FLPBill");
        businessOptions.add(businessOption5);

        BusinessOption businessOption6 = new BusinessOption();
        businessOption6.setName("Gas Connection Bill");
        businessOption6.setValue("GasConBill");
        businessOptions.add(businessOption6);

        BusinessOption businessOption7 = new BusinessOption();
        businessOption7.setName("Postpaid Mobile Phone");
        businessOption7.setValue("PostpaidMobilePh");
        businessOptions.add(businessOption7);

        BusinessOption businessOption8 = new BusinessOption();
        businessOption8.setName("Passport");
        businessOption8.setValue("Passport");
        businessOptions.add(businessOption8);

        BusinessOption businessOption9 = new BusinessOption();
        businessOption9.setName("Driving License");
        businessOption9.setValue("DrivingLicense");
        businessOptions.add(businessOption9);

        BusinessOption businessOption10 = new BusinessOption();
        businessOption10.setName("Wifi /Broadband Bill");
        businessOption10.setValue("WifiBroadbandBill");
        businessOptions.add(businessOption10);

        BusinessOption businessOption11 = new BusinessOption();
        businessOption11.setName("Rent Agreement");
        businessOption11.setValue("RentAgreement");
        businessOptions.add(businessOption11);

        BusinessOption businessOption12 = new BusinessOption();
        businessOption12.setName("Other");
        businessOption12.setValue("Other");
        businessOptions.add(businessOption12);

        return businessOptions;
    }



    /**
     * Returns four designation options ordered from Executive up to Leadership role; each code is
     * identical to its label, so the chosen value reads as the display text.
     */
    public static ArrayList<BusinessOption> getOfficeDesignationPQ() {
        // Starting capacity only; the list grows to hold all four entries.
        ArrayList<BusinessOption> businessOptions = new ArrayList<BusinessOption>(2);
        BusinessOption businessOption = new BusinessOption();
        businessOption.setName("Executive");
        businessOption.setValue("Executive");
        businessOptions.add(businessOption);

        BusinessOption businessOption1 = new BusinessOption();
        businessOption1.setName("Middle Management");
        businessOption1.setValue("Middle Management");
        businessOptions.add(businessOption1);

        BusinessOption businessOption2 = new BusinessOption();
        businessOption2.setName("Sr.Management");
        businessOption2.setValue("Sr.Management");
        businessOptions.add(businessOption2);

        BusinessOption businessOption3 = new BusinessOption();
        businessOption3.setName("Leadership role");
        businessOption3.setValue("Leadership role");
        businessOptions.add(businessOption3);

        return businessOptions;
    }


    /**
     * Returns three salary payment modes. Codes are mixed: bank transfer uses the letters "BT",
     * while cash and cheque use "13" and "14", so callers must compare codes as strings, since
     * Integer.parseInt("BT") would throw NumberFormatException.
     */
    public static ArrayList<BusinessOption> getSalaryListPQ() {
        ArrayList<BusinessOption> businessOptions = new ArrayList<BusinessOption>(3);
        BusinessOption businessOption = new BusinessOption();
        businessOption.setName("Bank Transfer");
        businessOption.setValue("BT");
        businessOptions.add(businessOption);

        BusinessOption businessOption1 = new BusinessOption();
        businessOption1.setName("By Cash");
        businessOption1.setValue("13");
        businessOptions.add(businessOption1);

        BusinessOption businessOption2 = new BusinessOption();
        businessOption2.setName("By Cheque");
        businessOption2.setValue("14");
        businessOptions.add(businessOption2);


        return businessOptions;
    }

    /**
     * Returns two relation options, Father and Husband, whose codes equal their labels; the
     * capacity of 2 matches the entry count.
     */
    public static ArrayList<BusinessOption> getUserRelationPQ() {
        ArrayList<BusinessOption> businessOptions = new ArrayList<BusinessOption>(2);
        BusinessOption businessOption = new BusinessOption();
        businessOption.setName("Father");
        businessOption.setValue("Father");
        businessOptions.add(businessOption);

        BusinessOption businessOption1 = new BusinessOption();
        businessOption1.setName("Husband");
        businessOption1.setValue("Husband");
        businessOptions.add(businessOption1);

        return businessOptions;
    }

    /**
     * Fills salaryList with fifteen named banks and a final "Others" entry. Codes are integer
     * strings that are neither contiguous nor in list order: Others comes last but carries "10",
     * and 4, 13 and 14 are unused between 1 and 19. The position of an entry therefore says
     * nothing about its code; index 3, for example, is Yes Bank with code "5".
     */
    public SalaryModeList() {
        // A new list is built for each instance, so edits to one instance's list do not reach
        // another.
        salaryList = new ArrayList<>();
        BusinessOption bankBusinessOption = new BusinessOption();
        bankBusinessOption.setName("SBI Bank");
        bankBusinessOption.setValue("1");
        salaryList.add(bankBusinessOption);

        BusinessOption bankBusinessOption1 = new BusinessOption();
        bankBusinessOption1.setName("HDFC Bank");
        bankBusinessOption1.setValue("2");
        salaryList.add(bankBusinessOption1);

        BusinessOption bankBusinessOption2 = new BusinessOption();
        bankBusinessOption2.setName("ICICI Bank");
        bankBusinessOption2.setValue("3");
        salaryList.add(bankBusinessOption2);

        BusinessOption bankBusinessOption3 = new BusinessOption();
        bankBusinessOption3.setName("Yes Bank");
        bankBusinessOption3.setValue("5");
        salaryList.add(bankBusinessOption3);


        BusinessOption bankBusinessOption5 = new BusinessOption();
        bankBusinessOption5.setName("Citi Bank");
        bankBusinessOption5.setValue("6");
        salaryList.add(bankBusinessOption5);

        BusinessOption bankBusinessOption6 = new BusinessOption();
        bankBusinessOption6.setName("HSBC Bank");
        bankBusinessOption6.setValue("7");
        salaryList.add(bankBusinessOption6);

        BusinessOption bankBusinessOption7 = new BusinessOption();
        bankBusinessOption7.setName("RBL Bank");
        bankBusinessOption7.setValue("8");
        salaryList.add(bankBusinessOption7);

        BusinessOption bankBusinessOption8 = new BusinessOption();
        bankBusinessOption8.setName("AXIS Bank");
        bankBusinessOption8.setValue("9");
        salaryList.add(bankBusinessOption8);

        BusinessOption bankBusinessOption9 = new BusinessOption();
        bankBusinessOption9.setName("Bank of Baroda");
        bankBusinessOption9.setValue("11");
        salaryList.add(bankBusinessOption9);

        BusinessOption bankBusinessOption10 = new BusinessOption();
        bankBusinessOption10.setName("Bank of India");
        bankBusinessOption10.setValue("12");
        salaryList.add(bankBusinessOption10);

        BusinessOption bankBusinessOption11 = new BusinessOption();
        bankBusinessOption11.setName("Central Bank of India");
        bankBusinessOption11.setValue("15");
        salaryList.add(bankBusinessOption11);

        BusinessOption bankBusinessOption12 = new BusinessOption();
        bankBusinessOption12.setName("Kotak Bank");
        bankBusinessOption12.setValue("16");
        salaryList.add(bankBusinessOption12);

        BusinessOption bankBusinessOption13 = new BusinessOption();
        bankBusinessOption13.setName("PNB Bank");
        bankBusinessOption13.setValue("17");
        salaryList.add(bankBusinessOption13);

        BusinessOption bankBusinessOption14 = new BusinessOption();
        bankBusinessOption14.setName("Standard chartered Bank");
        bankBusinessOption14.setValue("18");
        salaryList.add(bankBusinessOption14);

        BusinessOption bankBusinessOption15 = new BusinessOption();
        bankBusinessOption15.setName("Union Bank");
        bankBusinessOption15.setValue("19");
        salaryList.add(bankBusinessOption15);

        // Added after Union Bank so that Others stays at the end of the list despite its lower
        // code.
        BusinessOption bankBusinessOption4 = new BusinessOption();
        bankBusinessOption4.setName("Others");
        bankBusinessOption4.setValue("10");
        salaryList.add(bankBusinessOption4);
    }

}
