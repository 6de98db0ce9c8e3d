package unnamed

import com.fenlanix.android.plRevamp.responseModel.PANFormResponse

/**
 * Forwards each response to the LiveData. On error, posts a response whose info comes from
 * getBaseInfoOnError with the PAN form URL.
 */
class PanFormCallback(
    private val result: by3<PANFormResponse>,
    private val repository: PersonalLoanRepository
) : sb4<PANFormResponse> {

    override fun onSubscribe(d: vb1) {
    }

    override fun onNext(plStepTwoResponse: PANFormResponse) {
        result.o(plStepTwoResponse)
    }

    override fun onError(e: Throwable) {
        val response = PANFormResponse()
        response.info = repository.getBaseInfoOnError("PLPANForm", repository.getPlConstants().getPanFormUrl(), e)
        result.o(response)
    }

    override fun onComplete() {

    }
}
