/*
 * Base class for response types, holding success, status and message fields, each nullable.
 */
package com.fenlanix.android.mtuzoffer.model

open class BaseResponseMTuzo {
    var success: Boolean?=null
    var statusCode: Int?=null
    var status: String?=null
    var code:String?=null
    var message:String?=null

}
