/*
 * Read-only PAN and Aadhaar fields, each defaulting to an empty string.
 */
package com.fenlanix.android.HomeRevamp.Model

class AuthBridgeMsgData {
    val name: String = ""

    val dateOfBirth: String = ""

    val panNumber: String = ""

    val panStatus: String = ""

    val aadhaarSeedingStatus: String = ""
}
