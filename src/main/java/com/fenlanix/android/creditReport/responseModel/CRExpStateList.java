package com.fenlanix.android.creditReport.responseModel;

import java.io.Serializable;

/**
 * One entry of the Experian state mapping: a state name as written in addresses and the bureau's
 * state id. Several spellings of one state share an id.
 */
public class CRExpStateList implements Serializable {
    private String state_id;
    private String state_name;

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
