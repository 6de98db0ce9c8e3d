/*
 * Mutable row of titleId, title and value, with evaluation defaulting to "no".
 */
package com.fenlanix.android.HomeRevamp.Model

data class SummaryReconstAdapterModel(
        var titleId: Int,
        var title:String,
        var value:String,
        var evaluation: String = "no"
)
