/*
 * Supplies two residence lists. The constructor builds six current-residence options with numeric
 * string codes, read through getResidentialList, while the static getPermanentResidentialList
 * builds a separate eight-entry list on each call in which every code equals its label. The two
 * lists use different wording and codes, so a value taken from one cannot be looked up in the
 * other.
 */
package com.fenlanix.android.model.cc;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class ResidentialList {

    ArrayList<BusinessOption> salaryList;

    /**
     * Returns this instance's own list, not a copy.
     */
    public ArrayList<BusinessOption> getResidentialList() {

        return salaryList;
    }


    /**
     * Insertion order is display order. The last three entries all carry code "12", so a code
     * alone cannot tell them apart, and a reverse lookup from a stored code back to a label finds
     * all three.
     */
    public ResidentialList() {
        salaryList = new ArrayList<>();
        BusinessOption businessOption = new BusinessOption();
        businessOption.setName("Owned by Self or Spouse");
        businessOption.setValue("2");
        salaryList.add(businessOption);

        BusinessOption businessOption2 = new BusinessOption();
        businessOption2.setName("Living with Parents");
        businessOption2.setValue("3");
        salaryList.add(businessOption2);

        BusinessOption businessOption3 = new BusinessOption();
        businessOption3.setName("Rented with Family");
        businessOption3.setValue("7");
        salaryList.add(businessOption3);

        BusinessOption businessOption4 = new BusinessOption();
        businessOption4.setName("Rented with Friends");
        businessOption4.setValue("12");
        salaryList.add(businessOption4);

        BusinessOption businessOption5 = new BusinessOption();
        businessOption5.setName("Rented Individually");
        businessOption5.setValue("12");
        salaryList.add(businessOption5);

        BusinessOption businessOption6 = new BusinessOption();
        businessOption6.setName("Paying Guest or Hostel");
        businessOption6.setValue("12");
        salaryList.add(businessOption6);

    }

    /**
     * Builds a fresh list on every call, so callers may edit the result without affecting other
     * calls. Name and value are the same text, so a selected value can be shown directly as its
     * label.
     */
    public static ArrayList<BusinessOption> getPermanentResidentialList() {
        ArrayList<BusinessOption> residentialArrayList = new ArrayList<>();
        BusinessOption businessOption1 = new BusinessOption();
        businessOption1.setName("Living with Parents");
        businessOption1.setValue("Living with Parents");
        residentialArrayList.add(businessOption1);

        BusinessOption businessOption2 = new BusinessOption();
        businessOption2.setName("Owned");
        businessOption2.setValue("Owned");
        residentialArrayList.add(businessOption2);

        BusinessOption businessOption3 = new BusinessOption();
        businessOption3.setName("Parental");
        businessOption3.setValue("Parental");
        residentialArrayList.add(businessOption3);

        BusinessOption businessOption4 = new BusinessOption();
        businessOption4.setName("Paying Guest or Hostel");
        businessOption4.setValue("Paying Guest or Hostel");
        residentialArrayList.add(businessOption4);

        BusinessOption businessOption5 = new BusinessOption();
        businessOption5.setName("Rented");
        businessOption5.setValue("Rented");
        residentialArrayList.add(businessOption5);

        BusinessOption businessOption6 = new BusinessOption();
        businessOption6.setName("Rented with Family");
        businessOption6.setValue("Rented with Family");
        residentialArrayList.add(businessOption6);

        BusinessOption businessOption7 = new BusinessOption();
        businessOption7.setName("Rented with Friends");
        businessOption7.setValue("Rented with Friends");
        residentialArrayList.add(businessOption7);

        BusinessOption businessOption8 = new BusinessOption();
        businessOption8.setName("PG/Sharing");
        businessOption8.setValue("PG/Sharing");
        residentialArrayList.add(businessOption8);

        return residentialArrayList;
    }
}
