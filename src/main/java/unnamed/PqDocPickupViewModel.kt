package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse
import com.fenlanix.android.plStepper.responseModel.DocScheduleTimeSlotResponse

/**
 * The document pickup appointment: the lender's free time slots for a date, and the booking of
 * one. Built by the default factory, so it reaches the API through the app-wide client.
 */
class PqDocPickupViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = DocumentScheduleRepository(
        ApiClientHolder.getInstance(application).service, application, UserSessionManager.getInstance(application)
    )

    fun hitTimeSlotApi(params: HashMap<String, Any?>): LiveData<DocScheduleTimeSlotResponse> =
        repository.fetchDocScheduleTimeSlots(params)

    fun hitApi(params: HashMap<String, Any?>): LiveData<DocPickupResponse> =
        repository.fetchDocPickup(params)
}
