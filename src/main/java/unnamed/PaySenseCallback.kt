package unnamed

import com.fenlanix.android.pl.model.PaySenseResponse

/**
 * Forwards each response to the LiveData. Errors become a "paysense"-tagged response whose info
 * comes from getBaseInfoOnError.
 */
class PaySenseCallback(
    private val result: by3<PaySenseResponse>,
    private val repository: PersonalLoanRepository
) : sb4<PaySenseResponse> {

    override fun onSubscribe(d: vb1) {
    }

    override fun onNext(paySenseResponse: PaySenseResponse) {
        result.o(paySenseResponse)
    }

    override fun onError(e: Throwable) {
        val response = PaySenseResponse()
        response.info = repository.getBaseInfoOnError("paysense", ApiKeys.PaySense_OTP_API, e)
        response.tag = "paysense"
        result.o(response)
    }

    override fun onComplete() {

    }
}
