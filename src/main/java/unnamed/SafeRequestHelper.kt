package unnamed

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/** Runs the card-offers service's calls off the main thread and turns their outcome into a NetworkResult. */
interface SafeRequestHelper : SafeApiCallHolder {

    /**
     * A call answering with a Response: a 2xx answer with a body is a success; any other answer
     * keeps its status and error body; no connection is a network error.
     */
    suspend fun <T> executeRequest(block: suspend () -> Response<T>): NetworkResult<T> =
        withContext(Dispatchers.IO) {
            try {
                val response = block()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    NetworkResult.ResourceSuccess(body)
                } else {
                    NetworkResult.ResourceError(false, response.code(), response.errorBody())
                }
            } catch (e: IOException) {
                NetworkResult.ResourceError(true, null, null)
            }
        }

    /** A call answering with its body directly; failures become ResourceError (see safeApiCall). */
    suspend fun <T> executeSafely(block: suspend () -> T): NetworkResult<T> = safeApiCall(block)
}
