/*
 * Card details list with an IsSuccess flag that defaults to false.
 */
package com.fenlanix.android.mtuzoffer.model

class CardDetailsResponseData {
    var IsSuccess: Boolean=false
    var response: ArrayList<CardDetailsData>? = null

}
