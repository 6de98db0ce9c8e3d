/*
 * Read-only holder for a credit-score applicant's identity, employment, residence and tracking
 * details, with every value kept as a String. Nothing in the class assigns its private fields, so
 * they stay null until something outside its methods fills them, for example a reflection-based
 * deserialiser. Each getter returns the stored reference as is, null included.
 */
package com.fenlanix.android.model.creditscoreapplication.creditscoreappv2;

public class CRPRofileV2 {

    /**
     * Only some fields have getters. employername, montlyincome, companytype, empaddress, empcity,
     * industrytype, education, the seotrack pair, empstateid, the emp and res year and month
     * fields, emppincode, resaddress and rescity have none and cannot be read through this class.
     */
    private String pannumber;
    private String itr_value;
    private String mobilenumber;
    private String employeername;
    private String montlyincome;
    private String employmenttype;
    private String companytype;
    private String empaddress;
    private String empcity;
    private String designation;
    private String industrytype;
    private String dob;
    private String gender;
    private String firstname;
    private String middlename;
    private String lastname;
    private String emailid;
    private String education;
    private String sourcetype;
    private String userdevice;
    private String usertype;
    private String seotrackurl;
    private String seotrack;
    private String empstate;
    private String empstateid;
    private String empyears;
    private String empmonth;
    private String empcurrentyears;
    private String empcurrentmonths;
    private String emppincode;
    private String restype;
    private String resstate;
    private String resstateid;
    private String resaddress;
    private String rescity;
    private String respincode;
    private String resyears;
    private String resmonth;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public String getPannumber() {
        return pannumber;
    }

    public String getGender() {
        return gender;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getDob() {
        return dob;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public String getEmploymenttype() {
        return employmenttype;
    }

    public String getDesignation() {
        return designation;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public String getUserdevice() {
        return userdevice;
    }

    public String getRestype() {
        return restype;
    }

    public String getResstate() {
        return resstate;
    }
    public String getResstateid() {
        return resstateid;
    }

    public String getRespincode() {
        return respincode;
    }

    public String getEmpstate() {
        return empstate;
    }

    /**
     * The getter is named for ItrValue while the field is itr_value, so anything that maps by
     * field name sees itr_value and anything that maps by getter sees itrValue.
     */
    public String getItrValue() {
        return itr_value;
    }
}
