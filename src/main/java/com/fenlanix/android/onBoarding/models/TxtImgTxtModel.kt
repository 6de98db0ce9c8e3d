/*
 * Bundles a title, an Int named imgUrl and a subtext into one data value.
 */
package com.fenlanix.android.onBoarding.models

data class TxtImgTxtModel(var  title:String, var imgUrl:Int, var  subText:String)
