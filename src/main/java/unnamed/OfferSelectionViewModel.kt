package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.plRevamp.responseModel.CasheeResponse
import com.fenlanix.android.plRevamp.responseModel.OfferSelectedResponse

/**
 * The lender list's choices: saving the offer the user picked, and the lender log-in that opens
 * the lender's own page (Cashe).
 */
class OfferSelectionViewModel(
    application: Application,
    private val prefsUtil: UserSessionManager,
    ilServices: ApiService,
) : ApplicationViewModel(application) {
    private val plRepository = PlRepository2(ilServices, application, prefsUtil)

    /** Saves the chosen lender's offer for the user's PL lead (the same request as the PL tab's "Apply"). */
    fun selectOffer(offer: PersonalLoanDetailsResponseData): LiveData<OfferSelectedResponse> {
        val request = hashMapOf(
            "pqnbfcid" to offer.getNbfc_id(),
            "pageType" to "lenderList",
            "g_user_id" to prefsUtil.getUserGid(),
            "PqLeadId" to offer.getPqLeadId(),
            "PqEngVer" to offer.getPqEngVer(),
            "SegmentType" to offer.getSegmentType(),
        )
        val qgId = PLActivity.qgId.ifEmpty { prefsUtil.getPlIdentifier() ?: "" }
        if (qgId.isNotEmpty()) {
            request["qgid"] = qgId
            request["q_g_id"] = qgId
        }
        return plRepository.saveOffer(request)
    }

    fun fetchCashee(params: HashMap<String, String>): LiveData<CasheeResponse> =
        plRepository.fetchCasheeLogin(params)
}
