package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.pqJourney.Model.LoanBreakDownResponse
import com.fenlanix.android.pqJourney.Model.LoanDetailResponse

/**
 * The stepper's loan selection: the lender's offers, the EMI breakdown of the chosen one and the
 * saving of the choice. Built by the default factory, so it reaches the API through the app-wide
 * client.
 */
class LoanViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = PqStepperRepository(
        ApiClientHolder.getInstance(application).service, application, UserSessionManager.getInstance(application)
    )

    fun loanOffer(params: Map<String, Any?>): LiveData<LoanDetailResponse> = repository.fetchLoanOffers(params)

    fun getLoanOffer(params: Map<String, Any?>): LiveData<LoanDetailResponse> = repository.fetchLoanOffers(params)

    fun loanBreakDown(params: Map<String, Any?>): LiveData<LoanBreakDownResponse> = repository.fetchLoanBreakDown(params)

    /** Saves the chosen amount, tenure, rate and EMI; the answer is the reply's info. */
    fun submitLoan(params: Map<String, Any?>): LiveData<BaseInfo> = repository.saveLoanDetails(params).map { it.info }

    fun saveLoanSelection(params: Map<String, Any?>): LiveData<BaseInfo> = repository.saveLoanDetails(params).map { it.info }
}
