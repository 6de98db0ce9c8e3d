/*
 * Runs designation searches: createSearchObserver turns each incoming query string into a
 * background service call, and the result is posted to a MutableLiveData that the caller supplies.
 * Both search methods first build a fallback response. They then call the service on
 * Schedulers.io(), merge the server suggestions with the typed text as a final entry, and deliver
 * the result on the main thread. searchDisposables keeps one in-flight subscription per target
 * LiveData, so a newer search disposes the older one, and onCleared disposes whatever remains.
 * createSubject must run before the observer receives text, because onNext reads the lateinit
 * subject.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import com.fenlanix.android.uicomponent.responseModel.DesignationResponse
import com.fenlanix.android.uicomponent.responseModel.DesignationResponseData
import com.fenlanix.android.uicomponent.responseModel.DesignationSearchResponse
import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class DesignationViewModel(application: Application, preferenceUtil: NetworkClient, componentServices: ComponentServices) : BaseViewModel(
    application,
    preferenceUtil,
    componentServices
) {

    /**
     * Must be assigned through createSubject before any search observer gets a value, because
     * onNext reads it and an unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var subject: PublishSubject<String>

    /**
     * Keyed by the target LiveData, so each target has at most one live search; entries are
     * replaced on every new search and are only emptied in onCleared.
     */
    private val searchDisposables = HashMap<LiveData<DesignationResponse>, Disposable>()

    /**
     * Each call replaces subject with a fresh PublishSubject, and observers built earlier read the
     * property at query time, so they also pass the new one.
     */
    fun createSubject(): PublishSubject<String> {
        this.subject = PublishSubject.create()
        return subject
    }

    /**
     * Returns an observer for a stream of query text; each value starts one search that writes
     * into companyListMutableLiveData, and type picks which request form is used.
     */
    fun createSearchObserver(
        companyListMutableLiveData: MutableLiveData<DesignationResponse>,
        type: DesignationWidget.WidgetType, url: String
    ): DisposableObserver<CharSequence> {
        return object : DisposableObserver<CharSequence>() {
            override fun onNext(textViewTextChangeEvent: CharSequence) {
                Logger2.debug("Company", "Search query: " + textViewTextChangeEvent)
                // Only IDB sends the extra mode parameter; SBI and every other type use
                // searchDesignation, so the first and last branches behave the same.
                if (type == DesignationWidget.WidgetType.SBI) {
                    searchDesignation(
                        subject,
                        url,
                        textViewTextChangeEvent.toString(),
                        companyListMutableLiveData
                    )
                }else if (type == DesignationWidget.WidgetType.IDB) {
                    // Every call passes the same subject, url and LiveData; only the query text
                    // changes from one call to the next.
                    searchDesignationWithMode(
                        subject,
                        url,
                        textViewTextChangeEvent.toString(),
                        companyListMutableLiveData
                    )
                } else {
                    searchDesignation(
                        subject,
                        url,
                        textViewTextChangeEvent.toString(),
                        companyListMutableLiveData
                    )
                }
            }

            /**
             * Only logged: under the observer contract no values arrive after an error, so later
             * text is not searched by this observer.
             */
            override fun onError(e: Throwable) {
                Logger2.error("Company", "onError: " + e.message)
            }

            override fun onComplete() {

            }

        }
    }

    /**
     * Same flow as searchDesignation except that the request also carries mode=1. It returns the
     * LiveData it was given, which receives the result later rather than when this method returns.
     */
    fun searchDesignationWithMode(
        subject: PublishSubject<String>, urlString: String, queryString: String,
        companyListMutableLiveData: MutableLiveData<DesignationResponse>
    ): LiveData<DesignationResponse> {
        // The whole request runs inside map, so it happens on Schedulers.io() and not on
        // the caller's thread. The result reaches the observer on the main thread.
        Observable.just(queryString)
            .subscribeOn(Schedulers.io())
            .map { s ->
                Logger2.debug("Designation", "Time:-" + System.currentTimeMillis())
                // Starts as an error response with status 500, but every path below sets status to
                // 100, so the 500 never reaches the LiveData; the default message stays on the
                // fallback paths.
                var companyResponse: DesignationResponse? = null
                companyResponse = DesignationResponse()
                val baseInfo = BaseInfo()
                baseInfo.status = 500
                baseInfo.message = "An unknown error occurred. Please try again later"
                companyResponse.info = baseInfo
                val apiUrl = urlString
                val params = HashMap<String, String>()
                params["text"] = queryString
                params["mode"] = "1"
                params["userDevice"] = "3"
                params["D"] = "A"
                params["v"] = "7.5.0"
                params["vc"] = "489"
                Logger2.debug("Designation", apiUrl)
                Logger2.debug("Designation", params.toString())
                val call =
                    componentServices.postApiDetails(apiUrl, params, getHeader())
                // A blocking execute is workable here because this code runs on the io scheduler;
                // an exception thrown by it, or by parsing or the cast, goes to onError below.
                val response = call.execute()
                if (isSuccessful(response, false)) {
                    val responseString = response.body()!!.string()
                    val data = ResponseParser.parsePlainResponse(
                        "Designation", responseString,
                        DesignationSearchResponse::class.java,
                        application
                    ) as DesignationSearchResponse
                    // Server suggestions are taken only when status is 100 and SbiDesignation is
                    // non-empty; otherwise data stays null and the default info is kept.
                    if (data.info != null && data.info.status == 100) {
                        if (data.data != null && data.data!!.SbiDesignation != null && data.data!!.SbiDesignation!!.size > 0) {
                            companyResponse?.data = data.data!!.SbiDesignation
                            companyResponse?.info = data.info
                        }
                    }
                    //Added here so that no null pointer exception occurs
                    if (companyResponse!!.data == null) {
                        companyResponse.data = java.util.ArrayList<DesignationResponseData>()
                    }
                    // The typed text is always appended as the last choice. For example, a query
                    // Man with server results A and B yields A, B, Man; with no usable results it
                    // yields just Man.
                    val designationResponseData = DesignationResponseData()
                    designationResponseData.displayName = queryString
                    companyResponse.data!!.add(designationResponseData)
                    // Forces a success status even when the default info was kept, so a list
                    // holding only the typed entry is delivered as a normal result.
                    companyResponse.info.status = 100
                } else {
                    // When isSuccessful rejects the response, the list holds only the query text,
                    // and status is still set to 100 alongside the default message.
                    val designationResponseDataList =
                        java.util.ArrayList<DesignationResponseData>()
                    val designationResponseData = DesignationResponseData()
                    designationResponseData.displayName = queryString
                    designationResponseDataList.add(designationResponseData)
                    companyResponse!!.data = (designationResponseDataList)
                    companyResponse.info.status = 100
                }
                companyResponse
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<DesignationResponse> {
                // Runs on the main thread because of observeOn, which setValue requires.
                override fun onNext(companyResponse: DesignationResponse) {
                    companyListMutableLiveData.setValue(companyResponse)
                }

                // Exceptions from the request or the parse arrive here, and the LiveData receives
                // an error response built by buildErrorInfo, tagged Company, instead of a list.
                override fun onError(throwable: Throwable) {
                    val errorInfo = buildErrorInfo("Company", urlString, throwable)
                    val companyResponse = DesignationResponse()
                    companyResponse.info = errorInfo
                    companyResponse.tag = "Company"
                    companyListMutableLiveData.setValue(companyResponse)
                }

                override fun onComplete() {

                }

                // Stores this subscription for the LiveData and disposes the one it replaces, so
                // an older search that finishes late can no longer overwrite a newer result.
                override fun onSubscribe(d: Disposable) {
                    searchDisposables.put(companyListMutableLiveData, d)?.dispose()
                }
            })
        return companyListMutableLiveData
    }

    /**
     * Used for SBI and every type other than IDB; the request sends text, userDevice, D, v and vc,
     * with no mode.
     */
    fun searchDesignation(
        subject: PublishSubject<String>, urlString: String, queryString: String,
        companyListMutableLiveData: MutableLiveData<DesignationResponse>
    ): LiveData<DesignationResponse> {
        Observable.just(queryString)
            .subscribeOn(Schedulers.io())
            .map { s ->
                Logger2.debug("Designation", "Time:-" + System.currentTimeMillis())
                var companyResponse: DesignationResponse? = null
                companyResponse = DesignationResponse()
                val baseInfo = BaseInfo()
                baseInfo.status = 500
                baseInfo.message = "An unknown error occurred. Please try again later"
                companyResponse.info = baseInfo
                val apiUrl = urlString
                val params = HashMap<String, String>()
                params["text"] = queryString
                params["userDevice"] = "3"
                params["D"] = "A"
                params["v"] = "7.5.0"
                params["vc"] = "489"
                Logger2.debug("Designation", apiUrl)
                Logger2.debug("Designation", params.toString())
                val call =
                    componentServices.postApiDetails(apiUrl, params, getHeader())
                val response = call.execute()
                // Same result rules as the mode variant: server suggestions when usable, the typed
                // text appended last, and status 100 on both branches.
                if (isSuccessful(response, false)) {
                    val responseString = response.body()!!.string()
                    val data = ResponseParser.parsePlainResponse(
                        "Designation", responseString,
                        DesignationSearchResponse::class.java,
                        application
                    ) as DesignationSearchResponse
                    if (data.info != null && data.info.status == 100) {
                        if (data.data != null && data.data!!.SbiDesignation != null && data.data!!.SbiDesignation!!.size > 0) {
                            companyResponse?.data = data.data!!.SbiDesignation
                            companyResponse?.info = data.info
                        }
                    }
                    //Added here so that no null pointer exception occurs
                    if (companyResponse!!.data == null) {
                        companyResponse.data = java.util.ArrayList<DesignationResponseData>()
                    }
                    val designationResponseData = DesignationResponseData()
                    designationResponseData.displayName = queryString
                    companyResponse.data!!.add(designationResponseData)
                    companyResponse.info.status = 100
                } else {
                    val designationResponseDataList =
                        java.util.ArrayList<DesignationResponseData>()
                    val designationResponseData = DesignationResponseData()
                    designationResponseData.displayName = queryString
                    designationResponseDataList.add(designationResponseData)
                    companyResponse!!.data = (designationResponseDataList)
                    companyResponse.info.status = 100
                }
                companyResponse
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<DesignationResponse> {
                override fun onNext(companyResponse: DesignationResponse) {
                    companyListMutableLiveData.setValue(companyResponse)
                }

                override fun onError(throwable: Throwable) {
                    val errorInfo = buildErrorInfo("Company", urlString, throwable)
                    val companyResponse = DesignationResponse()
                    companyResponse.info = errorInfo
                    companyResponse.tag = "Company"
                    companyListMutableLiveData.setValue(companyResponse)
                }

                override fun onComplete() {

                }

                // Same replacement rule as in searchDesignationWithMode: one live subscription per
                // LiveData, with the previous one disposed.
                override fun onSubscribe(d: Disposable) {
                    searchDisposables.put(companyListMutableLiveData, d)?.dispose()
                }
            })
        return companyListMutableLiveData
    }

    /**
     * Disposes every stored search before the base cleanup, so no result is posted after the
     * ViewModel is cleared, and then empties the map.
     */
    override fun onCleared() {
        for (d in searchDisposables.values) {
            d.dispose()
        }
        searchDisposables.clear()
        super.onCleared()
    }
}
