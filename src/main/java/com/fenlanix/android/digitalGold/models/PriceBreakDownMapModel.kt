/*
 * Immutable row of a price breakdown: a label, a value with its unit symbol, optional rate affixes
 * and an optional GST percent.
 */
package com.fenlanix.android.digitalGold.models

data class PriceBreakDownMapModel(
    val widgetType: String,
    val keyText: String,
    val keyValue: String,
    val valueUnitSymbol: String,
    val valueUnitSymbolPrefix:Boolean=false,
    val rateUnitSymbolPrefix:String?=null,
    val rateUnitSymbolPostfix:String?=null,
    val gstPercent: Double? = null
)
