/*
 * Callback interface; its implementer receives an ArrayList of BankListModel through
 * filterBankList.
 */
package com.fenlanix.android.model;

import java.util.ArrayList;

public interface ReturnBankList {
    void filterBankList(ArrayList<BankListModel> fLtrContact);
}
