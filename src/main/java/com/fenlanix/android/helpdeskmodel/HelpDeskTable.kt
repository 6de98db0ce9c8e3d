/*
 * Room entity for one row of the help desk repository table. Rows are keyed by autoGenId, and the
 * nullable id column is a separate value with no key constraint.
 */
package com.fenlanix.android.helpdeskmodel

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "HelpDeskRepo")
class HelpDeskTable(
    @PrimaryKey var autoGenId: Int,
    var id: Int?,
    var category_id: Int?,
    var group_id: Int?,
    var level_type: Int?,
    var level_parent_id: Int?,
    var level_type_action: Int?,
    var content_level: Int?,
    var level_content_order: Int?,
    var level_content: String?,
    var is_active: String?,
    var level_action_message: String?,
    var level_query_widgets: String?
)
{


}
