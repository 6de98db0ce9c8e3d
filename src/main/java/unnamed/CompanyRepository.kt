package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import com.fenlanix.android.uicomponent.responseModel.CompanyResponse
import com.fenlanix.android.uicomponent.responseModel.CompanySearchResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The company search of CompanyNameWidget's dialog: each query (typed, or pushed through the
 * subject from searchQuery) is posted to the list URL, and the matching companies reach the
 * given LiveData as a CompanyResponse (status 100 with the list, or the failure's info).
 */
class CompanyRepository(
    application: Application,
    preferenceUtil: NetworkClient,
    componentServices: ComponentServices
) : BaseViewModel(application, preferenceUtil, componentServices) {

    private val subject: PublishSubject<String> = PublishSubject.create()

    fun searchQuery(): PublishSubject<String> = subject

    /**
     * The observer of the dialog's text changes. It also searches every query pushed to the
     * subject, until it is disposed.
     */
    fun companySearchObserver(
        liveData: MutableLiveData<CompanyResponse>,
        type: CompanyNameWidget.WidgetType, url: String
    ): DisposableObserver<CharSequence> {
        val observer = object : DisposableObserver<CharSequence>() {
            override fun onNext(query: CharSequence) {
                Logger2.debug("Company", "Search query ($type): $query")
                searchCompany(url, query.toString(), liveData)
            }

            override fun onError(e: Throwable) {
                Logger2.error("Company", "onError: " + e.message)
            }

            override fun onComplete() {
            }
        }
        subject.takeWhile { !observer.isDisposed }.subscribe { observer.onNext(it) }
        return observer
    }

    fun searchCompany(url: String, query: String, liveData: MutableLiveData<CompanyResponse>) {
        Observable.just(query)
            .subscribeOn(Schedulers.io())
            .map { text ->
                val companyResponse = CompanyResponse()
                val baseInfo = BaseInfo()
                baseInfo.status = 500
                baseInfo.message = "An unknown error occurred. Please try again later"
                companyResponse.info = baseInfo
                val params = HashMap<String, String>()
                params["text"] = text
                params["mode"] = "1"
                params["userDevice"] = "3"
                params["D"] = "A"
                params["v"] = "7.5.0"
                params["vc"] = "489"
                val response = componentServices.postApiDetails(url, params, getHeader()).execute()
                if (isSuccessful(response, false)) {
                    val data = ResponseParser.parsePlainResponse(
                        "Company", response.body()!!.string(),
                        CompanySearchResponse::class.java, application
                    ) as CompanySearchResponse
                    val list = data.data?.matching_list
                    if (data.info.status == 100 && list != null) {
                        companyResponse.data = list
                        companyResponse.info = data.info
                    } else {
                        companyResponse.info = data.info
                    }
                }
                companyResponse
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ liveData.value = it }, { throwable ->
                val companyResponse = CompanyResponse()
                companyResponse.info = buildErrorInfo("Company", url, throwable)
                companyResponse.tag = "Company"
                liveData.value = companyResponse
            })
    }
}
