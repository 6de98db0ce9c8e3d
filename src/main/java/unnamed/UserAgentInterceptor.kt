package unnamed

import java.io.IOException

/**
 * Rebuilds every request with a fixed User-Agent and an Accept header before proceeding.
 */
class UserAgentInterceptor : t33 {

    @Throws(IOException::class)
    override fun a(chain: t33.a): um5 {
        val originalRequest: rk5 = chain.request()

        val cleanUrl: mo2 = originalRequest.k().k().c()

        val headerRequest: rk5 = originalRequest.i().a("User-Agent", "okhttp/4.9.1")
            .a("Accept", "*/*")
            .j(cleanUrl)
            .b()

        return chain.a(headerRequest)
    }
}
