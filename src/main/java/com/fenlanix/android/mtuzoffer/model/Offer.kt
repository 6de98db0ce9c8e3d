/*
 * Room entity row in offer_table, keyed by the non-null offerCode; every other column except
 * isOnline may hold null.
 */
package com.fenlanix.android.mtuzoffer.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offer_table")
class Offer(
    @PrimaryKey var offerCode: String,
    var brandName: String?,
    var brandUrl: String?,
    var outletDistance: Double?,
    var imgUrl: String?,
    var brandCode: String?,
    var highlight: String?,
    var category: String?,
    var expiry_date: String?,
    var isOnline: Boolean
) {

}
