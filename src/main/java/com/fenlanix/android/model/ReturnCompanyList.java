/*
 * Callback interface; its implementer receives an ArrayList of CompanyName through
 * filterCompanyList.
 */
package com.fenlanix.android.model;

import java.util.ArrayList;

public interface ReturnCompanyList {
    void filterCompanyList(ArrayList<CompanyName> fLtrContact);
}
