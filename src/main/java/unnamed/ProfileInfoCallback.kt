/*
 * Posts profile results to a LiveData. On error it posts a new ProfileInfoResponse with info from
 * getBaseInfoOnError, passing the tag "PQShortForm" and the literal "profile" where the other
 * callbacks pass a URL. onSubscribe and onComplete do nothing.
 */
package unnamed

import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

class ProfileInfoCallback(
    private val result: MutableLiveData<ProfileInfoResponse>,
    private val repository: PersonalLoanRepository
) : Observer<ProfileInfoResponse> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(profileInfoData: ProfileInfoResponse) {
        result.setValue(profileInfoData)
    }

    override fun onError(e: Throwable) {
        val response = ProfileInfoResponse()
        response.info = repository.getBaseInfoOnError(
            "PQShortForm",
            "profile", e
        )
        result.setValue(response)
    }

    override fun onComplete() {}
}
