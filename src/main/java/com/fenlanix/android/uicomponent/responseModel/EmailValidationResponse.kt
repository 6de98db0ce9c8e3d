/*
 * Response whose data flag for the checked email starts as false.
 */
package com.fenlanix.android.uicomponent.responseModel

class EmailValidationResponse : BaseResponse() {
    var data: Boolean? = false
}
