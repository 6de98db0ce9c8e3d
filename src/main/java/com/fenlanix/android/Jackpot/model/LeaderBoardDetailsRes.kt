/*
 * Read-only leaderboard row with position, amount, own-account flag and name, all of them
 * nullable.
 */
package com.fenlanix.android.Jackpot.model

class LeaderBoardDetailsRes  {

    val Position : Int?=null
    val Amount : Int?=null
    val IsUserAccount : Boolean?=null
    val Name : String?=null
}
