package unnamed

import com.fenlanix.android.digitalGold.models.ILGoldDeleteCardAPIResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.mtuzoffer.model.AddCardResponse
import com.fenlanix.android.mtuzoffer.model.BankApiResponse
import com.fenlanix.android.mtuzoffer.model.BankList
import com.fenlanix.android.mtuzoffer.model.CardDetailsApiResponse
import com.fenlanix.android.mtuzoffer.model.CardCodeApiResponse
import com.fenlanix.android.mtuzoffer.model.OfflineOfferDetailResponse
import com.fenlanix.android.mtuzoffer.model.OfflineOfferResponse
import com.fenlanix.android.mtuzoffer.model.OnlineOfferApiResponse
import com.fenlanix.android.mtuzoffer.model.OnlineOfferDetailResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The card-offers service (paths under ApiConstants.MTUZO_BASE_URL), and the token endpoint of the
 * app's API (api/token, under AppConfig.baseUrl) that its alternate service reaches.
 */
interface MtuzoApiService {

    @GET("getBanks")
    suspend fun getBanks(
        @Query("requestingSourceOrigin") requestingSourceOrigin: String,
        @Query("requestingSourceService") requestingSourceService: String,
        @Query("cardProduct") cardProduct: String,
        @Query("authCode") authCode: String,
        @Query("subSource") subSource: String,
        @HeaderMap headers: Map<String, String>
    ): Response<BankApiResponse>

    @GET("getBankList")
    suspend fun getBankList(): Response<BankList>

    @POST("getCardDetails")
    suspend fun getCardDetails(
        @Body body: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Response<CardDetailsApiResponse>

    @POST("addCard")
    suspend fun addCard(
        @Body body: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Response<AddCardResponse>

    @POST("getCardCodes")
    suspend fun getCardCodes(
        @Body body: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Response<CardCodeApiResponse>

    @POST("getOfflineOffers")
    suspend fun getOfflineOffers(
        @Body body: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Response<OfflineOfferResponse>

    @POST("getOfflineOfferDetail")
    suspend fun getOfflineOfferDetail(
        @Body body: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Response<OfflineOfferDetailResponse>

    @POST("getOnlineOffers")
    suspend fun getOnlineOffers(
        @Body body: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Response<OnlineOfferApiResponse>

    @POST("getOnlineOfferDetail")
    suspend fun getOnlineOfferDetail(
        @Body body: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Response<OnlineOfferDetailResponse>

    @POST("api/token")
    suspend fun getJwtToken(
        @HeaderMap headers: Map<String, String>,
        @Body body: JsonObject
    ): TokenResponse

    @POST("deleteCard")
    suspend fun deleteCard(
        @HeaderMap headers: Map<String, String>,
        @Body body: JsonObject
    ): ILGoldDeleteCardAPIResponse
}
