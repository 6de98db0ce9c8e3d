package unnamed

import android.app.Application
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File
import java.net.URLConnection
import java.util.concurrent.TimeUnit

/** The answer of a multipart upload, as Retrofit gives it. */
typealias MultipartCallResult = Response<ResponseBody>

/**
 * One multipart/form-data upload to the document service: form fields and a file part (with upload
 * progress), sent with the user's Authorization and g_user_id headers from the request params.
 */
class MultipartRequest(
    private val url: String,
    private val charset: String,
    private val application: Application,
    private val requestParams: HashMap<String, String>
) {
    private val body = MultipartBody.Builder().setType(MultipartBody.FORM)

    fun addFormField(name: String, value: String?) {
        body.addFormDataPart(name, value ?: "")
    }

    fun addFilePart(name: String, file: File, listener: ProgressRequestBody.ProgressListener) {
        val type = (URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream").toMediaTypeOrNull()
        body.addFormDataPart(name, file.name, ProgressRequestBody(file, type, listener))
    }

    fun execute(): MultipartCallResult {
        val builder = Request.Builder().url(url).post(body.build())
        builder.header("Accept-Charset", charset)
        builder.header("Authorization", "Bearer ${requestParams["Authorization"]}")
        requestParams["g_user_id"]?.let { builder.header("g_user_id", it) }
        val client = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS).build()
        val raw = client.newCall(builder.build()).execute()
        val responseBody = raw.body
        return if (raw.isSuccessful) Response.success(responseBody, raw)
        else Response.error(responseBody ?: ResponseBody.create(null, ""), raw)
    }
}
