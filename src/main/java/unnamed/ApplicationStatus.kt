package unnamed

import com.fenlanix.android.R

/**
 * Status of an application card, with the border colour of its card.
 */
enum class ApplicationStatus(val value: Int) {
    INCOMPLETE(R.color.orange_FFA530),
    APPROVED(R.color.cc_ads_24A38B),
    DISBURSED(R.color.cc_ads_24A38B),
    REJECTED(R.color.red_E02424)
}
