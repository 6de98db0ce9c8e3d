/*
 * Posts PaySense OTP results to a LiveData. On failure it builds a new response with error info
 * from getBaseInfoOnError and sets tag "paysense". generatePaySenseOtp also sets that tag on
 * decoded replies, so success and failure carry the same tag. Both paths call setValue, so they
 * must run on the main thread.
 */
package unnamed

import com.fenlanix.android.pl.model.PaySenseResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

class PaySenseCallback(
    private val result: MutableLiveData<PaySenseResponse>,
    private val repository: PersonalLoanRepository
) : Observer<PaySenseResponse> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(paySenseResponse: PaySenseResponse) {
        result.setValue(paySenseResponse)
    }

    override fun onError(e: Throwable) {
        val response = PaySenseResponse()
        response.info = repository.getBaseInfoOnError("paysense", ApiKeys.PaySense_OTP_API, e)
        response.tag = "paysense"
        result.setValue(response)
    }

    override fun onComplete() {

    }
}
