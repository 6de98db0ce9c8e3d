package unnamed

import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.plRevamp.responseModel.CasheeResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Turns each outcome into a CasheeResponse. Both success and failure set the LiveData with
 * setValue, so delivery must happen on the main thread.
 */
class CasheeLoginObserver(
    private val liveData: MutableLiveData<CasheeResponse>,
    private val plRepository: PlRepository2
) : Observer<CasheeResponse> {

  override fun onNext(casheeResponse: CasheeResponse) {
    liveData.value = casheeResponse
  }

  override fun onError(e: Throwable) {
    val info = plRepository.getBaseInfoOnError(
        "CasheeLoginApi",
        ApiConstants.CASHEE_LOGIN_API, e
    )
    // An error response is still tagged "CasheeLoginApi", matching the tag that successful
    // responses receive.
    val baseResponse = CasheeResponse()
    baseResponse.info = info
    baseResponse.tag = "CasheeLoginApi"
    liveData.value = baseResponse
  }

  override fun onSubscribe(d: Disposable) {}
  override fun onComplete() {}
}
