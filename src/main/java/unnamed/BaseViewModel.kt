package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.fenlanix.android.uicomponent.repo.BaseException
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Base of the form widgets' search view models: the request headers from the widgets' session
 * store (NetworkClient), the response check and the mapping of a failure to a BaseInfo.
 */
open class BaseViewModel(
    val application: Application,
    val preferenceUtil: NetworkClient,
    val componentServices: ComponentServices
) : ViewModel() {

    fun getHeader(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers[ApiConstants.ACCEPT_HEADER] = ApiConstants.ACCEPT_JSON
        headers[ApiConstants.AUTHORIZATION_HEADER] = "Bearer " + preferenceUtil.getAccessToken()
        headers[ApiConstants.DEVICE_ID_HEADER] = AppUtils.getDeviceId(application)
        headers[ApiConstants.USER_GID_HEADER] = preferenceUtil.getUserId() ?: ""
        return headers
    }

    /**
     * A 401 always throws (session expired). Other failures throw when throwException is true,
     * else give false.
     */
    fun isSuccessful(response: Response<ResponseBody>, throwException: Boolean): Boolean {
        if (response.isSuccessful) return true
        if (response.code() == 401) {
            throw BaseException("code:" + response.code() + " Session Time Out 401")
        }
        if (throwException) {
            throw IllegalArgumentException("code:" + response.code() + " " + (response.errorBody()?.string() ?: ""))
        }
        return false
    }

    /** Status 500 with a message to show; the throwable, tag and url go along for logging. */
    fun buildErrorInfo(tag: String, url: String, throwable: Throwable): BaseInfo {
        val info = BaseInfo()
        info.status = 500
        info.message = if (throwable is BaseException) throwable.message
        else "An unknown error occurred. Please try again later"
        info.throwable = throwable
        info.exception = throwable.message
        info.bundle = Bundle().apply {
            putString("tag", tag)
            putString("url", url)
        }
        Logger3.logException(throwable)
        return info
    }
}
