/*
 * Moves CCStepperActivity to the card selection screen by dismissing its progress bar, setting the
 * two-pager title and subtitle, and navigating with the activity's extras.
 */
package com.fenlanix.android.ccStepper

import com.fenlanix.android.R

class ShowCardsSelectionCoroutine(private val activity: CCStepperActivity) {

    fun run() {
        activity.progressBar?.dismiss()
        activity.setTitleSubtitle(
            activity.getString(R.string.two_pager_cc_title),
            activity.getString(R.string.two_pager_cc_subtitle),
            true
        )
        // fromSF is set to false before navigation, so the destination gets it in the extras
        // bundle.
        activity.intent.putExtra("fromSF", false)
        activity.navController.navigate(R.id.cardsSelection, activity.intent.extras)
    }
}
