/*
 * One card code entry with its name and art, each nullable.
 */
package com.fenlanix.android.mtuzoffer.model

class CardCodeData {
    var card_code:String ? =null
    var card_name:String ? =null
    var card_art:String ? =null
}
