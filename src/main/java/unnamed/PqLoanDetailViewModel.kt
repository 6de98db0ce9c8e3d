package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.plStepper.responseModel.PQFinalLoanResponse
import com.fenlanix.android.pqJourney.Model.LoanDetailResponse
import com.fenlanix.android.pqJourney.Model.LoanEmiBreakDownResponse

/**
 * The lender's loan terms for the stepper's loan detail screens: the offer (amount, tenure, rate,
 * fees) and the user's confirmation of it.
 */
class PqLoanDetailViewModel(apiService: ApiService, prefsUtil: UserSessionManager, application: Application) :
    ApplicationViewModel(application) {
    private val repository = PqLoanRepository(apiService, application, prefsUtil)
    private val stepRepository = PqStepperRepository(apiService, application, prefsUtil)

    @Suppress("UNCHECKED_CAST")
    fun getFinalLoanDetails(params: HashMap<String, Any?>): LiveData<PQFinalLoanResponse> =
        repository.getLoanOffer(params as HashMap<String, Any>)

    @Suppress("UNCHECKED_CAST")
    fun confirmLoanDetails(params: HashMap<String, Any?>): LiveData<BaseInfo> =
        repository.fetchFinalScreenLoan(params as HashMap<String, Any>)

    /** The lender's loan offers (amount range, tenure, rate) for the application. */
    fun getLoanDetails(params: Map<String, Any?>): LiveData<LoanDetailResponse> =
        stepRepository.fetchLoanOffers(params)

    /** The EMI plans for the amount, tenure and rate under ApiKeys.PQ_CALCEMI. */
    fun getLoanEmiBreakdown(params: Map<String, Any?>): LiveData<LoanEmiBreakDownResponse> =
        stepRepository.fetchEmiBreakDownList(params)
}
