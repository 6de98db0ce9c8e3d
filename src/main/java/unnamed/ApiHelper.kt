/*
 * Builds request headers and turns Retrofit responses and call failures into BaseInfo results.
 * validateResponse and validateMultipartResponse throw a BaseException with the text "Session Time
 * Out 401" on a 401. handleError later matches that text and reports status 401. handleError also
 * calls getErrorData, which bundles the screen, URL and message and passes them to the optional
 * event interface.
 */
package unnamed


import android.app.Application
import android.os.Bundle

import com.fenlanix.android.docupload.base.BaseException
import com.fenlanix.android.docupload.responseModel.BaseInfo

import javax.net.ssl.SSLHandshakeException

import okhttp3.ResponseBody
import retrofit2.Response

open class ApiHelper(val application: Application, val docService: ApiDetailsService) {

    /**
     * Authorization is sent as a Bearer token, so a missing entry gives the text "Bearer null". A
     * missing g_user_id makes the !! throw NullPointerException.
     */
    open fun getHeaders(headerParams: HashMap<String, String>): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        headerMap["rolevalue"] = "Mobile"
        headerMap["Authorization"] = "Bearer ${headerParams["Authorization"]}"
        headerMap["mac-address"] = "${DeviceUtils.getMacAddress(application)}"
        headerMap["X-Content-Type-Options"] = "nosniff"
        headerMap["X-Frame-Options"] = "DENY"
        headerMap["Access-Control-Allow-Origin"] = "*.app.example"
        headerMap["g_user_id"] = headerParams["g_user_id"]!!
        // Only header names are logged so the bearer token stays out of the logs
        ErrorLogger.logDebug("DoPost", "headers: ${headerMap.keys}")
        return headerMap
    }

    /**
     * Status starts at 500 and only a BaseException whose message equals "session time out 401",
     * in any case, changes it to 401. SSLHandshakeException gets the connectivity message, as does
     * any other throwable whose message contains ".com" or ".net". For example, a message naming a
     * host ending in ".com" reads as lost connectivity.
     */
    open fun handleError(screen: String, urlName: String, t: Throwable, rc: DocEventInterface?): BaseInfo {
        val baseInfo = BaseInfo()
        baseInfo.status = 500
        when (t) {
            is BaseException -> if (t.message != null && t.message.equals("Session Time Out 401", true)) {
                baseInfo.status = 401
                baseInfo.message = "Your session has been expired."
            } else if (t.message == null) {
                baseInfo.message = ""
            } else {
                baseInfo.message = t.message!!
            }
            is SSLHandshakeException -> baseInfo.message = "You seem to have lost internet connectivity. Please check your internet connection and try again"
            else -> baseInfo.message = if (t.message != null) if (t.message!!.contains(".com")) {
                "You seem to have lost internet connectivity. Please check your internet connection and try again"
            } else if (t.message!!.contains(".net")) {
                "You seem to have lost internet connectivity. Please check your internet connection and try again"
            } else {
                "An unknown error occurred. Please try again later"
            }
            else "An unknown error occurred. Please try again later"
        }
        ErrorLogger.logException(t)
        baseInfo.throwable = t
        // getErrorData also reports the bundle through rc when rc is non-null.
        baseInfo.bundle = getErrorData(screen, urlName, t, rc)
        return baseInfo
    }

    // Returns false for a failed response, or throws with the error body when ignoreServerError is set
    @Throws(Exception::class)
    open fun validateResponse(response: Response<ResponseBody>, ignoreServerError: Boolean): Boolean {
        // The 401 check comes before ignoreServerError, so an expired session throws regardless of
        // the flag.
        if (response.isSuccessful) {
            return true
        } else if (response.code() == 401) {
            throw BaseException("Session Time Out 401")
        } else if (ignoreServerError) {
            if (response.errorBody() == null) {
                throw IllegalArgumentException("code:" + response.code())
            } else {
                // string() reads and consumes the error body, so it cannot be read again
                // afterwards.
                throw IllegalArgumentException("code:" + response.code() + " " + response.errorBody()!!.string())
            }
        }
        return false
    }


    /**
     * Applies the same checks, in the same order, as validateResponse.
     */
    @Throws(Exception::class)
    open fun validateMultipartResponse(response: Response<ResponseBody>, ignoreServerError: Boolean): Boolean {
        if (response.isSuccessful) {
            return true
        }
        else if (response.code() == 401) {
            throw BaseException("Session Time Out 401")
        }
        else if (ignoreServerError) {
            if (response.errorBody() == null) {
                throw IllegalArgumentException("code:" + response.code())
            } else {
                throw IllegalArgumentException("code:" + response.code() + " " + response.errorBody()!!.string())
            }
        }
        return false
    }

    /**
     * errorMessage is stored as null when the throwable has no message.
     */
    fun getErrorData(screenName: String, urlName: String, e: Throwable, rc: DocEventInterface?): Bundle {
        ErrorLogger.logException(e)
        val bundle = Bundle()
        bundle.putString("apiError", "apiError")
        bundle.putString("screenName", screenName)
        bundle.putString("urlName", urlName)
        bundle.putString("errorMessage", e.message)
        rc?.logException("ApiError", bundle, e, false)
        return bundle
    }
}
