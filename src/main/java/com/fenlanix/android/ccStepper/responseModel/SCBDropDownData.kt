/*
 * Holds twelve dropdown option lists, one per form category, each a list of KeyValueModel entries.
 * Gson fills each list from its camelCase JSON key or from the capitalized alternate key. A
 * category missing from the JSON leaves its field null, so callers must null-check before building
 * a dropdown.
 */
package com.fenlanix.android.ccStepper.responseModel

import com.google.gson.annotations.SerializedName
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel

class SCBDropDownData {

    /**
     * Example: JSON with either "selfEmployedDesignation" or "SelfEmployedDesignation" fills this
     * field. On serialization Gson writes only the camelCase name. If both keys appear, the one
     * parsed last wins.
     */
    @SerializedName(value = "selfEmployedDesignation", alternate = ["SelfEmployedDesignation"])
    var selfEmployedDesignation: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "residentialStatus", alternate = ["ResidentialStatus"])
    var residentialStatus: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "customerRelation", alternate = ["CustomerRelation"])
    var customerRelation: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "otherDocumentType", alternate = ["OtherDocumentType"])
    var otherDocumentType: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "workType", alternate = ["WorkType"])
    var workType: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "industryName", alternate = ["IndustryName"])
    var industryName: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "cardMailingAddress", alternate = ["CardMailingAddress"])
    var cardMailingAddress: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "incomeProof", alternate = ["IncomeProof"])
    var incomeProof: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "residenceType", alternate = ["ResidenceType"])
    var residenceType: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "salariedDesignation", alternate = ["SalariedDesignation"])
    var salariedDesignation: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "occupationName", alternate = ["OccupationName"])
    var occupationName: ArrayList<KeyValueModel>? = null

    @SerializedName(value = "totalWorkExperience", alternate = ["TotalWorkExperience"])
    var totalWorkExperience: ArrayList<KeyValueModel>? = null
}
