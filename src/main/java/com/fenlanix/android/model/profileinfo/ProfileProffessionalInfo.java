/*
 * Holds education and total experience as strings and maps the education display name to a numeric
 * code.
 */
package com.fenlanix.android.model.profileinfo;

import android.text.TextUtils;

import java.io.Serializable;

public class ProfileProffessionalInfo implements Serializable {
    public String edu_qualification;
    public String edu_qualificationname;
    public String total_emp_year;
    public String total_emp_month;

    /**
     * Matches whole names ignoring case: 10+2/Diploma gives 1, Graduate 2, Post Graduate 3 and
     * Other 4. Null, empty or any other text, such as Graduate with a trailing space, returns an
     * empty string.
     */
    public String getCleverTapEduMapping(){
      if (!TextUtils.isEmpty(edu_qualificationname)){
          if (edu_qualificationname.equalsIgnoreCase("10+2/Diploma"))
          {
              return "1";
          }
          else if (edu_qualificationname.equalsIgnoreCase("Graduate"))
          {
              return "2";
          }
          else if (edu_qualificationname.equalsIgnoreCase("Post Graduate"))
          {
              return "3";
          }
          else  if (edu_qualificationname.equalsIgnoreCase("Other"))
          {
              return "4";
          }
      }
       return "";
    }
}
