/*
 * Mutable result for one outlet-based offer: outlet name, coordinates kept as strings, distance,
 * the offer's text fields and a list of card codes. As a Parcelable, it can travel in an Intent or
 * Bundle. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Adding, removing or moving a field in one
 * sequence without mirroring it in the other shifts every later read.
 */
package com.fenlanix.android.mtuzoffer.model

import android.os.Parcel
import android.os.Parcelable

class OfflineOfferAPIResult() : Parcelable {
    var outlet_name : String? = null
    var outlet_longitude : String? = null
    var outlet_distance : Double? = null
    var outlet_address : String? = null
    var outlet_latitude : String? = null
    var img_url : String? = null
    var outlet_code : String? = null
    var offer_code : String? = null
    var highlight : String? = null
    var category : String? = null
    var offer_description : String? = null
    var expiry_date : String? = null
    var tnc : String? = null
    var tnc_url : String? = null
    var valid_on_desc : String? = null
    var coupon : String? = null
    var cardcodes : List<String>? = ArrayList()




    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the read order in the Parcel constructor exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.outlet_name)
        dest.writeString(this.outlet_longitude)
        // writeDouble takes a primitive, so a null distance is written as 0.0 and reads back as
        // 0.0, not null.
        dest.writeDouble(if (this.outlet_distance!=null) this.outlet_distance!! else 0.0)
        dest.writeString(this.outlet_address)
        dest.writeString(this.outlet_latitude)
        dest.writeString(this.img_url)
        dest.writeString(this.outlet_code)
        dest.writeString(this.offer_code)
        dest.writeString(this.highlight)
        dest.writeString(this.category)
        dest.writeString(this.offer_description)
        dest.writeString(this.expiry_date)
        dest.writeString(this.tnc)
        dest.writeString(this.tnc_url)
        dest.writeString(this.valid_on_desc)
        dest.writeString(this.coupon)
        dest.writeStringList(this.cardcodes)
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<OfflineOfferAPIResult> {
        override fun createFromParcel(parcel: Parcel): OfflineOfferAPIResult {
            return OfflineOfferAPIResult(parcel)
        }

        override fun newArray(size: Int): Array<OfflineOfferAPIResult?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {

        // A null written string reads back as null, and the let then skips the assignment, so the
        // field keeps its null default.
        parcel?.readString()?.let { this.outlet_name = it }
        parcel?.readString()?.let { this.outlet_longitude = it }
        // readDouble always returns a number, so this field is never null after unparceling.
        parcel?.readDouble()?.let { this.outlet_distance = it }
        parcel?.readString()?.let { this.outlet_address = it }
        parcel?.readString()?.let { this.outlet_latitude = it }
        parcel?.readString()?.let { this.img_url = it }
        parcel?.readString()?.let { this.outlet_code = it }
        parcel?.readString()?.let { this.offer_code = it }
        parcel?.readString()?.let { this.highlight = it }
        parcel?.readString()?.let { this.category = it }
        parcel?.readString()?.let { this.offer_description = it }
        parcel?.readString()?.let { this.expiry_date = it }
        parcel?.readString()?.let { this.tnc = it }
        parcel?.readString()?.let { this.tnc_url = it }
        parcel?.readString()?.let { this.valid_on_desc = it }
        parcel?.readString()?.let { this.coupon = it }
        // Replaces the empty default list with a new list, or with null when null was written.
        this.cardcodes=parcel.createStringArrayList()

    }
}
