/*
 * Delivers each emitted Aadhar verification response into the LiveData unchanged, and turns a
 * stream error into a fallback response tagged "MandateWebView" whose info comes from the
 * repository's error helper.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.KYC.ResponseModel.AadharVerificationResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AadharVerificationObserver(private val liveData: MutableLiveData<AadharVerificationResponse>,
                                 private val repository: AadharVerificationRepository
): Observer<AadharVerificationResponse> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(cvStepperResponse: AadharVerificationResponse) {
        liveData.value = cvStepperResponse
    }

    /**
     * The LiveData value setter must run on the main thread, which the repository's
     * observeOn(mainThread) ensures for both this path and onNext.
     */
    override fun onError(e: Throwable) {
        val cvStepperResponse = AadharVerificationResponse()
        cvStepperResponse.info = repository.getBaseInfoOnError(
            "MandateWebView",
            ApiKeys.stepperApi, e
        )
        cvStepperResponse.tag = "MandateWebView"
        liveData.value = cvStepperResponse
    }
}
