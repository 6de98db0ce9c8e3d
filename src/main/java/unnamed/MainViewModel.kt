package unnamed

import androidx.lifecycle.ViewModel

/**
 * The onboarding screens' shared state: the flow (the product the user chose on the assistance
 * screen, or the one saved from an earlier visit) and the tracking id of the lead it created.
 */
class MainViewModel : ViewModel() {

    private var flowType: String? = null
    private var leadTrackId: String? = null

    /** The product picked on the assistance screen. */
    fun selectFlowType(type: String) {
        flowType = type
    }

    /** The flow saved with the onboarding data, when the user comes back to it. */
    fun setFlowType(type: String) {
        flowType = type
    }

    fun getFlowType(): String = flowType ?: "RC"

    /** The flow the know-you-better form picks its questions by (the same code as the flow type). */
    fun getFlowKey(): String = getFlowType()

    /** The product code the basic form chooses its fields by: the flow type, "RC" before one is chosen. */
    fun currentProductCode(): String = getFlowType()

    fun updateTrackingId(trackingId: String?) {
        leadTrackId = trackingId
    }

    fun getLeadTrackId(): String? = leadTrackId
}
