/*
 * Room table that pairs card codes with offer codes, one row per pair.
 */
package com.fenlanix.android.mtuzoffer.model

import androidx.room.Entity

@Entity(tableName = "card_code_table", primaryKeys = ["cardCode", "offerCode"])
class CardCode(
    var cardCode: String,
    var offerCode: String
    ) {

}
