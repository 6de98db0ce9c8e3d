/*
 * A generic key/value item: its alternate JSON names let one model parse lists keyed by bank,
 * designation, industry and other ids. The remaining fields hold list UI state, such as selection,
 * divider and image data.
 */
package com.fenlanix.android.uicomponent.responseModel

import com.google.gson.annotations.SerializedName

class KeyValueModel {

    @SerializedName(
        alternate = ["bank_id", "sbiDesignationId", "ps_id", "Id"],
        value = "key"
    )
    var key: String? = null

    @SerializedName(
        alternate = ["bank_name", "sbiDesignationName", "IndustryName", "IndustryType", "Name"],
        value = "value"
    )
    var value: String? = null

    var isChecked = false
    var isNeedToShowLine = false
    var imageUrl: String? = null
    var viewSampleUrl:String? = null
    var imageId = -1


    /**
     * An alias that reads and writes isChecked, so both names stay in step.
     */
    var isIschecked : Boolean
    get() = isChecked
    set(value) {
        this.isChecked = value
    }


    constructor() {

    }

    /**
     * Builds an item in code without JSON.
     */
    constructor(key: String, value: String) {
        this.key = key
        this.value = value
    }
}
