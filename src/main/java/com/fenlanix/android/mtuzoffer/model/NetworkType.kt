/*
 * Card network entry with id, type and image, each nullable.
 */
package com.fenlanix.android.mtuzoffer.model

class NetworkType {
    var id:Int? =null
    var type:String? =null
    var image:String? =null

}
