/*
 * Delivers the EmailVerificationResponse from ProfileRepository2.checkEmailRegistered into
 * LiveData; subscription and completion events are ignored.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EmailVerificationObserver(
    private val liveData: MutableLiveData<EmailVerificationResponse>,
    private val repository: ProfileRepository2
) : Observer<EmailVerificationResponse> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(emailVerificationResponse: EmailVerificationResponse) {
        liveData.setValue(emailVerificationResponse)
    }

    /**
     * On any error in the chain, builds a replacement response whose BaseInfo comes from
     * getBaseInfoOnError with the "PqShortForm" tag and the email-check API key, then publishes it
     * like a normal result.
     */
    override fun onError(e: Throwable) {
        val baseInfo = repository.getBaseInfoOnError(
            "PqShortForm",
            ApiKeys.IS_EMAIL_REGISTERED_API,
            e
        )
        val emailVerificationResponse = EmailVerificationResponse()
        emailVerificationResponse.setInfo(baseInfo)
        liveData.setValue(emailVerificationResponse)
    }

    override fun onComplete() {
    }
}
