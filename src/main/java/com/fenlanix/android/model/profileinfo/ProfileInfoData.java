/*
 * Aggregates a profile's personal, residential, official and professional sections with dropdown
 * lists, a product id, a card name and loan amount bounds. The no-argument constructor fills every
 * section and bound, so code reading a fresh instance can use the sections without null checks
 * until a field is reassigned.
 */
package com.fenlanix.android.model.profileinfo;

import java.io.Serializable;

public class ProfileInfoData implements Serializable {
    public String productId;
    public String card_name;
    public ProfilePersonalInfo personal_info;
    public ProfileResidentialInfo residential_info;
    public ProfileOfficialInfo official_info;
    public ProfileProffessionalInfo proffessional_info;
    public ProfileDropdownList profile_dropdown_list;

    public int min_personal_loan;
    public int max_personal_loan;

    public int min_home_loan;
    public int max_home_loan;

    /**
     * The default bounds are personal 50,000 to 5,000,000 and home 500,000 to 100,000,000, all
     * well inside int range.
     */
    public ProfileInfoData(){
       this.personal_info = new ProfilePersonalInfo();
        this.residential_info = new ProfileResidentialInfo();
        this.official_info =new ProfileOfficialInfo();
        this.proffessional_info = new ProfileProffessionalInfo();
       this.profile_dropdown_list = new ProfileDropdownList();
        this.min_personal_loan = 50000;
        this.max_personal_loan = 5000000;
        this.min_home_loan = 500000;
        this.max_home_loan = 100000000;
    }
}
