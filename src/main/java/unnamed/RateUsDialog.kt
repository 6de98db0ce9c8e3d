package unnamed

import android.app.Activity
import android.content.Context
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import com.fenlanix.android.R
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * "Rate us" prompt shown after a completed journey (credit report, card application). The user
 * gives 1 to 5 stars: the rating is stored (KeyRateStars) and 4 or 5 stars open the Play in-app
 * review; "Later" postpones the prompt by a week. Once rated, it is not shown again.
 */
class RateUsDialog(private val context: Context, private val source: String) {

    private val prefs: PrefsUtil = PrefsUtil.getInstance(context)

    fun shouldShow(): Boolean {
        val laterDate = prefs.rateLaterDate
        return prefs.rateStars < 0 && (laterDate < 0 || System.currentTimeMillis() >= laterDate)
    }

    fun show(screen: String) {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || !shouldShow()) return
        val ratingBar = RatingBar(activity).apply {
            numStars = 5
            stepSize = 1f
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_us_title)
            .setMessage(R.string.rate_us_message)
            .setView(ratingBar)
            .setPositiveButton(R.string.rate_us_submit) { dialog, _ ->
                val stars = ratingBar.rating
                if (stars > 0) {
                    prefs.rateStars = stars
                    prefs.rateVersion = APP_VERSION
                    Analytics.logEvent("Rate_Us_Submitted", hashMapOf("source" to source, "screen" to screen, "stars" to stars))
                    if (stars >= 4) openPlayReview(activity)
                }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.rate_us_later) { dialog, _ ->
                prefs.rateLaterDate = System.currentTimeMillis() + WEEK_MS
                Analytics.logEvent("Rate_Us_Later", hashMapOf("source" to source, "screen" to screen))
                dialog.dismiss()
            }
            .show()
    }

    private fun openPlayReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful && !activity.isFinishing) {
                manager.launchReviewFlow(activity, request.result)
            }
        }
    }

    private companion object {
        const val APP_VERSION = 489
        const val WEEK_MS = 7L * 24 * 3600 * 1000
    }
}
