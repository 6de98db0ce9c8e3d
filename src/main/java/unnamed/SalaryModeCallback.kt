package unnamed

import com.fenlanix.android.model.cc.SalaryModeResponse

/**
 * onNext forwards results to the LiveData. onError passes the failure and the salary-mode URL to
 * getBaseInfoOnError.
 */
class SalaryModeCallback(
    private val result: by3<SalaryModeResponse>,
    private val repository: PersonalLoanRepository
) : sb4<SalaryModeResponse> {

    override fun onSubscribe(d: vb1) {
    }

    override fun onNext(salaryModeResponse: SalaryModeResponse) {
        result.o(salaryModeResponse)
    }

    override fun onError(e: Throwable) {
        repository.getBaseInfoOnError(
            "SalaryMode",
            repository.getPlConstants().getSalaryModeUrl(), e
        )

    }

    override fun onComplete() {
    }

}
