/*
 * Declares a component whose Factory takes graph data, a key list and credit inquiry details, and
 * which can inject a CreditReportLoader and hand out a CRDataBase.
 */
package com.fenlanix.android.NewCR.DataClass;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CreditReportLoader;

public interface CRUtilsComponent {
    interface Factory {
        CRUtilsComponent create(
                HashMap<String, GraphData> graphDataList,
                ArrayList<String> keyArray, ArrayList<CreditInquiries.CreditInquiryDetails> creditInquiryDetails);
    }
    void inject(CreditReportLoader creditReportLoader);
    CRDataBase getCrDatabase();
}
