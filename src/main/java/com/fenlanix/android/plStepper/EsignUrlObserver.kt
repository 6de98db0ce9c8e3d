/*
 * Reacts to each string emitted by the observed LiveData. It makes the value URL-safe and appends
 * it to the shared URL in urlRef. It then shows the resulting URL in a new FragAgreementbView
 * inside the activity's container view and records that fragment as the current one.
 */
package com.fenlanix.android.plStepper

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.fenlanix.android.KYC.Fragments.FragAgreementbView
import com.fenlanix.android.R
import kotlin.jvm.internal.Ref
import unnamed.FlowResult

class EsignUrlObserver(
    private val activity: StepperActivity,
    private val urlRef: Ref.ObjectRef<String>,
    private val flow: FlowResult
) : Observer<String> {
    override fun onChanged(response: String) {
        // TextUtils.isEmpty is true for null or empty text, so such emissions leave both the URL
        // and the screen unchanged.
        if (!TextUtils.isEmpty(response)) {
            var encryptedResp = activity.stepperViewModel.encodeForUrl(response)
            // Make the value URL-safe
            while (encryptedResp!!.contains("/") || encryptedResp.contains("+")) {
                encryptedResp = encryptedResp.replace("/", "_").replace("+", "-")
            }
            // Writes back into the shared Ref, so the caller sees the extended URL; each later
            // non-empty emission appends another "~" segment.
            urlRef.element = urlRef.element + "~" + encryptedResp
            val frag = FragAgreementbView()
            frag.setData(
                urlRef.element, flow.bundle.getString("esignCallbackUrl"),
                8,
                "ESignWebView"
            )
            activity.loadFragment(frag, false, false, R.id.container_view)
            // Set after loading, so the activity tracks the agreement fragment as its current one.
            activity.currentFragment = frag
        }
    }
}
