/*
 * Same shape as PersonalLoanDetailsResponse, a BaseResponse carrying a list of
 * PersonalLoanDetailsResponseData, but declared as a separate type, so the two are not assignable
 * to each other.
 */
package com.fenlanix.android.model.creditscoreapplication.plnewhomepage;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class PersonalLoanDetailsResponseStpl extends BaseResponse {

    private ArrayList<PersonalLoanDetailsResponseData> data;

    public ArrayList<PersonalLoanDetailsResponseData> getData() {
        return data;
    }

    public void setData(ArrayList<PersonalLoanDetailsResponseData> data) {
        this.data = data;
    }
}
