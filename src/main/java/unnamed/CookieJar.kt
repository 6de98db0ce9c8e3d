package unnamed

/**
 * Provides policy and persistence for HTTP cookies.
 *
 * The default implementation of the interface is [CookieJar.NO_COOKIES].
 */
interface CookieJar {
    /**
     * Saves [cookies] received for [url] to this store according to this jar's policy.
     */
    fun saveFromResponse(
        url: HttpUrl,
        cookies: List<Cookie>
    )

    /**
     * Returns cookies to be included in an HTTP request to [url].
     */
    fun loadForRequest(url: HttpUrl): List<Cookie>

    companion object {
        /** A cookie jar that never accepts any cookies.  */
        @JvmField
        val NO_COOKIES: CookieJar = NoOpCookieJar()

        // Saves nothing and returns an empty list on every call, so one shared NO_COOKIES instance
        // suffices.
        class NoOpCookieJar : CookieJar {
            override fun saveFromResponse(
                url: HttpUrl,
                cookies: List<Cookie>
            ) {
            }

            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                return ListUtils.emptyList()
            }
        }
    }
}
