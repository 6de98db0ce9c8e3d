package unnamed

import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.plRevamp.responseModel.OfferSelectedResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Handles response of selected offer API
 */
class OfferSelectedObserver(
    private val liveData: MutableLiveData<OfferSelectedResponse>,
    private val plRepository: PlRepository2
) : Observer<OfferSelectedResponse> {

  override fun onNext(plLenderListResponse: OfferSelectedResponse) {
    liveData.value = plLenderListResponse
  }

  /**
   * A failure still produces an OfferSelectedResponse, with info from getBaseInfoOnError and no
   * tag set. The value is set directly, so delivery must be on the main thread.
   */
  override fun onError(e: Throwable) {
    val info = plRepository.getBaseInfoOnError(
        "PLSaveOffer",
        PlConstants().getSaveOfferErrorApi(), e
    )
    val baseResponse = OfferSelectedResponse()
    baseResponse.info = info
    liveData.value = baseResponse
  }

  override fun onSubscribe(d: Disposable) {}
  override fun onComplete() {}
}
