/*
 * Constructor-only brand holder; brandUrl is the only field that may be null.
 */
package com.fenlanix.android.mtuzoffer.model

class Brand(var  brandName:String,var brandUrl:String?,var brandCode:String,var isOfferAvailable:Boolean,var isOnline:Boolean)
