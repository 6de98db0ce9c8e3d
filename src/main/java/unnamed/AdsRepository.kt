/*
 * Contract for loading ads suspendingly, reading cached ads, or getting them directly.
 */
package unnamed

interface AdsRepository {

    suspend fun loadAds(widgetContext: WidgetContext): Any?

    fun getCachedAds(): Any?

    fun getAds(widgetContext: WidgetContext): Any?
}
