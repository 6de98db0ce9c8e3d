/*
 * Exposes the Mtuzo bank, card-code, offer, JWT and card-deletion endpoints as suspend calls that
 * each return a NetworkResult. Most methods build a fresh header map with buildLoggedHeaders and
 * pass a request lambda to executeRequest. getJwtToken and deleteExistingCardAPI use executeSafely
 * instead. Two service clients are held as read-only fields: mtuzoApiAlt serves only the JWT
 * request, and mtuzoApi serves all the others. Apart from those clients, nothing is stored between
 * calls, and every header map is built anew inside its own request.
 */
package unnamed

import com.google.gson.JsonObject
import com.fenlanix.android.digitalGold.models.ILGoldDeleteCardAPIResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.mtuzoffer.model.BankApiResponse
import com.fenlanix.android.mtuzoffer.model.CardCodeApiResponse
import com.fenlanix.android.mtuzoffer.model.OfflineOfferDetailResponse
import com.fenlanix.android.mtuzoffer.model.OfflineOfferResponse
import com.fenlanix.android.mtuzoffer.model.OnlineOfferApiResponse
import com.fenlanix.android.mtuzoffer.model.OnlineOfferDetailResponse

import java.util.HashMap

class MtuzoRepository : SafeApiCallHolder, SafeRequestHelper {

    /**
     * Created once per repository instance with createService; every call except getJwtToken goes
     * through this client.
     */
    private val mtuzoApi =
        ServiceFactory().createService(MtuzoApiService::class.java)
    /**
     * Created with createAltService rather than createService and used only by getJwtToken.
     */
    private val mtuzoApiAlt =
        ServiceFactory().createAltService(MtuzoApiService::class.java)

    suspend fun getBanks(
        requestingSourceOrigin: String,
        requestingSourceService: String,
        cardProduct: String,
        authCode: String,
        subSource: String,
        guserId: String,
        token: String
    ): NetworkResult<BankApiResponse> {
        // The origin, service, card product, auth code and sub-source go to the service as
        // separate arguments, while the token and user id travel in the header map.
        return executeRequest {
            mtuzoApi.getBanks(
                requestingSourceOrigin,
                requestingSourceService,
                cardProduct,
                authCode,
                subSource,
                buildLoggedHeaders(token, guserId)
            )
        }
    }

    /**
     * Fills the same seven entries as buildLoggedHeaders but writes no log line. Its argument
     * order is user id then token, the reverse of buildLoggedHeaders, and both are Strings, so a
     * swapped call still compiles. The token gets a "Bearer " prefix, so passing "abc" yields
     * "Bearer abc".
     */
    fun buildAuthHeaders(guserId: String, accessToken: String): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers[ApiKeys.ROLE_VALUE] = ApiKeys.VALUE
        headers[ApiKeys.ACCESS_TOKEN] = "Bearer $accessToken"
        headers[ApiKeys.CONTENT_TYPE_OPTIONS] = "nosniff"
        headers[ApiKeys.FRAME_OPTIONS] = "DENY"
        headers[ApiKeys.CROSS_ORIGIN] = "*.service.example"
        headers[ApiKeys.PARAMS_GUSER_ID] = guserId
        headers[ApiKeys.DA_CLIENT_TYPE] = ApiKeys.DA_CLIENT_TYPE_VALUE
        return headers
    }

    fun buildLoggedHeaders(token: String, guserId: String): HashMap<String, String> {
        // A new map is made on each call, so headers built for one request are not shared with
        // another.
        val headers = HashMap<String, String>()
        headers[ApiKeys.ROLE_VALUE] = ApiKeys.VALUE
        headers[ApiKeys.ACCESS_TOKEN] = "Bearer $token"
        headers[ApiKeys.CONTENT_TYPE_OPTIONS] = "nosniff"
        headers[ApiKeys.FRAME_OPTIONS] = "DENY"
        headers[ApiKeys.CROSS_ORIGIN] = "*.service.example"
        headers[ApiKeys.PARAMS_GUSER_ID] = guserId
        headers[ApiKeys.DA_CLIENT_TYPE] = ApiKeys.DA_CLIENT_TYPE_VALUE
        // Only header names are logged; the values carry the access token
        Logger.log("MtuzoRepository", "headers: ${headers.keys}")
        return headers
    }

    suspend fun getCardCodes(
        body: JsonObject,
        requestingSource: String,
        subSource: String,
        cardId: String,
        mName: String,
        mMobile: String,
        cardProduct: String,
        authCode: String,
        channel: String,
        guserId: String,
        token: String
    ): NetworkResult<CardCodeApiResponse> {
        return executeRequest {
            mtuzoApi.getCardCodes(
                body,
                buildLoggedHeaders(token, guserId)
            )
        }
    }

    suspend fun getOfflineOffers(
        body: JsonObject,
        guserId: String,
        token: String
    ): NetworkResult<OfflineOfferResponse> {
        // Follows the same pattern as the other offer calls: the JSON body goes through unchanged,
        // and the headers are rebuilt from the token and user id.
        return executeRequest {
            mtuzoApi.getOfflineOffers(
                body,
                buildLoggedHeaders(token, guserId)
            )
        }
    }

    suspend fun getOfflineOfferDetail(
        body: JsonObject,
        guserId: String,
        token: String
    ): NetworkResult<OfflineOfferDetailResponse> {
        return executeRequest {
            mtuzoApi.getOfflineOfferDetail(
                body,
                buildLoggedHeaders(token, guserId)
            )
        }
    }

    suspend fun getOnlineOffers(
        body: JsonObject,
        guserId: String,
        token: String
    ): NetworkResult<OnlineOfferApiResponse> {
        return executeRequest {
            mtuzoApi.getOnlineOffers(
                body,
                buildLoggedHeaders(token, guserId)
            )
        }
    }

    suspend fun getOnlineOfferDetail(
        body: JsonObject,
        requestingSourceOrigin: String,
        requestingSourceService: String,
        channel: String,
        cardProduct: String,
        authCode: String,
        subSource: String,
        deviceId: String,
        guserId: String,
        token: String
    ): NetworkResult<OnlineOfferDetailResponse> {
        return executeRequest {
            mtuzoApi.getOnlineOfferDetail(
                body,
                buildLoggedHeaders(token, guserId)
            )
        }
    }

    suspend fun getJwtToken(
        guserId: String,
        accessToken: String
    ): NetworkResult<TokenResponse> {
        // Runs through executeSafely, as deleteExistingCardAPI does, rather than executeRequest.
        return executeSafely {
            // The body carries a single GUserId property holding the same user id that is also
            // sent as a header.
            val body = JsonObject().apply {
                addProperty("GUserId", guserId)
            }
            // The headers come from buildAuthHeaders, so this token exchange writes nothing to the
            // log.
            mtuzoApiAlt.getJwtToken(buildAuthHeaders(guserId, accessToken), body)
        }
    }

    suspend fun deleteExistingCardAPI(bodyParam: JsonObject): NetworkResult<ILGoldDeleteCardAPIResponse> {
        return executeSafely {
            // This request sends only the client-type header, with no access token or user id.
            val headerParams = HashMap<String, String>()
            headerParams[ApiKeys.DA_CLIENT_TYPE] = ApiKeys.DA_CLIENT_TYPE_VALUE
            mtuzoApi.deleteCard(headerParams, bodyParam)
        }
    }
}
