/*
 * Posts jsonObj as a plain JSON body under repo.getHeader() and publishes the decrypted
 * TokenResponse to result; unlike the other calls, it adds no IP field and does no parameter
 * encryption. A failed reply is reported and posts null, so observers must handle an absent token.
 * Exceptions are reported and shown as an alert, and post nothing.
 */
package unnamed

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.creditReport.AlertDialogHelper
import org.json.JSONObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import androidx.lifecycle.MutableLiveData

suspend fun hitTokenApi(
    jsonObj: JSONObject,
    repo: ILGoldRepo,
    url: String,
    result: MutableLiveData<TokenResponse>
) {
    // Only the message is read, as the alert text on exceptions.
    val info = BaseInfo()
    info.setStatus(500)
    info.setMessage("An unknown error occurred. Please try again later")
    try {
        // JSON request body
        val tk = jsonObj.toString().toRequestBody("application/json".toMediaType())
        val response = repo.ilServices.postRequestBody(url, tk, repo.getHeader()).execute()
        val t: TokenResponse?
        if (repo.isResponseSuccess(response, false)) {
            val body = response.body()!!.string()
            // The reply is decrypted under the fixed tag LLPersonal, since this call takes no log
            // tag.
            t = RequestResponseConverter.decryptJsonResponse("LLPersonal", body, TokenResponse::class.java, repo.application) as TokenResponse
            // A reply without a status is reported and, when it has an info block, given 500.
            if (t.getInfo()?.getStatus() == null) {
                repo.reportError(url, body)
                t.getInfo()?.setStatus(500)
            }
        } else {
            repo.reportError(url, response.errorBody()?.string() ?: "")
            t = null
        }
        result.postValue(t)
    } catch (e: Exception) {
        e.printStackTrace()
        repo.reportError(url, e.toString())
        AlertDialogHelper.showMessageDialog(repo.application.applicationContext, "Alert", info.getMessage(), "ok")
    }
}
