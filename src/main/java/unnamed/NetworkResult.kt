package unnamed

import okhttp3.ResponseBody

/** The outcome of one call to the card-offers service: its answer, or why there is none. */
sealed class NetworkResult<out T> {
    data class ResourceSuccess<out T>(val value: T) : NetworkResult<T>()

    /** isNetworkError: no connection; else the HTTP status (null when the call failed otherwise) and body. */
    data class ResourceError(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ResponseBody?
    ) : NetworkResult<Nothing>()
}
