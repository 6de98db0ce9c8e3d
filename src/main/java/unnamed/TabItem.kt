package unnamed

import android.graphics.drawable.Drawable

/**
 * One tab of the home tab bar: its id (its position), title and the icons for both states.
 */
data class TabItem(
    val id: Int,
    val title: String,
    val selectedIcon: Drawable,
    val unselectedIcon: Drawable
)
