/*
 * Wraps vKYC repository calls as LiveData for a fragment, building each request map from an
 * application id held in this view model. setInitialValue must run before getVKycLink or
 * checkVKycEligibility, because both read the lateinit applicationId and throw
 * UninitializedPropertyAccessException if it was never set.
 */
package com.fenlanix.android.ccStepper.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.fenlanix.android.ccStepper.di.vkyc.VKYCScope
import com.fenlanix.android.ccStepper.repo.VKycRepo
import com.fenlanix.android.ccStepper.responseModel.CheckAgentResponse
import com.fenlanix.android.ccStepper.responseModel.CheckVKycEligResponse
import com.fenlanix.android.ccStepper.responseModel.VKycLinkGenerationResponse
import unnamed.ApiConstants
import unnamed.ApiService
import unnamed.ApplicationViewModel
import unnamed.UserSessionManager
import java.util.HashMap

@VKYCScope
class VKYCFragViewModel(
    application: Application,
    private var prefsUtil: UserSessionManager,
    ilServices: ApiService
) : ApplicationViewModel(application) {

    /**
     * Built from the same service, application and session manager that this view model receives.
     */
    private var vKycRepo: VKycRepo = VKycRepo(ilServices, application, prefsUtil)
    private lateinit var applicationId: String

    fun getAgentAvailability(): LiveData<CheckAgentResponse> {
        // Takes no input and builds no request map, unlike the other two calls.
        return vKycRepo.agentAvailable
    }

    fun getVKycLink(): LiveData<VKycLinkGenerationResponse> {
        val request: HashMap<String, Any> = HashMap()
        request["applicationId"] = applicationId
        request["source"] = "web"
        return vKycRepo.generateVKycLink(request)
    }

    fun checkVKycEligibility(): LiveData<CheckVKycEligResponse> {
        val request: HashMap<String, Any> = HashMap()
        request["applicationId"] = applicationId
        return vKycRepo.checkVKycEligibility(request)
    }

    override fun setInitialValue(bundle: Bundle) {
        // The !! throws NullPointerException when the bundle lacks this key.
        applicationId = bundle.getString(ApiConstants.PARAMS_QGID)!!
    }
}
