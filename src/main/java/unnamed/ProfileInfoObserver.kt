/*
 * Publishes the ProfileInfoResponse from ProfileRepository2.getProfileLiveData into LiveData. On
 * any error it publishes a fresh response whose BaseInfo comes from getBaseInfoOnError with the
 * "PQShortForm" tag and the "profile" name.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ProfileInfoObserver(
    val liveData: MutableLiveData<ProfileInfoResponse>,
    val repository: ProfileRepository2
) :
    Observer<ProfileInfoResponse> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(profileInfoData: ProfileInfoResponse) {
        liveData.setValue(profileInfoData)
    }

    /**
     * Errors here include a failed blocking request or a failed decrypt inside the repository's
     * map step.
     */
    override fun onError(e: Throwable) {
        val baseInfo = repository.getBaseInfoOnError(
            "PQShortForm",
            "profile",
            e
        )
        val profileInfoData = ProfileInfoResponse()
        profileInfoData.setInfo(baseInfo)
        liveData.setValue(profileInfoData)
    }

    override fun onComplete() {
    }
}
