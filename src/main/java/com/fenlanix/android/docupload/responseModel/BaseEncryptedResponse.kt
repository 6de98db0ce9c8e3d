/*
 * Two nullable encrypted strings, each of which stays null when its key is absent.
 */
package com.fenlanix.android.docupload.responseModel

public class BaseEncryptedResponse {
    var encryptedM: String? = null
    var encryptedS: String? = null
}
