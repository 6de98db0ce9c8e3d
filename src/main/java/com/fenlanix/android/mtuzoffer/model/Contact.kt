/*
 * Immutable contact; id and displayName are required, while phoneNumber defaults to null.
 */
package com.fenlanix.android.mtuzoffer.model

data class Contact(
    val id: String,
    val displayName: String,
    val phoneNumber: String? = null
)
