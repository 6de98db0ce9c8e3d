package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.BaseResponse

/**
 * The reference step: how many references the lender asks for and the sending of their names,
 * relations and numbers.
 */
class ReferenceDetailsViewModel(apiService: ApiService, prefsUtil: UserSessionManager, application: Application) :
    ApplicationViewModel(application) {
    private val repository = LoanApiRepository(apiService, application, prefsUtil)
    private var imageUrl: String? = null
    private var nbfcId: String? = null
    private var qgId: String? = null
    private var referenceCount = DEFAULT_REFERENCE_COUNT

    fun readArguments(arguments: Bundle) {
        imageUrl = arguments.getString("imgUrl")
        nbfcId = arguments.getString("nbfcID")
        qgId = arguments.getString("qgId")
        referenceCount = arguments.getInt("referenceCount", DEFAULT_REFERENCE_COUNT)
    }

    /** The header's image slot: the lender logo. */
    fun getStepText(): String? = imageUrl

    fun getReferenceCount(): Int = referenceCount

    /** Sends every reference, numbered from 1, with the application and lender ids. */
    fun submitReferences(references: ArrayList<ReferenceDetailModel>): LiveData<BaseResponse> {
        val params = HashMap<String, String>()
        params[ApiConstants.PARAMS_QGID] = qgId ?: ""
        params["nbfcId"] = nbfcId ?: ""
        references.forEachIndexed { index, reference ->
            val number = index + 1
            params["referenceName$number"] = reference.getNameField().getValue()
            params["referenceRelation$number"] = reference.getRelationField().getValue()
            params["referenceMobile$number"] = reference.getPhoneField().getValue()
        }
        return repository.addReference(params)
    }

    companion object {
        const val DEFAULT_REFERENCE_COUNT = 2
    }
}
