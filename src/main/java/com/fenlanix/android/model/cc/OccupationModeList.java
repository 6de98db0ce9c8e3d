/*
 * Builds a fixed list of five occupation sector options in constructor order, each with a display
 * label and a string code from 1 to 5.
 */
package com.fenlanix.android.model.cc;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class OccupationModeList {

    ArrayList<BusinessOption> salaryList;

    /**
     * Returns the list built in the constructor, not a copy; each new instance builds its own
     * list.
     */
    public ArrayList<BusinessOption> getOccupationIndustry() {

        return salaryList;
    }


    /**
     * Codes run "1" to "5", so position i holds code i+1, with index 0 being Public Sector and
     * code "1"; inserting an entry mid-list would break that match between position and code.
     */
    public OccupationModeList() {
        salaryList = new ArrayList<>();
        BusinessOption businessOption = new BusinessOption();
        businessOption.setName("Public Sector");
        businessOption.setValue("1");
        salaryList.add(businessOption);

        BusinessOption businessOption2 = new BusinessOption();
        businessOption2.setName("Private Sector");
        businessOption2.setValue("2");
        salaryList.add(businessOption2);

        BusinessOption businessOption3 = new BusinessOption();
        businessOption3.setName("Government Sector");
        businessOption3.setValue("3");
        salaryList.add(businessOption3);

        BusinessOption businessOption4 = new BusinessOption();
        businessOption4.setName("Professional");
        businessOption4.setValue("4");
        salaryList.add(businessOption4);

        BusinessOption businessOption5 = new BusinessOption();
        businessOption5.setName("Self Employed");
        businessOption5.setValue("5");
        salaryList.add(businessOption5);

    }
}
