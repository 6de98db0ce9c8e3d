/*
 * Groups the choice lists for each profile dropdown, one list per field such as states, employment
 * status, banks and loan tenure. Any list left unset stays null, and the class does no lookup or
 * validation of its own.
 */
package com.fenlanix.android.model.profileinfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileDropdownList implements Serializable {
    public ArrayList<ProfileDropDownItem> lst_Loan_Purpose;
    public ArrayList<ProfileDropDownItem> lst_States;
    public ArrayList<ProfileDropDownItem> lst_Residence_Type;
    public ArrayList<ProfileDropDownItem> lst_Emp_Status;
    public ArrayList<ProfileDropDownItem> lst_Company_Type;
    public ArrayList<ProfileDropDownItem> lst_Industry_type;
    public ArrayList<ProfileDropDownItem> lst_Designation_Type;
    public ArrayList<ProfileDropDownItem> lst_Bank_Type;
    public ArrayList<ProfileDropDownItem> lst_Salary_Paymode;
    public ArrayList<ProfileDropDownItem> lst_Loan_tenure;
    public ArrayList<ProfileDropDownItem> lst_Education_Quali;
}
