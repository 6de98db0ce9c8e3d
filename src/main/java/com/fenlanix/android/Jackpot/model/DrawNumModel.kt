/*
 * Data class pairing a list of drawn numbers with a winning amount, both of them nullable.
 */
package com.fenlanix.android.Jackpot.model

data class DrawNumModel(
    val number:ArrayList<Int>?=null,
    val winningAmt: Int?=null
)
