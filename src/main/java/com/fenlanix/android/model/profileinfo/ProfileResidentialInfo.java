/*
 * Holds current, permanent and proof-of-address details as strings, along with residence type and
 * duration. It also maps the residence type text to a numeric code.
 */
package com.fenlanix.android.model.profileinfo;

import android.text.TextUtils;

import java.io.Serializable;

public class ProfileResidentialInfo implements Serializable {



    public String res_type;
    public String res_is_permanent;
    public String res_month;
    public String res_year;

    public String per_pin;

    public String res_address;
    public String res_address2;
    public String res_city;
    public String res_state;
    public String res_pin;
    public String res_phone;
    public String res_ph_code;
    public String resDistrict;
    public String resStreet;
    public String resLandmark;

    public String per_state;

    public String per_city;

    public String perAddressOne;
    public String perAddressTwo;
    public String perDistrict;
    public String perStreet;
    public String perLandmark;

    public String idProof;
    public String proofOfRes;

    public String proofAddress;
    public String proofAddress2;
    public String proofCity;
    public String proofState;
    public String proofPin;
    public String proofDistrict;
    public String proofLandmark;
    public String proofStreet;

    public String li_res_area;
    public String li_per_area;
    public String cr_work_city;
    public String li_res_house_no;
    public String li_per_house_no;
    public String hdn_add_proof_avlable;

    public String proofAddDoc;
    public String resAddDoc;

    /**
     * Tests run in order, all as case-sensitive substrings except one case-insensitive exact
     * match. Paying Guest gives 1; Rented, or exactly Living with Parents, gives 2; Owned gives 3.
     * Null, empty or anything else gives an empty string. Because Paying Guest is tested first, a
     * value naming both Paying Guest and Owned gives 1, while lowercase rented gives an empty
     * string.
     */
    public String getResTypeClever(){
        if (!TextUtils.isEmpty(res_type)){

            if (res_type.contains("Paying Guest"))
            {
                return "1";
            }
            else if (res_type.contains("Rented") || res_type.equalsIgnoreCase("Living with Parents"))
            {
                return "2";
            }
            else if (res_type.contains("Owned"))
            {
                return "3";
            }
        }
        return "";

    }

}
