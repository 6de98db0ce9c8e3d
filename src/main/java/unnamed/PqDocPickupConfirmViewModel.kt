package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse

/**
 * Sends the confirmed document pickup (documents, address, date and slot) for
 * DocPickupSuccessfulFrag.
 */
class PqDocPickupConfirmViewModel(apiService: ApiService, prefsUtil: UserSessionManager, application: Application) :
    ApplicationViewModel(application) {
    private val repository = DocumentScheduleRepository(apiService, application, prefsUtil)

    fun hitApi(params: HashMap<String, Any?>): LiveData<DocPickupResponse> =
        repository.fetchDocPickup(params)
}
