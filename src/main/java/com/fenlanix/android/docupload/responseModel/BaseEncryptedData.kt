/*
 * A reply whose data holds the two encrypted strings of BaseEncryptedResponse.
 */
package com.fenlanix.android.docupload.responseModel

class BaseEncryptedData : BaseResponse() {
    var data: BaseEncryptedResponse? = null
}
