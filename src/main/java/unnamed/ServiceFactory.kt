package unnamed

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit services of the card-offers feature. */
class ServiceFactory {

    /** A service on the card-offers API (ApiConstants.MTUZO_BASE_URL). */
    fun <T> createService(service: Class<T>): T = retrofit(ApiConstants.MTUZO_BASE_URL).create(service)

    /** A service on the app's own API (AppConfig.baseUrl), where the token endpoint is. */
    fun <T> createAltService(service: Class<T>): T = retrofit(AppConfig.baseUrl).create(service)

    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
