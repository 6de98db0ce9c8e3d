/*
 * Shows a rate-the-app dialog when stored preference counters allow it and, on acceptance, runs
 * the in-app review flow. show asks shouldShow, which reads and sometimes changes preference
 * values. The buttons and dismissal either start the asynchronous review request, whose success
 * chain ends in markRated, or record a refusal that pushes the next DG prompt further out. Each
 * choice is also sent as an analytics event tagged with option.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.fenlanix.android.R
import kotlin.math.pow
import androidx.appcompat.content.res.AppCompatResources

class ReviewPrompter(private val activity: Activity, private val prefUtils: PrefsUtil, private val option: String = TrackerSource.MTUZO.value) {
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(activity)
    private val context: Context = activity
    /**
     * For the DG source, a counter above this value sets dgGoldCounter to -1.
     */
    val promptThreshold = 7

    fun requestReview() {
        val request = reviewManager.requestReviewFlow()
        // The review takes two asynchronous steps: getting ReviewInfo here, then launching with
        // it. A failed request ends with nothing shown.
        request.addOnCompleteListener { task: Task<ReviewInfo?> ->
            onReviewInfoReady(
                task
            )
        }
    }
    private fun onReviewInfoReady(request: Task<ReviewInfo?>) {
        if (request.isSuccessful) {
            val reviewInfo = request.result
            launchReview(reviewInfo!!)
        }
    }

    fun show() {
        if (activity != null && shouldShow()) {
            // clicked stops the dismiss listener from recording a second refusal, since both
            // buttons dismiss the dialog.
            var clicked = false
            val rateDialog = Dialog(activity)
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val dialogView = RateDialogBinding.inflate(LayoutInflater.from(context))
            rateDialog.setContentView(dialogView.root)
            if (rateDialog.window != null && context != null) {
                rateDialog.window!!.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.rounded_corner))
            }
            rateDialog.show()
            rateDialog.setOnDismissListener {
               if (!clicked) {
                   recordNoThanks()
               }
            }
            dialogView.rateNow.setOnClickListener {
                clicked = true
                requestReview()
                rateDialog.dismiss()
                val eventParams = hashMapOf<String, Any>().apply {
                    put("CTA_Clicked", option)
                }
                Analytics.trackEvent("rate_now_clicked", eventParams)
            }
            dialogView.noThanks.setOnClickListener {
                clicked = true
                recordNoThanks()
                rateDialog.dismiss()
            }
        }
    }

    fun markRated() {
        // A negative value makes shouldShow return false for DG and APPLICATION_TRACKER from then
        // on.
        prefUtils.inAppSnoozeFlag = -1
    }

    /**
     * Not a pure check: for DG it may reset dgGoldCounter, and for APPLICATION_TRACKER it clears
     * shownInAppTrack, so each set flag yields true once. The MTUZO default and unknown options
     * never show.
     */
    fun shouldShow(): Boolean {
        if (option == TrackerSource.MTUZO.value) return false
        if (option == TrackerSource.DG.value) {
            val counter = prefUtils.dgGoldSnoozeFlag
            // When dgGoldCounter becomes -1, counter >= -1 always holds, so only inAppSnoozeFlag
            // decides.
            if(counter > promptThreshold) {
                prefUtils.dgGoldCounter = -1
            }
            return prefUtils.inAppSnoozeFlag >= 0 && counter >= prefUtils.dgGoldCounter
        } else if(option == TrackerSource.APPLICATION_TRACKER.value) {
            if(prefUtils.inAppSnoozeFlag >= 0 && prefUtils.dgGoldCounter >= 0) {
                if(prefUtils.shownInAppTrack) {
                    prefUtils.shownInAppTrack = false
                    return true
                }
            }
            return false
        }
        return false
    }

    private fun launchReview(reviewInfo: ReviewInfo) {
        val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
        flow.addOnCompleteListener { task: Task<Void?> ->
            onReviewLaunched(
                task
            )
        }
    }

    private fun onReviewLaunched(task: Task<Void?>) {
        if (task.isSuccessful) {
            markRated()
        }
    }

    private fun recordNoThanks() {
        if(option?.equals(TrackerSource.DG.value, true) == true) {
            // The threshold grows as 2 to the power of itself plus 1: 0 gives 2, 1 gives 3, 3
            // gives 9. The snooze value restarts at 0.
            prefUtils.dgGoldCounter = ((2.0).pow(prefUtils.dgGoldCounter).plus(1).toInt())
            prefUtils.dgGoldSnoozeFlag = 0
        }
        val eventParams = hashMapOf<String, Any>().apply {
            put("CTA_Clicked", option)
        }
        Analytics.trackEvent("rate_no_thanks_clicked", eventParams)
    }
}
