/*
 * An activity-scoped view model that passes a URL and a string map straight to
 * AadharVerificationRepository.requestVerification and returns its LiveData; setInitialValue reads
 * nothing from the bundle.
 */
package com.fenlanix.android.ccStepper.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.fenlanix.android.KYC.ResponseModel.AadharVerificationResponse
import com.fenlanix.android.ccStepper.di.vkyc.VKYCActivityScope
import unnamed.AadharVerificationRepository
import unnamed.ApiService
import unnamed.ApplicationViewModel
import unnamed.UserSessionManager
import java.util.HashMap

@VKYCActivityScope
class VKYCViewModel(application: Application, private var prefsUtil: UserSessionManager, ilServices: ApiService) : ApplicationViewModel(application){
    private var mandateWebViewRepo = AadharVerificationRepository(ilServices,application,prefsUtil)
    /**
     * The result is nullable, so callers must handle a null LiveData.
     */
    fun hitKycApiDmi(url:String,inputHashmap: HashMap<String, String>): LiveData<AadharVerificationResponse>? {
        return mandateWebViewRepo.requestVerification(url,inputHashmap)
    }

    override fun setInitialValue(bundle: Bundle) {

    }
}
