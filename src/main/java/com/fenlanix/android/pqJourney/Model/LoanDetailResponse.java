/*
 * Response wrapper whose private data, read through getData, holds the list of LoanDataModel loan
 * offers inside a Serializable inner class.
 */
package com.fenlanix.android.pqJourney.Model;

import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanDetailResponse extends BaseResponse{

    private LoanResponsedata data;


    public LoanResponsedata getData() {
        return data;
    }

    public class LoanResponsedata implements Serializable {

        public ArrayList<LoanDataModel> loanOfferDetails;
    }
}
