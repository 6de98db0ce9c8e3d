/*
 * Builds a fixed list of four education options, each pairing a display label with a string code,
 * kept in insertion order.
 */
package com.fenlanix.android.model.cc;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class EducationList {

    ArrayList<BusinessOption> salaryList;

    /**
     * Returns the list built in the constructor, not a copy, so edits by a caller change it for
     * every later call on this instance.
     */
    public ArrayList<BusinessOption> getEducationList() {

        return salaryList;
    }


    /**
     * Codes are not sequential (2, 3, 7, 12) and are set directly rather than derived from
     * position, so an entry's index and its code differ.
     */
    public EducationList() {
        salaryList = new ArrayList<>();
        BusinessOption businessOption = new BusinessOption();
        businessOption.setName("10+2/Diploma");
        businessOption.setValue("2");
        salaryList.add(businessOption);

        BusinessOption businessOption2 = new BusinessOption();
        businessOption2.setName("Graduate");
        businessOption2.setValue("3");
        salaryList.add(businessOption2);

        BusinessOption businessOption3 = new BusinessOption();
        businessOption3.setName("Post Graduate");
        businessOption3.setValue("7");
        salaryList.add(businessOption3);

        BusinessOption businessOption4 = new BusinessOption();
        businessOption4.setName("Other");
        businessOption4.setValue("12");
        salaryList.add(businessOption4);

    }
}
