/*
 * OkHttp interceptor that sets fixed User-Agent and Accept headers on each outgoing request before
 * passing it on. header() replaces any existing values with those names. The URL is rebuilt from
 * its own builder without changes.
 */
package unnamed

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()

        val cleanUrl: HttpUrl = originalRequest.url.newBuilder().build()

        val headerRequest: Request = originalRequest.newBuilder().header("User-Agent", "okhttp/4.9.1")
            .header("Accept", "*/*")
            .url(cleanUrl)
            .build()

        return chain.proceed(headerRequest)
    }
}
