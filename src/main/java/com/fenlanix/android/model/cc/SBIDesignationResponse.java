/*
 * Gson model for a designation list: the response's data object wraps a list of options, and both
 * levels are reached through getters and setters instead of public fields.
 */
package com.fenlanix.android.model.cc;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class SBIDesignationResponse extends BaseResponse {

    private SBIDesignationData data;

    public SBIDesignationData getData() {
        return data;
    }

    public void setData(SBIDesignationData data) {
        this.data = data;
    }

    public static class SBIDesignationData {
        /**
         * Private, so Gson fills it by reflection; it stays null when the response has no
         * designation key.
         */
        private ArrayList<BusinessOption> designation;

        public ArrayList<BusinessOption> getDesignation() {
            return designation;
        }

        public void setDesignation(ArrayList<BusinessOption> designation) {
            this.designation = designation;
        }
    }
}
