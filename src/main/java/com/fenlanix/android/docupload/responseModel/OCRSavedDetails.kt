/*
 * Applicant details held as nullable strings: name parts, birth date, gender, income, employment
 * type, PAN id and permanent address. Any field missing from the payload stays null.
 */
package com.fenlanix.android.docupload.responseModel

class OCRSavedDetails {
    var dob: String? = null
    var fName: String? = null
    var gender: String? = null
    var lName: String? = null
    var mName: String? = null
    var monthlyIncome: String? = null
    var employmentType: String? = null
    var pancardId: String? = null
    var perAddress1: String? = null
    var perAddress2: String? = null
    var perCity: String? = null
    var perPincode: String? = null
    var perState: String? = null
}
