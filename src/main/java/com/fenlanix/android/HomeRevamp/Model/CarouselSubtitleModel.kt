/*
 * Optional subtitle text, colour and size, plus text to alter with its own size and colour, and
 * multi-span text.
 */
package com.fenlanix.android.HomeRevamp.Model

data class CarouselSubtitleModel(
    var subtitleTxt: String? = null,
    var subtitleToBeAlteredTxt: String? = null,
    var subtitleAlterSize: Int? = null,
    var subtitleAlterColor: Int? = null,
    var subtitleMainTextSize: Int? = null,
    var multiSpanText: String? = null,
    var subtitleColor: Int? = null
)
