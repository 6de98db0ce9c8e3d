/*
 * Holds employment, business, office address and bank details as strings, and converts payment and
 * salary mode fields into labels or numeric codes. The three converters read three different
 * fields, payment_modename, payment_modeValue and salary_mode, so setting one does not change the
 * results of the other two.
 */
package com.fenlanix.android.model.profileinfo;

import android.text.TextUtils;

import java.io.Serializable;

public class ProfileOfficialInfo implements Serializable {

    public String office_ownership;
    public String payment_mode;
    public String payment_modename;
    public String payment_modeValue;
    public String gst_registered;
    public String businessyears;
    public String annualTurnover;
    public String businessRegisterAs;


    public String company_type;
    public String emp_name;
    public String other_emp_name;
    public String emp_status;
    public String industry_type;
    public String designation;
    public String monthly_salary;
    public String monthly_emi;
    public String current_emp_month;
    public String current_emp_year;
    public String edu_type;
    public String salary_bank;
    public String salary_other_bank;
    public String salary_mode;
    public String activeloan_value;
    public String itr_value;
    public String is_other_company;
    public String hdn_relation;
    public String relation_type;
    public String dName;
    public String dRelType;
    public String dReltive;
    public String dBnkName;
    public String ccBankName;
    public String existingCcBankName;
    public String existingCcBank;
    public String existingHdfcAcnt;

    public String spf;


    public String business_age;
    public String nbfc_eligible;
    public String cac_sbi;
    public String cac;
    public String ex_card_limit;
    public String OfficeEmailId;
    public String alternate_number;
    public String off_building_no;
    public String off_street;
    public String off_address2;
    public String off_address;
    public String off_city;
    public String off_distric;
    public String off_state;
    public String off_pin;
    public String off_phone;
    public String off_ph_code;
    public String li_off_area;
    public String li_res_street;
    public String business_document;
    public String creditCardMaxLimit;
    public String pltoCC;
    public String lastthreemonthsalary;
    public String existing_card;


    /**
     * These three start as empty strings rather than null, so string operations on them work on a
     * fresh object.
     */
    public String offStreet = "";
    public String offLandmark = "";
    public String offDistrict = "";

    public String current_account;
    public String prefMailAddress;
    public String salaryMode;
    public String account_number;

    /**
     * Keeps the stored text in its original case only when it equals Cheque or Cash ignoring case.
     * Null, empty or any other text yields Bank Transfer. For example, CASH returns CASH.
     */
    public String getPaymentMode(){
        if ("Cheque".equalsIgnoreCase(payment_modename) || "Cash".equalsIgnoreCase(payment_modename)){
            return payment_modename;
        }
        return "Bank Transfer";
    }

    /**
     * Uses case-sensitive substring tests with Cheque checked first. Cheque gives 2, Cash gives 3,
     * any other non-empty text gives 1, and null or empty gives 0. So lowercase cash gives 1, and
     * text containing both words gives 2.
     */
    public String getSalaryModeCCNew(){
        if (!TextUtils.isEmpty(payment_modeValue)){
            if (payment_modeValue.contains("Cheque")){
                return "2";
            }
            else if (payment_modeValue.contains("Cash")){
                return "3";
            }
            else {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Needs a whole, case-insensitive match: Bank transfer gives 1, Cheque 2 and Cash 3. Unlike
     * the method above, unrecognised non-empty text returns 0, as do null and empty.
     */
    public String getSlarayModeID(){
        if (!TextUtils.isEmpty(salary_mode)) {
            if (salary_mode.equalsIgnoreCase("Bank transfer")) {
                return "1";
            }
            if (salary_mode.equalsIgnoreCase("Cheque")) {
                return "2";
            }
            if (salary_mode.equalsIgnoreCase("Cash")) {
                return "3";
            }
        }
    return "0";
    }
}
