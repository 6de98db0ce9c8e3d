/*
 * Success flag and list of banks, both null until filled.
 */
package com.fenlanix.android.mtuzoffer.model

class BankApiData {
    var success: Boolean? = null
    var response: List<BankData>? = null
}
