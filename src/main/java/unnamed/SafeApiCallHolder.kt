/*
 * Runs a suspending block on Dispatchers.IO and turns either its value or any Throwable it throws
 * into a NetworkResult. A returned value becomes ResourceSuccess. An HttpException keeps its HTTP
 * status code and error body. An IOException gives an error whose first flag is true. Any other
 * Throwable gives an error with the flag false and no code or body.
 */
package unnamed

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

interface SafeApiCallHolder {
    suspend fun <T> safeApiCall(block: suspend () -> T): NetworkResult<T> =
        withContext(Dispatchers.IO) {
            try {
                NetworkResult.ResourceSuccess(block.invoke())
            } catch (throwable: Throwable) {
                when (throwable) {
                    is HttpException -> {
                        NetworkResult.ResourceError(
                            false,
                            errorCode = throwable.code(),
                            errorBody = throwable.response()?.errorBody()
                        )
                    }
                    is IOException -> NetworkResult.ResourceError(
                        true,
                        null,
                        null
                    )
                    else -> {
                        NetworkResult.ResourceError(
                            false,
                            null,
                            null
                        )

                    }
                }
            }
        }
}
