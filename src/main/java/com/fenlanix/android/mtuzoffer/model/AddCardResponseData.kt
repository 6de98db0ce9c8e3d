/*
 * Outcome of adding a card; IsSuccess stays false unless the JSON sets it.
 */
package com.fenlanix.android.mtuzoffer.model

class AddCardResponseData {
    val IsSuccess:Boolean = false
    val Message:String ? =null
}
