/*
 * Supplies fixed dropdown option lists that are built in code rather than read from a response.
 * Each static method returns a new ArrayList of BusinessOption entries, each entry having a name
 * and a value. No state is shared between calls, so a caller can add, remove or reorder entries in
 * a returned list without affecting later calls or other callers. Entries keep insertion order.
 * Seven of the nine lists use the same text for name and value in nearly every entry, while the
 * two loan-purpose lists map each name to a number string.
 */
package com.fenlanix.android.pqJourney.Model;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class StaticDataModel {

    /**
     * Returns five company types in a fixed order; the first four use their own name as the value,
     * but the last one does not.
     */
    public static ArrayList<BusinessOption> getCompanyType() {
        ArrayList<BusinessOption> listCompanyType = new ArrayList<>();

        // The same local variable is reused, but each block assigns a new instance before setting
        // fields, so entries already added to the list are never changed by later blocks.
        BusinessOption object = new BusinessOption();
        object.setName("Private Sector");
        object.setValue("Private Sector");
        listCompanyType.add(object);

        object = new BusinessOption();
        object.setName("Public Sector");
        object.setValue("Public Sector");
        listCompanyType.add(object);


        object = new BusinessOption();
        object.setName("Proprietorship");
        object.setValue("Proprietorship");
        listCompanyType.add(object);

        object = new BusinessOption();
        object.setName("Partnership");
        object.setValue("Partnership");
        listCompanyType.add(object);

        // This entry's value is "1" rather than its name, so code that branches on the selected
        // value must test for "1", not "Others".
        object = new BusinessOption();
        object.setName("Others");
        object.setValue("1");
        listCompanyType.add(object);

        return listCompanyType;
    }

    /**
     * Returns fourteen industry entries, each with identical name and value, so the value carried
     * is the full display text, including characters such as "&", "/", commas and parentheses.
     */
    public static ArrayList<BusinessOption> getIndustryType() {
        ArrayList<BusinessOption> listIndustryType = new ArrayList<>();

        BusinessOption object = new BusinessOption();
        object.setName("Education");
        object.setValue("Education");
        listIndustryType.add(object);

        object = new BusinessOption();
        object.setName("Pharmaceuticals");
        object.setValue("Pharmaceuticals");
        listIndustryType.add(object);

        object = new BusinessOption();
        object.setName("Telecom and Telecom Products");
        object.setValue("Telecom and Telecom Products");
        listIndustryType.add(object);

        object = new BusinessOption();
        object.setName("Software/Hardware & IT");
        object.setValue("Software/Hardware & IT");
        listIndustryType.add(object);

        object = new BusinessOption();
        object.setName("Engineering & Automotive");
        object.setValue("Engineering & Automotive");
        listIndustryType.add(object);

        object = new BusinessOption();
        // This value contains commas and parentheses, so it cannot be stored in a comma-separated
        // field without quoting or it will split into several parts.
        object.setName("Travel and Hospitality (Aviation,tour,hotel & travel)");
        object.setValue("Travel and Hospitality (Aviation,tour,hotel & travel)");
        listIndustryType.add(object);

        object = new BusinessOption();
        object.setName("Banking, Finance & insurance");
        object.setValue("Banking, Finance & insurance");
        listIndustryType.add(object);

        object = new BusinessOption();
        object.setName("Pharma & healthcare");
        object.setValue("Pharma & healthcare");
        listIndustryType.add(object);


        object = new BusinessOption();
        object.setName("BPO, KPO and ITES");
        object.setValue("BPO, KPO and ITES");
        listIndustryType.add(object);

        object = new BusinessOption();
        // Like the travel entry, this value embeds commas and must be kept whole wherever values
        // are joined or split.
        object.setName("Core Sector (oil,gas, power,steel ,mineral,etc)");
        object.setValue("Core Sector (oil,gas, power,steel ,mineral,etc)");
        listIndustryType.add(object);


        object = new BusinessOption();
        object.setName("Manufacturing");
        object.setValue("Manufacturing");
        listIndustryType.add(object);


        object = new BusinessOption();
        object.setName("Entertainment");
        object.setValue("Entertainment");
        listIndustryType.add(object);


        object = new BusinessOption();
        object.setName("Telecom");
        object.setValue("Telecom");
        listIndustryType.add(object);


        // "Others" is added last, so it stays at the end of the returned list; new industries
        // inserted above it keep that placement.
        object = new BusinessOption();
        object.setName("Others");
        object.setValue("Others");
        listIndustryType.add(object);
        return listIndustryType;
    }

    /**
     * Returns ten religion entries with identical name and value, in a fixed, unsorted order.
     */
    public static ArrayList<BusinessOption> getReligion() {
        ArrayList<BusinessOption> listReligionType = new ArrayList<>();

        BusinessOption object = new BusinessOption();
        object.setName("Christian");
        object.setValue("Christian");
        listReligionType.add(object);

        object = new BusinessOption();
        object.setName("Hindu");
        object.setValue("Hindu");
        listReligionType.add(object);

        object = new BusinessOption();
        object.setName("Jain");
        object.setValue("Jain");
        listReligionType.add(object);


        object = new BusinessOption();
        object.setName("Muslim");
        object.setValue("Muslim");
        listReligionType.add(object);

        object = new BusinessOption();
        object.setName("Parsi");
        object.setValue("Parsi");
        listReligionType.add(object);


        object = new BusinessOption();
        object.setName("Sikh");
        object.setValue("Sikh");
        listReligionType.add(object);


        object = new BusinessOption();
        object.setName("Zoroastrians");
        object.setValue("Zoroastrians");
        listReligionType.add(object);

        object = new BusinessOption();
        object.setName("Buddhist");
        object.setValue("Buddhist");
        listReligionType.add(object);

        // "not available" and "others" are lowercase here, while other lists in this class use
        // "Others", so case-sensitive comparisons across lists must not assume one spelling.
        object = new BusinessOption();
        object.setName("not available");
        object.setValue("not available");
        listReligionType.add(object);


        object = new BusinessOption();
        object.setName("others");
        object.setValue("others");
        listReligionType.add(object);
        return listReligionType;
    }

    /**
     * Returns four category codes, General, OBC, SC and ST, each using the same text for name and
     * value.
     */
    public static ArrayList<BusinessOption> getReligionCategory() {
        ArrayList<BusinessOption> listReligionCatType = new ArrayList<>();

        BusinessOption object = new BusinessOption();
        object.setName("General");
        object.setValue("General");
        listReligionCatType.add(object);

        object = new BusinessOption();
        object.setName("OBC");
        object.setValue("OBC");
        listReligionCatType.add(object);

        object = new BusinessOption();
        object.setName("SC");
        object.setValue("SC");
        listReligionCatType.add(object);


        object = new BusinessOption();
        object.setName("ST");
        object.setValue("ST");
        listReligionCatType.add(object);
        return listReligionCatType;
    }

    /**
     * Returns seven family relations with identical name and value; these are the same seven
     * entries, in the same order, that begin getReferenceRelationType.
     */
    public static ArrayList<BusinessOption> getNomineeRelationType() {
        ArrayList<BusinessOption> listRelationType = new ArrayList<>();

        BusinessOption object = new BusinessOption();
        object.setName("Father");
        object.setValue("Father");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Mother");
        object.setValue("Mother");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Brother");
        object.setValue("Brother");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Sister");
        object.setValue("Sister");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Spouse");
        object.setValue("Spouse");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Son");
        object.setValue("Son");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Daughter");
        object.setValue("Daughter");
        listRelationType.add(object);

        return listRelationType;
    }

    /**
     * Returns thirteen relations: the seven family entries from getNomineeRelationType, then six
     * more ending with "Others". The two lists are built separately, so a change to a shared entry
     * must be made in both methods.
     */
    public static ArrayList<BusinessOption> getReferenceRelationType() {
        ArrayList<BusinessOption> listRelationType = new ArrayList<>();

        BusinessOption object = new BusinessOption();
        object.setName("Father");
        object.setValue("Father");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Mother");
        object.setValue("Mother");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Brother");
        object.setValue("Brother");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Sister");
        object.setValue("Sister");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Spouse");
        object.setValue("Spouse");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Son");
        object.setValue("Son");
        listRelationType.add(object);

        object = new BusinessOption();
        object.setName("Daughter");
        object.setValue("Daughter");
        listRelationType.add(object);


        object = new BusinessOption();
        object.setName("Father In Law");
        object.setValue("Father In Law");
        listRelationType.add(object);


        object = new BusinessOption();
        object.setName("Mother In Law");
        object.setValue("Mother In Law");
        listRelationType.add(object);


        object = new BusinessOption();
        object.setName("Friends");
        object.setValue("Friends");
        listRelationType.add(object);


        object = new BusinessOption();
        object.setName("Relatives");
        object.setValue("Relatives");
        listRelationType.add(object);


        object = new BusinessOption();
        object.setName("Son In Law");
        object.setValue("Son In Law");
        listRelationType.add(object);


        object = new BusinessOption();
        object.setName("Others");
        object.setValue("Others");
        listRelationType.add(object);

        return listRelationType;
    }


    /**
     * Returns four dependent counts whose values are "0", "1", "2" and "4"; no entry in this list
     * has the value "3".
     */
    public static ArrayList<BusinessOption> getNoOfDependents() {
        ArrayList<BusinessOption> listNoDep = new ArrayList<>();

        BusinessOption object = new BusinessOption();
        object.setName("0");
        object.setValue("0");
        listNoDep.add(object);

        object = new BusinessOption();
        object.setName("1");
        object.setValue("1");
        listNoDep.add(object);

        object = new BusinessOption();
        object.setName("2");
        object.setValue("2");
        listNoDep.add(object);

        // "3 or more" maps to "4", so a user who picks it sends "4", and code reading the value
        // back must treat "4" as this bucket.
        object = new BusinessOption();
        object.setName("3 or more");
        object.setValue("4");
        listNoDep.add(object);

        return listNoDep;
    }

    /**
     * Returns fifteen loan purposes with values "1" through "15" in list order, so each value
     * equals the entry's one-based position; for example, "Marriage" is fourth and sends "4".
     * Values are set explicitly, so reordering entries does not change what each one sends.
     */
    public static ArrayList<BusinessOption> getPurposeOfLoan() {
        ArrayList<BusinessOption> listPurposeOfLoan = new ArrayList<>();

        BusinessOption object = new BusinessOption();
        object.setName("Education/Student Loan");
        object.setValue("1");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Relocation");
        object.setValue("2");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Medical Bills");
        object.setValue("3");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Marriage");
        object.setValue("4");
        listPurposeOfLoan.add(object);


        object = new BusinessOption();
        object.setName("Rent/Bills");
        object.setValue("5");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Business Expansion");
        object.setValue("6");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("New Business");
        object.setValue("7");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Payoff credit cards");
        object.setValue("8");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Payoff other loans");
        object.setValue("9");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Home improvement");
        object.setValue("10");
        listPurposeOfLoan.add(object);


        object = new BusinessOption();
        object.setName("Help out a family member");
        object.setValue("11");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Vacation/Travel");
        object.setValue("12");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Purchase of Vehicle");
        object.setValue("13");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Purchase of Mobile/TV/AC/Fridge, etc.");
        object.setValue("14");
        listPurposeOfLoan.add(object);

        // "Others" keeps value "15" here, unlike getCompanyType, where "Others" is "1".
        object = new BusinessOption();
        object.setName("Others");
        object.setValue("15");
        listPurposeOfLoan.add(object);
        return listPurposeOfLoan;
    }

    /**
     * Returns six purposes valued "1" through "6". Shared names map to different codes than in
     * getPurposeOfLoan; "Marriage" is "2" here but "4" there, so a value means something only
     * together with the list it came from.
     */
    public static ArrayList<BusinessOption> getPurposeOfLoanDMI() {
        ArrayList<BusinessOption> listPurposeOfLoan = new ArrayList<>();

        BusinessOption object = new BusinessOption();
        object.setName("Home Renovation");
        object.setValue("1");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Marriage");
        object.setValue("2");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Travel");
        object.setValue("3");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Education");
        object.setValue("4");
        listPurposeOfLoan.add(object);


        object = new BusinessOption();
        object.setName("Consumer Durable");
        object.setValue("5");
        listPurposeOfLoan.add(object);

        object = new BusinessOption();
        object.setName("Others");
        object.setValue("6");
        listPurposeOfLoan.add(object);

        return listPurposeOfLoan;
    }
}
