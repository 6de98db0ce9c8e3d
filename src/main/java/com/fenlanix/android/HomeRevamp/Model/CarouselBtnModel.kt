/*
 * Optional carousel button text, light flag, colour and background values; varbtnBg is read-only.
 */
package com.fenlanix.android.HomeRevamp.Model

data class CarouselBtnModel(
    var btnTxt: String? = null,
    var btnLight: Boolean? = null,
    var btnColor: Int? = null,
    val varbtnBg: Int? = null,
    var btnBgDrawable: Int? = null,
)
