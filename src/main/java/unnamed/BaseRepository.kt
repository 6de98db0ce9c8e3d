package unnamed

import android.app.Application
import com.fenlanix.android.uicomponent.repo.BaseException
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import javax.net.ssl.SSLHandshakeException

/**
 * Base of the form widgets' repositories: holds the application, the widgets' session store and
 * their API, and builds the request headers, JSON bodies and error infos the calls share.
 */
open class BaseRepository(
    private val application: Application,
    private val preferenceUtil: NetworkClient,
    private val componentServices: ComponentServices
) {

    /** Connectivity and size helpers of the widgets. */
    val dimenHelper = DimensionUtils

    fun application(): Application = application

    fun preferenceUtil(): NetworkClient = preferenceUtil

    fun componentServices(): ComponentServices = componentServices

    /** JSON content type and the user's bearer token from the widgets' session store. */
    val header: HashMap<String, String>
        get() {
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json"
            headers[ApiConstants.AUTHORIZATION_HEADER] = "Bearer " + preferenceUtil.getAccessToken()
            return headers
        }

    fun toJsonObject(map: Map<String, Any?>): JSONObject {
        val jsonObject = JSONObject()
        for ((key, value) in map) {
            jsonObject.put(key, value)
        }
        return jsonObject
    }

    /**
     * True for a successful reply. A 401 always throws, as the session has ended; other failures
     * throw when throwException is set ("code:<status>" first, as buildErrorInfo reads it) or
     * give false.
     */
    fun isValidResponse(response: Response<ResponseBody>, throwException: Boolean): Boolean {
        if (response.isSuccessful) return true
        if (response.code() == 401) {
            throw BaseException("code:" + response.code() + " Session Time Out 401")
        }
        if (throwException) {
            throw IllegalArgumentException("code:" + response.code() + " " + (response.errorBody()?.string() ?: ""))
        }
        return false
    }

    /** Maps a failed call to a BaseInfo the widget can show, starting from status 500. */
    fun buildErrorInfo(tag: String, url: String, throwable: Throwable): BaseInfo {
        val info = BaseInfo()
        info.status = 500
        info.throwable = throwable
        val message = throwable.message
        if (throwable is BaseException) {
            if (message != null && message.contains("Session Time Out 401")) {
                info.status = 401
                info.message = "Your session has been expired."
            } else {
                info.message = message
            }
        } else if (throwable is SSLHandshakeException || (message != null && (message.contains(".com") || message.contains(".net")))) {
            info.message = "You seem to have lost internet connectivity. Please check your internet connection and try again"
        } else {
            info.message = "An unknown error occurred. Please try again later"
        }
        ErrorLogger2.log(tag, "$url: $message")
        return info
    }
}
