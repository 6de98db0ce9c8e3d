package unnamed

import com.google.gson.Gson
import com.fenlanix.android.docupload.responseModel.BaseEncryptedResponse
import com.fenlanix.android.docupload.responseModel.BaseInfo
import com.fenlanix.android.docupload.responseModel.BaseResponse
import org.json.JSONObject

/**
 * Reads a document service answer into its response class. An encrypted answer ("data" holding
 * encryptedM/encryptedS) is decrypted with EncryptionUtils first. An answer that cannot be read
 * gives an instance of the class with status 500 and the reason.
 */
object ResponseDecryptor {

    @JvmStatic
    fun decryptJsonResponse(tag: String, body: String, responseClass: Class<out BaseResponse>, rc: DocEventInterface?): BaseResponse {
        return try {
            var json = JSONObject(body)
            val data = json.optJSONObject("data")
            if (data != null && data.has("encryptedM") && data.has("encryptedS")) {
                val encrypted = Gson().fromJson(data.toString(), BaseEncryptedResponse::class.java)
                json = EncryptionUtils.decryptResponse(encrypted, rc) ?: throw IllegalStateException("Unable to decrypt $tag")
            }
            AppLogger.log("Response", "$tag- $json")
            Gson().fromJson(json.toString(), responseClass)
        } catch (e: Exception) {
            rc?.logException(tag, android.os.Bundle(), e, false)
            val failed = responseClass.newInstance()
            val info = BaseInfo()
            info.status = 500
            info.message = "An unknown error occurred. Please try again later"
            failed.info = info
            failed
        }
    }
}
