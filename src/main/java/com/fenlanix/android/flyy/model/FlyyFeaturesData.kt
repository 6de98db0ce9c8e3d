/*
 * Plain holder for one feature entry: text, icon and a list of bank icons.
 */
package com.fenlanix.android.flyy.model

class FlyyFeaturesData {
    var text: String? = null
    var icon: String? = null

    var bankIconList: ArrayList<String>? = null
}
