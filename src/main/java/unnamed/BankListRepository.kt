package unnamed

import com.fenlanix.android.mtuzoffer.model.BankList

/** The banks whose cards the card-offers service knows, for the add-card screen. */
class BankListRepository : SafeRequestHelper {

    private val mtuzoApi = ServiceFactory().createService(MtuzoApiService::class.java)

    suspend fun getBankList(): NetworkResult<BankList> = executeRequest { mtuzoApi.getBankList() }
}
