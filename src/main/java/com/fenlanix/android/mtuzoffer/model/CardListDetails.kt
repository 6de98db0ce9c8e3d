/*
 * Display entry for a card, with each field starting out null.
 */
package com.fenlanix.android.mtuzoffer.model

class CardListDetails {
    var cardName:String? =null
    var cardNumberEncry:String?=null
    var icon:Int?=null
    var status:String?=null
}
