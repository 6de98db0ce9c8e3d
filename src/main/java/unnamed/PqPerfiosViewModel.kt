package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.idfc.perfios.PerfiosLinkResponse
import com.fenlanix.android.plStepper.responseModel.EmandateLinkResponse

/**
 * The lender pages shown in a web view: the Perfios bank-statement page (and the report that the
 * statements were given) and the e-mandate page.
 */
class PqPerfiosViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = PqStepperRepository(
        ApiClientHolder.getInstance(application).service, application, UserSessionManager.getInstance(application)
    )

    fun fetchLink(params: Map<String, Any?>): LiveData<PerfiosLinkResponse> = repository.fetchPerfiosLink(params)

    fun submitLink(params: Map<String, Any?>): LiveData<PerfiosLinkResponse> = repository.submitPerfiosLink(params)

    fun getEmandateLink(params: Map<String, Any?>): LiveData<EmandateLinkResponse> = repository.fetchEmandateLink(params)
}
