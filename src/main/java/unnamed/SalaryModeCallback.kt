package unnamed

import com.fenlanix.android.model.cc.SalaryModeResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

/**
 * onNext forwards results to the LiveData. onError passes the failure and the salary-mode URL to
 * getBaseInfoOnError.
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
        repository.getBaseInfoOnError(
            "SalaryMode",
            repository.getPlConstants().getSalaryModeUrl(), e
        )

    }

    override fun onComplete() {
    }

}
