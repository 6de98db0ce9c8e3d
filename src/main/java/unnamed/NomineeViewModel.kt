package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.BaseResponse

/**
 * The stepper's nominee screen: the lender's header image and the saving of the nominee (and,
 * for a minor nominee, the appointee) for the user's loan.
 */
class NomineeViewModel(application: Application) : ApplicationViewModel(application) {
    private val repository = PqStepperRepository(
        ApiClientHolder.getInstance(application).service, application, UserSessionManager.getInstance(application)
    )
    private var imageUrl: String? = null
    private var nbfcId: String? = null
    private var qgId: String? = null

    override fun setInitialValue(bundle: Bundle) {
        imageUrl = bundle.getString("imgUrl")
        nbfcId = bundle.getString("nbfcID")
        qgId = bundle.getString("qgId")
    }

    /** The lender's image shown in the page header. */
    fun getOrderText(): String? = imageUrl

    fun submitNomineeDetails(details: Map<String, String>): LiveData<BaseResponse> {
        val params = HashMap<String, Any?>(details)
        params[ApiKeys.NBFC_ID] = nbfcId
        params[ApiKeys.PARAMS_QGID] = qgId
        return repository.saveNomineeDetails(params)
    }
}
