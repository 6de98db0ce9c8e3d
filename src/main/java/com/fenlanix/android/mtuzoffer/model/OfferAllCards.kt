/*
 * Plain holder with the same fields as the Offer entity plus a non-null cardCode, which ties one
 * offer to one card; it has no Room annotations.
 */
package com.fenlanix.android.mtuzoffer.model

class OfferAllCards (var offerCode:String
                     ,var brandName:String?
                     ,var brandUrl:String?
                     ,var outletDistance:Double?
                     ,var imgUrl:String?
                     ,var brandCode:String?
                     ,var highlight:String?
                     ,var category:String?,
                     var expiry_date: String?
                     ,var isOnline:Boolean,
                     var cardCode:String){
}
