/*
 * Stores a user's card as a Room row in card_table.
 */
package com.fenlanix.android.mtuzoffer.model

import androidx.room.Entity

/**
 * cardName, cardCode and cardNumber together form the primary key, so these three must be
 * non-null.
 */
@Entity(tableName = "card_table", primaryKeys = ["cardName", "cardCode", "cardNumber"])
data class Card(
    var gUserId: String?,
    var cardName: String,
    var network: Int?,
    var cardType: Int?,
    var issuedBank: String?,
    var cardNumber: String,
    var cardCode: String,
    var cardIcon:String?=null
    )
