package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse

/**
 * Loads the pickup that is on hold (documents, date, slot, address) for DocPickupOnHoldFrag.
 */
class PqDocPickupOnHoldViewModel(apiService: ApiService, prefsUtil: UserSessionManager, application: Application) :
    ApplicationViewModel(application) {
    private val repository = DocPickupRepository(apiService, application, prefsUtil)

    fun hitApi(params: HashMap<String, Any?>): LiveData<DocPickupResponse> =
        repository.fetchDocPickupOnHold(params)
}
