package unnamed

import com.fenlanix.android.model.cc.SalaryModeResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

/**
 * onNext forwards results to the LiveData. onError posts a response carrying the error info that
 * getBaseInfoOnError builds from the failure and the salary-mode URL.
 */
class SalaryModeCallback(
    private val result: MutableLiveData<SalaryModeResponse>,
    private val repository: PersonalLoanRepository
) : Observer<SalaryModeResponse> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(salaryModeResponse: SalaryModeResponse) {
        result.setValue(salaryModeResponse)
    }

    override fun onError(e: Throwable) {
        val response = SalaryModeResponse()
        response.info = repository.getBaseInfoOnError(
            "SalaryMode",
            repository.getPlConstants().getSalaryModeUrl(), e
        )
        result.setValue(response)
    }

    override fun onComplete() {
    }

}
