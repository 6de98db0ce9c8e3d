/*
 * Winner entry holding a user name and an amount, both of them nullable.
 */
package com.fenlanix.android.Jackpot.model

class WinnerDetailsRes {

    val UserName : String?=null
    val Amount : Int?=null
}
