/*
 * Turns response text into the BaseResponse subclass the caller names, using Gson. parseResponse
 * first reads the text as a JSON object and swaps in the decrypted object when it finds either of
 * two encrypted shapes; parsePlainResponse parses the text as given. Both retry a failed parse
 * after stripping backslashes and unquoting nested objects, and if that also fails they return a
 * plain BaseResponse whose info holds status 500 and a message.
 */
package unnamed

import android.app.Application
import com.google.gson.Gson
import com.fenlanix.android.docupload.responseModel.BaseEncryptedData
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import com.fenlanix.android.uicomponent.responseModel.BaseResponse
import org.json.JSONObject

object ResponseParser {
    fun parseResponse(
        tag: String?,
        responseText: String?,
        responseType: Class<*>?,
        application: Application
    ): BaseResponse {
        var responseObject = BaseResponse()
        // Starts as null, so if the text is not JSON the exception below is swallowed and Gson
        // parses "null", which fails both attempts and gives status 500.
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(responseText)
            //Decrypt Response
            if (jsonObject.has("Encrypt_Data")) {
                // When decryption fails the helper returns null, so the still-encrypted object is
                // kept and parsed as it is.
                decryptPayload(jsonObject, application)?.let {
                    jsonObject = it
                }

            } else if (jsonObject.has("data") && jsonObject.getJSONObject("data").has("encryptedS")) {
                val encryptedData =
                    Gson().fromJson(jsonObject.toString(), BaseEncryptedData::class.java)

                // An exception in this branch leaves jsonObject as the undecrypted object.
                jsonObject = EncryptionUtils.decryptResponse(encryptedData.data, null)
            }
        } catch (e: java.lang.Exception) {
        }
        // Logs the text as received, so encrypted responses appear encrypted.
        Logger.instance.debug(tag ?: "Response", "Response: $responseText")
        try {
            // A null jsonObject is rendered as "null", which Gson turns into null, so the cast
            // throws and the retry and then the fallback run.
            responseObject = Gson().fromJson<Any>("$jsonObject", responseType) as BaseResponse
        } catch (e: Exception) {
            Logger.instance.logException(e)
            try {
                var finalString = "$jsonObject"
                // Escaped tabs go first as whole two-character sequences, because the next step
                // would otherwise leave a bare t behind.
                finalString = finalString.replace("\\t", "")
                // Example: {"a":"{\"b\":1}"} loses its backslashes to become {"a":"{"b":1}"}, and
                // the next two replacements drop the quotes around the braces, giving
                // {"a":{"b":1}}.
                finalString = finalString.replace("\\", "")
                finalString = finalString.replace("\"{", "{")
                finalString = finalString.replace("}\"", "}")
                responseObject = Gson().fromJson<Any>(finalString, responseType) as BaseResponse
            } catch (ex: Exception) {
                Logger.instance.logException(ex)
                // The fallback keeps the default object created at the start and only sets its
                // info.
                val baseInfo = BaseInfo()
                baseInfo.message = application.resources.getString(ResString.generic_error)
                baseInfo.status = 500
                responseObject.info = baseInfo
            }
        }
        return responseObject
    }

    private fun decryptPayload(
        jsonObject: JSONObject,
        application: Application
    ): JSONObject? {
        return try {
            val encryptedData = jsonObject.getString("Encrypt_Data")
            val apiClient =
                NetworkClient.getInstance(application)
            val password = apiClient.getKey() ?: ""
            val decryptedData: String = AesCipher().decrypt(encryptedData, password, password)
            Logger.instance.info("", "decryptdata length ${decryptedData.length}")
            // Decrypted text that is not a JSON object also throws here and yields null.
            JSONObject(decryptedData)
        } catch (e: java.lang.Exception) {
            Logger.instance.logException(e)
            null
        }
    }

    fun parsePlainResponse(
        tag: String?,
        responseText: String?,
        responseType: Class<*>?,
        application: Application?
    ): BaseResponse {
        var responseObject = BaseResponse()
        // This is outside any try; a null tag falls back to a default tag.
        Logger.instance.debug(tag ?: "Response", "Response: $responseText")
        try {
            // A null responseText becomes "null" here and ends in the fallback the same way.
            responseObject = Gson().fromJson<Any>("$responseText", responseType) as BaseResponse
        } catch (e: Exception) {
            Logger.instance.logException(e)
            try {
                var finalString = "$responseText"
                finalString = finalString.replace("\\t", "")
                finalString = finalString.replace("\\", "")
                finalString = finalString.replace("\"{", "{")
                finalString = finalString.replace("}\"", "}")
                responseObject = Gson().fromJson<Any>(finalString, responseType) as BaseResponse
            } catch (ex: Throwable) {
                Logger.instance.logException(ex)
                val baseInfo = BaseInfo()
                baseInfo.message = "Uh..Oh, This should not have happened. Please retry in sometime"
                baseInfo.status = 500
                responseObject.info = baseInfo
            }
        }
        return responseObject
    }

}
