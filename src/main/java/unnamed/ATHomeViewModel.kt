package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.model.trackapplication.TrackApplicationResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The application tracker's data: the user's tracked applications (PL and CC), fetched with a
 * fresh token from the tracker API, shown from the last cached copy while the call runs.
 */
class ATHomeViewModel(
    private val homeServices: HomeServices,
    application: Application
) : AndroidViewModel(application) {

    private val repository = BaseRepository().also {
        it.application = application
        it.prefsUtil = UserSessionManager.getInstance(application)
    }
    private val disposables = CompositeDisposable()

    private val trackData = MutableLiveData<TrackApplicationResponse?>()
    val trackResponse: LiveData<TrackApplicationResponse?> get() = trackData

    private val cvStepperData = MutableLiveData<CVStepperResponse?>()
    val cvStepperResponse: LiveData<CVStepperResponse?> get() = cvStepperData

    /**
     * Posts the cached tracker response at once (when there is one), then the server's; a failed
     * call posts null so the screen leaves its loading state.
     */
    fun loadTracks(context: Context, screenName: String) {
        val cached = CacheStore.read(context, CACHE_KEY)
        if (cached is TrackApplicationResponse) {
            trackData.value = cached
        }
        val app = getApplication<Application>()
        val prefs = repository.prefsUtil
        disposables.add(
            Observable.fromCallable {
                val tokenCall = homeServices.postApiDetails(
                    ApiConstants.TOKEN_BANNER_API,
                    RequestResponseConverter.getParams("TokenBanner", 364, prefs, app),
                    repository.getHeader()
                ).execute()
                if (!repository.isResponseSuccess(tokenCall, true)) throw IllegalStateException("token")
                val token = RequestResponseConverter.decryptJsonResponse(
                    screenName, tokenCall.body()!!.string(), TokenResponse::class.java, app
                ) as TokenResponse
                val params = HashMap<String, Any>()
                params[ApiConstants.PARAM_USER_ID] = prefs.userId
                params[ApiConstants.PARAM_DEVICE_TYPE] = "3"
                params[ApiConstants.PARAM_VERSION_CODE] = 489.toString()
                params["v"] = "7.5.0"
                params["D"] = "A"
                val trackCall = homeServices.postApiDetails(
                    ApiConstants.APPLICATION_TRACKER_API, params, repository.getHeaderMicroService(token.data.authToken)
                ).execute()
                if (!repository.isResponseSuccess(trackCall, true)) throw IllegalStateException("tracker")
                RequestResponseConverter.decryptJsonResponse(
                    screenName, trackCall.body()!!.string(), TrackApplicationResponse::class.java, app
                ) as TrackApplicationResponse
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.info != null && response.info.status == 100) {
                        CacheStore.save(context.applicationContext, CACHE_KEY, response)
                        trackData.value = response
                    } else if (trackData.value == null) {
                        trackData.value = null
                    }
                }, { error ->
                    Logger3.logError(error)
                    if (trackData.value == null) trackData.value = null
                })
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val CACHE_KEY = "APPLICATIONSTATUSWIDGET"
    }
}
