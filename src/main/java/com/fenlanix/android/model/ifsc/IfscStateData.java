/*
 * A BaseResponse whose data is a list of StateList rows, each pairing a state name with a state
 * URL.
 */
package com.fenlanix.android.model.ifsc;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class IfscStateData extends BaseResponse {
    /**
     * Null until set; the getter returns the stored list itself, so edits made by the caller show
     * here.
     */
    private ArrayList<StateList> data;

    public ArrayList<StateList> getData() {
        return data;
    }

    public void setData(ArrayList<StateList> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one outside needs an IfscStateData instance, as in
     * outer.new StateList().
     */
    public class StateList {
        private String new_state_name;
        private String state_url;

        public String getNew_state_name() {
            return new_state_name;
        }

        public String getState_url() {
            return state_url;
        }

        public void setNew_state_name(String new_state_name) {
            this.new_state_name = new_state_name;
        }

        public void setState_url(String state_url) {
            this.state_url = state_url;
        }

    }

}
