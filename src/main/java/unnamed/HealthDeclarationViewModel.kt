/*
 * Builds request maps for fetching and submitting a health declaration and hands them to a
 * HealthDeclarationRepository created once at construction. loadArguments must run first: it fills
 * the lateinit ids from the Bundle and prefsUtil, and either request method throws
 * UninitializedPropertyAccessException if called before it. Both requests carry the same five
 * identifiers and differ in mode, "1" for fetch and "2" for submit, with the answers list added on
 * submit.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.fenlanix.android.plStepper.responseModel.HealthDeclarationResponse
import com.fenlanix.android.plStepper.responseModel.HealthDeclarationResponseData
import com.fenlanix.android.plStepper.responseModel.PQHealthDecResponse
import unnamed.AppConstants.PARAMS_GUSER_ID
import unnamed.AppConstants.PARAMS_MOBILE_NO
import unnamed.AppConstants.PARAMS_QGID
import androidx.lifecycle.AndroidViewModel

class HealthDeclarationViewModel(
    mApplication: Application,
    private val prefsUtil: PrefsUtil,
    pqStepperServices: ApiService,

    ) : AndroidViewModel(mApplication) {

    lateinit var nbfcId: String
    lateinit var qgId: String
    lateinit var appId: String
    lateinit var gUserId: String
    lateinit var mobileNumber: String
    val repository: HealthDeclarationRepository


    /**
     * Stays null unless the Bundle holds a non-empty imgUrl.
     */
    var imageUrl: String? = null

    init {
        repository = HealthDeclarationRepository(pqStepperServices, mApplication, UserSessionManager.getInstance(mApplication))
    }


    fun fetchHealthDeclaration(): LiveData<HealthDeclarationResponse>? {
        val healthDecRequestInput = HashMap<String, Any>()
        healthDecRequestInput[PARAMS_GUSER_ID] = gUserId
        healthDecRequestInput[PARAMS_QGID] = qgId
        healthDecRequestInput[PARAMS_MOBILE_NO] = mobileNumber
        healthDecRequestInput["nbfcId"] = nbfcId
        healthDecRequestInput["appId"] = appId
        healthDecRequestInput["mode"] = "1"

        return repository.fetchHealthDeclaration(healthDecRequestInput)
    }

    fun loadArguments(arguments: Bundle) {

        if (arguments.containsKey("imgUrl") && !TextUtils.isEmpty(
                arguments.getString(
                    "imgUrl"
                )
            )
        ) {
            imageUrl = arguments.getString("imgUrl")
        }

        // The !! throws NullPointerException when a key is absent, and the assignments after the
        // failing one do not run.
        nbfcId = arguments.getString("nbfcID")!!
        qgId = arguments.getString("qgId")!!
        appId = arguments.getString("appId")!!

        gUserId =
            prefsUtil.guserId
        mobileNumber =
            prefsUtil.mobile
    }

    fun submitHealthDeclaration(healthDeclarationList: ArrayList<HealthDeclarationResponseData.QuestionSet>): LiveData<PQHealthDecResponse>? {
        val updatedList = ArrayList<Any>()
        val healthDecSubmitRequest = HashMap<String, Any?>()
        healthDecSubmitRequest[PARAMS_GUSER_ID] = gUserId
        healthDecSubmitRequest[PARAMS_QGID] = qgId
        healthDecSubmitRequest[PARAMS_MOBILE_NO] = mobileNumber
        healthDecSubmitRequest["nbfcId"] = nbfcId
        healthDecSubmitRequest["appId"] = appId
        healthDecSubmitRequest["mode"] = "2"

        for (formData in healthDeclarationList) {
            val data = HashMap<String, Any?>()
            data["qId"] = formData.qId
            // Every question needs a non-null answer and timeStamp; a single null throws and no
            // request is sent, while qId may be null.
            data["answerText"] = formData.answer!!
            data["timeStamp"] = formData.timeStamp!!

            updatedList.add(data)
        }
        healthDecSubmitRequest["qnAResponses"] = updatedList

        // Generic types are erased, so this cast does no runtime check on the null-capable values.
        return repository.saveHealthDeclaration(healthDecSubmitRequest as HashMap<String, Any>)
    }


}
