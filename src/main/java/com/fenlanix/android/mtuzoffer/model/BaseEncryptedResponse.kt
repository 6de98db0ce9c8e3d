/*
 * Carries two encrypted strings, encryptedM and encryptedS, both nullable.
 */
package com.fenlanix.android.mtuzoffer.model

class BaseEncryptedResponse {
    var encryptedM: String? = null
    var encryptedS: String? = null
}
