package unnamed

import okhttp3.ResponseBody
import retrofit2.Response

/** The answer of a document file upload (MultipartRequest), as Retrofit gives a call's answer. */
typealias MultipartCallResult = Response<ResponseBody>
