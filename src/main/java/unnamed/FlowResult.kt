package unnamed

import android.content.Intent
import android.os.Bundle

/**
 * Outcome of one step of a stepper journey (CC, PL, PQ, gold loan), posted by its view model to
 * the host: code names the next screen, intent the start intent the splash carries on, pageId the next page of the PL flow, progress the bar
 * position, and response and bundle carry what the next step needs.
 */
class FlowResult {
    var code: Int = 0
    var progress: Int = 0
    var message: String? = null
    var action: String? = null
    var pageId: Int = 0
    var status: Int = 0
    var response: Any? = null
    /** The step of the flow the result comes from, and the answers it collected. */
    var stage: Int = 0
    var params: HashMap<String, Any?>? = null
    var bundle: Bundle = Bundle()
    var intent: Intent? = null

    /** The step data (bundle), as read by the prefill handler. */
    val value: Bundle
        get() = bundle
}
