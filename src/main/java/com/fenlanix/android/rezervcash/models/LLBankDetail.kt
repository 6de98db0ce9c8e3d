/*
 * Bank entry with a code, a name and an IsMandate flag that defaults to 0.
 */
package com.fenlanix.android.rezervcash.models

class LLBankDetail {
    var BankCode: String? = null
    var BankName: String? = null
    var IsMandate: Int = 0
}
