/*
 * Receives the single CreatedLeadResponse emitted by ProfileRepository2.submitShortForm and posts
 * it to the caller's LiveData on the observing thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.plRevamp.responseModel.CreatedLeadResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CreatedLeadObserver(
    val liveData: MutableLiveData<CreatedLeadResponse>,
    val repository: ProfileRepository2
) :
    Observer<CreatedLeadResponse> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(createdLeadResponse: CreatedLeadResponse) {
        liveData.setValue(createdLeadResponse)
    }

    /**
     * An error anywhere in the chain (network, decryption or cast failure) still yields a value: a
     * new CreatedLeadResponse carrying the BaseInfo that the repository builds from the exception.
     */
    override fun onError(e: Throwable) {
        val baseInfo = repository.getBaseInfoOnError(
            "PLShortForm",
            ApiKeys.CREATE_LEAD_API,
            e
        )
        val plFormResponse = CreatedLeadResponse()
        plFormResponse.setInfo(baseInfo)
        liveData.setValue(plFormResponse)
    }

    override fun onComplete() {
    }
}
