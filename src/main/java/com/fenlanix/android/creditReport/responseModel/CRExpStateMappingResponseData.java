/*
 * Holds the exp_state_list array as an ArrayList of CRExpStateList; the getter hands back the
 * stored list itself, so callers share it, and returns null when absent.
 */
package com.fenlanix.android.creditReport.responseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CRExpStateMappingResponseData implements Serializable {

      private ArrayList<CRExpStateList> exp_state_list;

    public ArrayList<CRExpStateList> getExp_state_list() {
        return exp_state_list;
    }

    public void setExp_state_list(ArrayList<CRExpStateList> exp_state_list) {
        this.exp_state_list = exp_state_list;
    }
}
