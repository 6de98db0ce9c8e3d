/*
 * Common response fields plus the list of categories, null until set.
 */
package com.fenlanix.android.mtuzoffer.model

class Categories : BaseResponseMTuzo() {
    var response: List<Category>? = null
}
