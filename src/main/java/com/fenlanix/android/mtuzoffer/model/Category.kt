/*
 * One category name and its icon string, both nullable.
 */
package com.fenlanix.android.mtuzoffer.model

class Category {
    var category: String? = null
    var icon: String? = null
}
