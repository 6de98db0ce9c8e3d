package unnamed

import com.fenlanix.android.R

/**
 * Border colours of the application status cards.
 */
enum class StatusColor(val value: Int) {
    INCOMPLETE(R.color.orange_FFA530)
}
