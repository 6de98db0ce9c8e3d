package unnamed

import com.fenlanix.android.mtuzoffer.model.AddCardResponse
import com.fenlanix.android.mtuzoffer.model.CardDetailsApiResponse
import com.google.gson.JsonObject

/** The user's cards on the card-offers service: their details, and adding one. */
class CardRepository : SafeRequestHelper {

    private val mtuzoApi = ServiceFactory().createService(MtuzoApiService::class.java)

    suspend fun fetchCards(body: JsonObject, guserId: String, token: String): NetworkResult<CardDetailsApiResponse> =
        executeRequest { mtuzoApi.getCardDetails(body, MtuzoRepository().buildLoggedHeaders(token, guserId)) }

    suspend fun addNewCard(body: JsonObject, guserId: String, token: String): NetworkResult<AddCardResponse> =
        executeRequest { mtuzoApi.addCard(body, MtuzoRepository().buildLoggedHeaders(token, guserId)) }
}
