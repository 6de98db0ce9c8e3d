/*
 * Holds lists of CustomName and BusinessOption entries that Gson fills from JSON, and lets the
 * object be passed between Android components as a Parcelable. Each list stays null until its key
 * appears in the JSON. The alternate names let a field bind to either a lowercase-first key or a
 * capitalized one.
 */
package com.fenlanix.android.pqJourney.Model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import unnamed.BusinessOption

class GenAddFieldsData : Parcelable {
    /**
     * Gson reads the primary name and also accepts the alternate; if both keys appear in one
     * object, the value read last wins.
     */
    @SerializedName(value = "profession", alternate = ["Profession"])
    var profession: ArrayList<CustomName>? = null

    @SerializedName(value = "residentialStatus", alternate = ["ResidentialStatus"])
    var residentialStatus: ArrayList<BusinessOption>? = null

    @SerializedName(value = "industryIsic", alternate = ["IndustryIsic"])
    var industryIsic: ArrayList<BusinessOption>? = null

    @SerializedName(value = "workType", alternate = ["WorkType"])
    var workType: ArrayList<BusinessOption>? = null

    @SerializedName(value = "typeOfOrg", alternate = ["TypeOfOrg"])
    var typeOfOrg: ArrayList<BusinessOption>? = null

    @SerializedName(value = "otherDocumentType", alternate = ["OtherDocumentType"])
    var otherDocumentType: ArrayList<BusinessOption>? = null

    @SerializedName(value = "loanMailingAddress", alternate = ["LoanMailingAddress"])
    var loanMailingAddress: ArrayList<BusinessOption>? = null

    @SerializedName(value = "totalWorkExperience",alternate = ["TotalWorkExperience"])
    var totalWorkExperience: ArrayList<BusinessOption> ?= null

    @SerializedName(value = "reference",alternate = ["Reference"])
    var reference: ArrayList<CustomName> ?=null

    constructor()

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    /**
     * Naming the companion CREATOR lets the Android framework find it as the static Parcelable
     * creator when it rebuilds the object.
     */
    companion object CREATOR : Parcelable.Creator<GenAddFieldsData> {
        override fun createFromParcel(source: Parcel): GenAddFieldsData {
            return GenAddFieldsData(source)
        }

        override fun newArray(size: Int): Array<GenAddFieldsData?> {
            // Every slot starts null, and the framework fills them when it reads an array.
            return arrayOfNulls(size)
        }
    }

    constructor(dest: Parcel) : this() {
    }
}
