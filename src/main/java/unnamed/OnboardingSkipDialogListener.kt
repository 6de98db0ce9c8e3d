/*
 * Handles the skip-onboarding dialog result. Each path records an analytics event with the chosen
 * call to action, and only the cancel result leaves onboarding, by calling openHomeActivity with
 * the stored bundle.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.fenlanix.android.creditReport.AlertDialogHelper
import java.util.HashMap

/** Simple dialog-callback used by [OnboardingFlowUtils.showSkipOnboardingDialog]. */
class OnboardingSkipDialogListener(
    private val isBasicDetailsStep: Boolean,
    private val context: Context,
    private val bundle: Bundle?
) : AlertDialogHelper.DialogResultCallback {
    override fun dialogResultCancel() {
        if (isBasicDetailsStep) {
            val map = HashMap<String, Any>()
            map["CTA_Clicked"] = "Yes"
            Analytics.trackEventWithParams("OB_Basic_Details_Skipped", map)
        } else {
            val map = HashMap<String, Any>()
            map["CTA_Clicked"] = "SKIP"
            Analytics.trackEventWithParams("OB_Product_Selected", map)
        }
        OnboardingFlowUtils.openHomeActivity(context, bundle)
    }

    /**
     * The ok result keeps the user in onboarding and sends an analytics event only on the
     * basic-details step.
     */
    override fun dialogResultOk() {
        if (isBasicDetailsStep) {
            val map = HashMap<String, Any>()
            map["CTA_Clicked"] = "No"
            Analytics.trackEventWithParams("OB_Basic_Details_Skipped", map)
        }
    }
}
