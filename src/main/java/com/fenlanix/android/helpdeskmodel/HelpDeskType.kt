package com.fenlanix.android.helpdeskmodel

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A help desk content type (id and display name), cached from the help desk API.
 */
@Entity(tableName = "help_desk_type_master")
class HelpDeskType(
    @PrimaryKey var id: Int,
    var name: String?,
) {
}
