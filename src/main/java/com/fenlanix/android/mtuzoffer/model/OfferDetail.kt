/*
 * Holder for one offer's full detail view, including coupon, terms text and link, and validity
 * description; only offerCode and isOnline cannot be null.
 */
package com.fenlanix.android.mtuzoffer.model

class OfferDetail(var offerCode:String
                  ,var brandName:String?
                  ,var brandUrl:String?
                  , var imgUrl:String?
                  , var offerUrl:String?
                  , var coupon:String?
                  , var highlight:String?
                  , var offerDesc:String?
                  , var expiryDate:String?
                  , var tnc:String?
                  , var tncUrl:String?
                  , var validOnDesc:String?
                  , var isOnline : Boolean){
}
