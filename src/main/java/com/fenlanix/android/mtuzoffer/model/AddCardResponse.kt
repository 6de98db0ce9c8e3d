/*
 * Response wrapper whose data part carries the outcome of adding a card.
 */
package com.fenlanix.android.mtuzoffer.model

class AddCardResponse:BaseResponseMTuzo() {
    val data:AddCardResponseData ? =null
}
