/*
 * A carousel item given as an image string and a redirection string, both required.
 */
package com.fenlanix.android.HomeRevamp.Model

data class CarouselDataModelNew(
    val img: String,
    val redirection: String
)
