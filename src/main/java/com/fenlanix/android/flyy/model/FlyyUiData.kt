/*
 * Mutable holder for offer screen content: title texts, button text, two images and a list of
 * feature entries.
 */
package com.fenlanix.android.flyy.model

class FlyyUiData {
    var title: String? = null
    var subTitle: String? = null
    var buttonText: String? = null
    var backgroundImg: String? = null
    var frontImg: String? = null
    var listData: ArrayList<FlyyFeaturesData>? = null
}
