/*
 * Model with one read-only string field that nothing here reassigns.
 */
package com.fenlanix.android.creditVidya.model

class CasaData {
    val data: String = ""
}
