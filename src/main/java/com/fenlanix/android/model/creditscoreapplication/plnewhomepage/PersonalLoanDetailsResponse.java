/*
 * BaseResponse envelope whose data is a list of PersonalLoanDetailsResponseData offers; the list
 * is null until setData or a deserialiser assigns it.
 */
package com.fenlanix.android.model.creditscoreapplication.plnewhomepage;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class PersonalLoanDetailsResponse extends BaseResponse {

    private ArrayList<PersonalLoanDetailsResponseData> data;

    public ArrayList<PersonalLoanDetailsResponseData> getData() {
        return data;
    }

    public void setData(ArrayList<PersonalLoanDetailsResponseData> data) {
        this.data = data;
    }
}
