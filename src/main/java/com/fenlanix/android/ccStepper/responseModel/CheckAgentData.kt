/*
 * Agent-check payload with a wait time defaulting to 0, a status, and an error flag and message
 * that only this class can set.
 */
package com.fenlanix.android.ccStepper.responseModel

class CheckAgentData {
    val waitTimeInMillis: Long? = 0L
    var isError: String? = null
        private set
    var errorMessage: String? = null
        private set
    var status : String?=null
}
