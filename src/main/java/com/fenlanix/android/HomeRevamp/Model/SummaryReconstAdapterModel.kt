package com.fenlanix.android.HomeRevamp.Model

/**
 * Evaluation defaults to "no" when omitted, and every field can be reassigned.
 */
data class SummaryReconstAdapterModel(
        var TitleId: Int,
        var Title:String,
        var Value:String,
        var Evaluation: String = "no"
)
