/*
 * Holds one applicant id and a nullable list of bank entries.
 */
package com.fenlanix.android.rezervcash.models

class BankListData {
    var ApplicantId: Int = 0
    var Banks: ArrayList<LLBankDetail>? = null
}
