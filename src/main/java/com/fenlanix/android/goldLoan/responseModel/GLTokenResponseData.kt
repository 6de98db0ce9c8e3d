/*
 * These token fields carry no annotations, so Gson binds each only to an identically spelled
 * snake_case key.
 */
package com.fenlanix.android.goldLoan.responseModel

class GLTokenResponseData {
    var access_token: String? = null
    var expires_in: Int? = null
    var refresh_token: String? = null
    var token_type: String? = null
}
