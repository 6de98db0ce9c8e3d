/*
 * A BaseResponse whose data is a list of DistrictList rows, each pairing a district URL with a
 * district name.
 */
package com.fenlanix.android.model.ifsc;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class IfscDistrictData extends BaseResponse {

    /**
     * Null until set; getData and setData pass the same list reference in both directions.
     */
    private ArrayList<DistrictList> data;

    public ArrayList<DistrictList> getData() {
        return data;
    }

    public void setData(ArrayList<DistrictList> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each DistrictList carries a hidden reference to its enclosing
     * IfscDistrictData and cannot be built without one.
     */
    public class DistrictList {

        private String district_url;
        private String new_district_name;

        public String getDistrict_url() {
            return district_url;
        }

        public String getNew_district_name() {
            return new_district_name;
        }

        public void setDistrict_url(String district_url) {
            this.district_url = district_url;
        }

        public void setNew_district_name(String new_district_name) {
            this.new_district_name = new_district_name;
        }

    }

}
