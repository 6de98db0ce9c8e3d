/*
 * Runs the health-declaration fetch and save requests and hands each result back through a
 * LiveData that is returned at once. With a network, the request map is extended with fixed fields
 * and posted synchronously on the IO scheduler. On success the body is decrypted into the response
 * type, and the result is observed on the main thread by HealthDeclarationObserver or
 * PQHealthDecObserver, which post it or turn an error into an error response. Offline, a
 * status-500 response with the no-network string is posted and no request is made.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.plStepper.responseModel.HealthDeclarationResponse
import com.fenlanix.android.plStepper.responseModel.PQHealthDecResponse
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class HealthDeclarationRepository(
    private val pqServices: ApiService,
    application: Application,
    prefsUtil: UserSessionManager
) : BaseRepository() {
    /**
     * Assigns the base class's application and prefsUtil. Both request methods read application
     * for the connectivity check, decryption and string lookup.
     */
    init {
        this.application = application
        this.prefsUtil = prefsUtil
    }

    fun fetchHealthDeclaration(inputMap: HashMap<String, Any>): LiveData<HealthDeclarationResponse> {
        // Returned before the request finishes; the caller observes it for the one response posted
        // later.
        val responseLiveData = MutableLiveData<HealthDeclarationResponse>()
        if (NetworkUtils.isNetworkConnected(application)) {
            // Observable.just emits the map once, so each call makes a single request. The map
            // step runs on the IO scheduler and the result is delivered on the main thread.
            Observable.just(inputMap)
                .map { params ->
                    var pqHealthDeclarationResponse = HealthDeclarationResponse()
                    // This status-500 response with a generic message is the default result. It is
                    // emitted when the HTTP check fails.
                    var baseInfo = BaseInfo()
                    baseInfo.status = 500
                    baseInfo.message = "An unknown error occurred. Please try again later"
                    pqHealthDeclarationResponse.info = baseInfo
                    val url = ApiConstants.HEALTH_DECLARATION_URL
                    // params is the caller's inputMap itself. These four entries are therefore
                    // added to the caller's map, and they overwrite any keys of the same name.
                    params["D"] = "A"
                    params["v"] = "7.5.0"
                    params[ApiConstants.PARAMS_VERSIONCODE] = "489"
                    params[ApiConstants.userDevice] = "3"
                    Logger.log("PQHealthDeclaration", url)
                    Logger.log("PQHealthDeclaration",params.toString())
                    val header = getHeader()
                    // execute() blocks on the IO thread chosen by subscribeOn. A thrown exception
                    // ends the stream in the observer's onError.
                    val response = pqServices.postApiDetails(url, params, header).execute()
                    if (isResponseSuccess(response, true)) {
                        // The body is read as a string and decrypted into the response type. A
                        // null body fails the !! and is reported through onError.
                        pqHealthDeclarationResponse = RequestResponseConverter.decryptJsonResponse(
                            "PQHealthDeclaration",
                            response.body()!!.string(),
                            HealthDeclarationResponse::class.java,
                            application
                        ) as HealthDeclarationResponse
                        // Any status other than 100 is changed to 500. For example, a decrypted
                        // status of 200 is posted as 500, while 100 passes unchanged.
                        if(pqHealthDeclarationResponse.info.status != 100){
                            pqHealthDeclarationResponse.info.status = 500
                        }
                    }
                    pqHealthDeclarationResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HealthDeclarationObserver(responseLiveData, this))
        } else {
            // Offline: no request is made, and a status-500 response with the localized no-network
            // message is posted directly.
            val pqBaseResponse = HealthDeclarationResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application.resources.getString(R.string.no_network_connection_v2)
            pqBaseResponse.info = baseInfo
            // postValue delivers on the main thread, as observeOn does on the online path.
            responseLiveData.postValue(pqBaseResponse)
        }
        return responseLiveData
    }

    /**
     * Uses the same pipeline as fetchHealthDeclaration, but parses PQHealthDecResponse and reports
     * through PQHealthDecObserver. The decrypted status is passed on unchanged rather than changed
     * to 500.
     */
    fun saveHealthDeclaration(params: HashMap<String, Any>): LiveData<PQHealthDecResponse> {
        val responseLiveData = MutableLiveData<PQHealthDecResponse>()
        if (NetworkUtils.isNetworkConnected(application)) {
            Observable.just(params)
                .map {
                    var pqHealthDeclarationResponse = PQHealthDecResponse()
                    var baseInfo = BaseInfo()
                    baseInfo.status = 500
                    baseInfo.message = "An unknown error occurred. Please try again later"
                    pqHealthDeclarationResponse.info = baseInfo
                    val url = ApiConstants.HEALTH_DECLARATION_URL
                    // Writes into the caller's params map, as in the fetch path.
                    params["D"] = "A"
                    params["v"] = "7.5.0"
                    params[ApiConstants.PARAMS_VERSIONCODE] = "489"
                    params[ApiConstants.userDevice] = "3"
                    Logger.log("PqSaveHealthDeclaration", url)
                    Logger.log("PqSaveHealthDeclaration",params.toString())
                    val header = getHeader()
                    val response = pqServices.postApiDetails(url, params, header).execute()
                    // On success the decrypted response replaces the default. Otherwise the
                    // status-500 default set above is emitted.
                    if (isResponseSuccess(response, true)) {
                        pqHealthDeclarationResponse = RequestResponseConverter.decryptJsonResponse(
                            "PqSaveHealthDeclaration",
                            response.body()!!.string(),
                            PQHealthDecResponse::class.java,
                            application
                        ) as PQHealthDecResponse
                    }
                    pqHealthDeclarationResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PQHealthDecObserver(responseLiveData, this))
        } else {
            val pqBaseResponse = PQHealthDecResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application.resources.getString(R.string.no_network_connection_v2)
            pqBaseResponse.info = baseInfo
            responseLiveData.postValue(pqBaseResponse)
        }
        return responseLiveData
    }
}
