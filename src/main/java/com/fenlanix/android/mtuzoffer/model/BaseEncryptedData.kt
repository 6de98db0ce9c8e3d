/*
 * Wrapper whose data field holds the two encrypted strings of a response.
 */
package com.fenlanix.android.mtuzoffer.model

class BaseEncryptedData {
    var data: BaseEncryptedResponse? = null
}
