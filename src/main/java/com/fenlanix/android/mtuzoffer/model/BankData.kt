/*
 * One bank entry; bank_Icon defaults to 0 while the other fields start null.
 */
package com.fenlanix.android.mtuzoffer.model

class BankData {
    var bank_name: String? = null
    var bank_code: String? = null
    var bank_Icon: Int? = 0
    var card_number: String? = null
}
