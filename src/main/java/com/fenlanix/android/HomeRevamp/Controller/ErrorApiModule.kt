/*
 * Builds a JSON error report and posts it to the error log URL. createRequest makes the base
 * object with the user identity, solution and domain. hitErrorApi adds the controller, the method
 * with its number, the request, the response and a timestamp, then sends it through InboxFacade.
 * The callback only logs the outcome, so callers get nothing back.
 */
package com.fenlanix.android.HomeRevamp.Controller

import android.annotation.SuppressLint
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.model.BaseInfo
import unnamed.InboxFacade
import unnamed.AppConfig
import unnamed.ApiCallback
import unnamed.ErrorLogger
import unnamed.PrefsUtil
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

class ErrorApiModule {

    private val tag = "ErrorApiModule"

    val Identity = "Identity"
    val Solution = "Solution"
    val Domain = "Domain"
    val Controller = "Controller"
    val ActionMethod = "ActionMethod"
    val Request = "Request"
    val Response = "Response"
    val guserid = "guserid"
    val android_app = "Android-app"
    val QueueDate = "QueueDate"
    /**
     * Returns a fresh object on each call; for activity "Home" it holds Identity {Key: "guserid",
     * Value: the stored user gid}, Solution "Android-app" and Domain "Home".
     */
    fun createRequest(activity: String, prefUtil: PrefsUtil): JSONObject {
        var params = JSONObject()
        // Create JSON object for Identity
        val identityJson = JSONObject()
        identityJson.put("Key", guserid)
        identityJson.put("Value", prefUtil.userGid)

        // Add Identity to the main JSON object
        params.put(Identity, identityJson)

        // Add other keys to the main JSON object
        params.put(Solution, android_app)
        params.put(Domain, activity)
        return params
    }

    @SuppressLint("SimpleDateFormat")
    private fun getCurrentDateTime(): String {
        // A new formatter on each call uses the device's default locale and time zone, giving
        // 24-hour time with three millisecond digits.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        return dateFormat.format(Date())
    }

    public fun hitErrorApi(activity: String, prefUtil: PrefsUtil, filename: String, methodName: String, i : Int, request: String, response: String) {
        ErrorLogger.log(tag, "values are ${activity}, ${filename}, ${methodName}, ${i}, ${request}, ${response}" )
        var params = createRequest(activity, prefUtil)
        params.put(Controller, filename)
        // Joins the method and the number, so "load" and 42 become "load L42".
        params.put(ActionMethod, "$methodName L$i")
        params.put(Request, request)
        params.put(Response, response)
        params.put(QueueDate, getCurrentDateTime())
        ErrorLogger.log(tag, "Params: $params" );
        InboxFacade.postRequest(
            ZSBaseApplication.getInstance(), activity, params,
            AppConfig.ERROR_LOG_URL,
            object :
                ApiCallback {
                // Both callbacks only write a log line, and nothing is retried here.
                override fun fail(errorInfo: BaseInfo) {
                    ErrorLogger.log(tag, "failed")
                }

                override fun success(responseString: JSONObject) {
                    ErrorLogger.log(tag, "success")
                }
            }
        )
    }
}
