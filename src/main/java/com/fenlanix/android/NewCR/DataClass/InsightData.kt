/*
 * Holds a read-only title and subtitle, both initialised as empty strings.
 */
package com.fenlanix.android.NewCR.DataClass

class InsightData {
    val title = ""
    val subTitile = ""
}
