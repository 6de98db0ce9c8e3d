/*
 * Room entity for one help desk category row, keyed by id, with nullable order, code name and
 * display name.
 */
package com.fenlanix.android.helpdeskmodel

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "help_desk_category_master")
class HelpDeskCategory(
    @PrimaryKey  var id : Int,
    var cat_order : Int?,
    var cat_code_name : String?,
    var name : String?,
    ){
}
