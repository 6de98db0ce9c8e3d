/*
 * Adds an optional AuthBridgeData payload to BaseResponse, which only this class can set.
 */
package com.fenlanix.android.HomeRevamp.Model

import com.fenlanix.android.model.BaseResponse

class AuthBridgeResponse : BaseResponse() {
    var data: AuthBridgeData? = null
        private set
}
