/*
 * One carousel item: a required widget id plus an optional title, subtitle, button and image.
 */
package com.fenlanix.android.HomeRevamp.Model

data class CarouselDataModel(
    val widgetId: Int,
    var title: CarouselTitleModel? = null,
    var subtitle: CarouselSubtitleModel? = null,
    var btn: CarouselBtnModel? = null,
    var img: Int? = null,
)
