/*
 * Mutable result for one online offer: brand, offer link, coupon, terms fields, distance and a
 * list of card codes. It is Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must list the fields in the same order, because a
 * Parcel carries no field names and each read takes the next value.
 */
package com.fenlanix.android.mtuzoffer.model

import android.os.Parcel
import android.os.Parcelable

class OnlineOfferAPIResult() : Parcelable {
    var brand_name: String? = null
    var brand_url: String? = null
    var outlet_distance: Double? = null
    var offer_url: String? = null
    var coupon: String? = null
    var img_url: String? = null
    var brand_code: String? = null
    var offercode: String? = null
    var highlight: String? = null
    var category: String? = null
    var offer_description: String? = null
    var expiry_date: String? = null
    var tnc: String? = null
    var tnc_url: String? = null
    var valid_on_desc: String? = null
    var cardcodes: List<String>? = ArrayList()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this sequence in step with the constructor below; a reordered field misaligns all later
     * reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.brand_name)
        dest.writeString(this.brand_url)
        // A null distance is written as 0.0 because writeDouble needs a primitive, so null and 0.0
        // look the same after a round trip.
        dest.writeDouble(if (this.outlet_distance != null) this.outlet_distance!! else 0.0)
        dest.writeString(this.offer_url)
        dest.writeString(this.coupon)
        dest.writeString(this.img_url)
        dest.writeString(this.brand_code)
        dest.writeString(this.offercode)
        dest.writeString(this.highlight)
        dest.writeString(this.category)
        dest.writeString(this.offer_description)
        dest.writeString(this.expiry_date)
        dest.writeString(this.tnc)
        dest.writeString(this.tnc_url)
        dest.writeString(this.valid_on_desc)
        dest.writeStringList(this.cardcodes)
    }

    companion object CREATOR : Parcelable.Creator<OnlineOfferAPIResult> {
        override fun createFromParcel(parcel: Parcel): OnlineOfferAPIResult {
            return OnlineOfferAPIResult(parcel)
        }

        override fun newArray(size: Int): Array<OnlineOfferAPIResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reached through CREATOR.createFromParcel; it reads values in the order writeToParcel wrote
     * them.
     */
    constructor(parcel: Parcel) : this() {

        parcel?.readString()?.let { this.brand_name = it }
        parcel?.readString()?.let { this.brand_url = it }
        // readDouble never yields null, so outlet_distance is always set here.
        parcel?.readDouble()?.let { this.outlet_distance = it }
        parcel?.readString()?.let { this.offer_url = it }
        parcel?.readString()?.let { this.coupon = it }
        parcel?.readString()?.let { this.img_url = it }
        parcel?.readString()?.let { this.brand_code = it }
        parcel?.readString()?.let { this.offercode = it }
        parcel?.readString()?.let { this.highlight = it }
        parcel?.readString()?.let { this.category = it }
        parcel?.readString()?.let { this.offer_description = it }
        parcel?.readString()?.let { this.expiry_date = it }
        parcel?.readString()?.let { this.tnc = it }
        parcel?.readString()?.let { this.tnc_url = it }
        parcel?.readString()?.let { this.valid_on_desc = it }
        // A null list written by writeStringList reads back as null, replacing the empty default
        // list.
        this.cardcodes = parcel.createStringArrayList()

    }
}
