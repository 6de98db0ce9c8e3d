/*
 * Holds a fixed list of six BusinessOption type-and-id pairs, built in the constructor and exposed
 * through getSalaryList.
 */
package com.fenlanix.android.HomeRevamp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class CategoryTypeList {

    /**
     * Entries are added in the order LOC, PQ, PL, CC, CR, Others. The ids are not unique: CC, CR
     * and Others all use 2, so look entries up by type rather than by id.
     */
    public CategoryTypeList() {

        BusinessOption businessOption = new BusinessOption();
        businessOption.setType("LOC");
        businessOption.setId("13");
        salaryList.add(businessOption);

        businessOption = new BusinessOption();
        businessOption.setType("PQ");
        businessOption.setId("14");
        salaryList.add(businessOption);

        businessOption = new BusinessOption();
        businessOption.setType("PL");
        businessOption.setId("1");
        salaryList.add(businessOption);

        businessOption = new BusinessOption();
        businessOption.setType("CC");
        businessOption.setId("2");
        salaryList.add(businessOption);

        businessOption = new BusinessOption();
        businessOption.setType("CR");
        businessOption.setId("2");
        salaryList.add(businessOption);


        businessOption = new BusinessOption();
        businessOption.setType("Others");
        businessOption.setId("2");
        salaryList.add(businessOption);

    }

    /**
     * Gson reads this field under either salaryList or bank_list, and a JSON value for either name
     * replaces the default list. The field initializer runs before the constructor body, so the
     * list already exists when the six entries are added.
     */
    @SerializedName(value = "salaryList", alternate = {"bank_list"})
    ArrayList<BusinessOption> salaryList = new ArrayList<>();

    public ArrayList<BusinessOption> getSalaryList() {
        return salaryList;
    }
}
