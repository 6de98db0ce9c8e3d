/*
 * Fields read from a document by OCR, each a nullable string. Every annotated field parses from
 * its camel-case key or from the capitalised alternate, so either spelling fills the same
 * property.
 */
package com.fenlanix.android.docupload.responseModel

import com.google.gson.annotations.SerializedName

class OCRDocumentData {
    @SerializedName(value = "name", alternate = ["Name"])
    var name : String? = null

    @SerializedName(value = "fatherName", alternate = ["FatherName"])
    var fatherName : String? = null

    @SerializedName(value = "pincode", alternate = ["Pincode"])
    var pincode : String? = null

    @SerializedName(value = "address", alternate = ["Address"])
    var address : String? = null

    @SerializedName(value = "panNumber", alternate = ["PanNumber"])
    var panNumber : String? = null

    /**
     * dob stays the raw string as sent. No date format is parsed or checked here.
     */
    @SerializedName(value = "dob", alternate = ["DOB"])
    var dob : String? = null

    @SerializedName(value = "gender", alternate = ["Gender"])
    var gender : String? = null

    @SerializedName(value = "state", alternate = ["State"])
    var state: String? = null

    /**
     * The alternate here is Housenumber with a lower-case n, so a HouseNumber key fills neither
     * spelling.
     */
    @SerializedName(value = "houseNumber", alternate = ["Housenumber"])
    var houseNumber : String ? = null

    @SerializedName(value = "streetAddress", alternate = ["StreetAddress"])
    var streetAddress : String? = null

    /**
     * identityNumber has no annotation, so only the exact key identityNumber fills it.
     */
    var identityNumber : String? = null

    @SerializedName(value = "error", alternate = ["Error"])
    var error : String? = null

    @SerializedName(value = "type", alternate = ["Type"])
    var type : String? = null

    @SerializedName(value = "type1", alternate = ["Type1"])
    var type1 : String? = null

    @SerializedName(value = "district", alternate = ["District"])
    var district : String? = null

}
