/*
 * Holds a request id, an app id, a lead status and a message, all nullable.
 */
package com.fenlanix.android.plStepper.responseModel

class PQEmailOTPResponseData {

    var requestId:String?  = null
    var appId:String?  = null
    var leadStatus:String?  = null
    var message:String?  = null
}
