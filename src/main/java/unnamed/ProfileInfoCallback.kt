package unnamed

import com.fenlanix.android.model.profileinfo.ProfileInfoResponse

/**
 * Forwards each response to the LiveData. On error, posts a response whose info comes from
 * getBaseInfoOnError under "PQShortForm".
 */
class ProfileInfoCallback(
    private val result: by3<ProfileInfoResponse>,
    private val repository: PersonalLoanRepository
) : sb4<ProfileInfoResponse> {
    override fun onSubscribe(d: vb1) {}

    override fun onNext(profileInfoData: ProfileInfoResponse) {
        result.o(profileInfoData)
    }

    override fun onError(e: Throwable) {
        val response = ProfileInfoResponse()
        response.info = repository.getBaseInfoOnError(
            "PQShortForm",
            "profile", e
        )
        result.o(response)
    }

    override fun onComplete() {}
}
