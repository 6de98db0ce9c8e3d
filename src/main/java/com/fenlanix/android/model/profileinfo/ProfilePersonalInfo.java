/*
 * Holds a profile's personal details and loan request as strings, including amounts, tenure and
 * date of birth. Nothing here parses, checks or defaults them, so each field is null until set.
 */
package com.fenlanix.android.model.profileinfo;

import java.io.Serializable;

public class ProfilePersonalInfo implements Serializable{
    public String minimum_loan_amount;
    public String loan_amount;
    public String loan_tenure;
    public String loan_purpose;
    public String first_name;
    public String middle_name;
    public String last_name;
    public String mobile_number;
    public String email_id;
    public String aadhar_number;
    public String pan_number;
    public String date_of_birth;
    public String nationality;
    public String gender;
    public String gendername;
    public String father_name;
    public String mother_name;
    public String married;
    public String refer_code;
    public String li_adhar_enrol_no;
    public String hdn_is_adhar_aval;

}
