/*
 * Both fields are val, so Kotlin code can read them but never assign them.
 */
package com.fenlanix.android.digitalGold.models

class ILGoldFlyyRegResponse {

    val GUserId: String? = null
    val IsRegistered: Int = 0
}
