/*
 * Supplies a default list of bank options. The constructor fills salaryList with twelve
 * BusinessOption entries in a fixed order, each with a display name and a string id. The ids are
 * not sequential and the order does not follow them, so code must match entries by id, not by
 * position. Gson reads a JSON key named either salaryList or bank_list into this same list.
 */
package com.fenlanix.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class ExistingBankList {
    /**
     * The field initializer runs before this body, so salaryList already exists when the first add
     * happens.
     */
    public ExistingBankList() {
        BusinessOption item = new BusinessOption();
        item.setName("AMEX Bank");
        item.setId("4");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("HDFC Bank");
        item.setId("2");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("SBI Bank");
        item.setId("1");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("ICICI Bank");
        item.setId("3");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("AXIS Bank");
        item.setId("9");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("Kotak Bank");
        item.setId("16");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("CITI Bank");
        item.setId("6");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("HSBC Bank");
        item.setId("7");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("RBL Bank");
        item.setId("8");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("YES Bank");
        item.setId("5");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("Indusind Bank");
        item.setId("22");
        salaryList.add(item);

        item = new BusinessOption();
        item.setName("Other Banks");
        item.setId("10");
        salaryList.add(item);

    }

    @SerializedName(value = "salaryList", alternate = {"bank_list"})
    ArrayList<BusinessOption> salaryList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes this
     * object.
     */
    public ArrayList<BusinessOption> getExistingBankList() {
        return salaryList;
    }
}
