/*
 * Mutable holder for an optional title: text, a Drawable, a color Int and a text-size Int, each
 * null by default.
 */
package com.fenlanix.android.HomeRevamp.Model

import android.graphics.drawable.Drawable

data class CarouselTitleModel (var titleTxt:String ? = null, var titleImg: Drawable?=null, var color:Int?=null, var titleMainTextSize: Int ?=null)
