/*
 * Plain data carrier for input field settings; setEmpSelectionChanged fills its hint, error
 * strings, bounds and showItr.
 */
package com.fenlanix.android.mobilenumberCr.Model;

public class EmpSelectionChangeModel {
    public String hint;
    public String errorMessage;
    public String errorMessage2;
    public String errorMessage3;
    public int minimumSalary;
    public int maxSalary;
    public boolean showComp;
    public boolean showEdu;
    public boolean showItr;
    public boolean showSalary;
}
