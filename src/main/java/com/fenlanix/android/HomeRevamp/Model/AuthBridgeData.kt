/*
 * Holds a message and a status code, which only this class can assign.
 */
package com.fenlanix.android.HomeRevamp.Model

class AuthBridgeData {
    var msg: Any? = null
        private set
    var status: Int? = null
        private set
}
