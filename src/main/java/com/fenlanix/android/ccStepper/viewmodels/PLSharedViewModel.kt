/*
 * Shares state across the steps of a flow the same way CCSharedViewModel does: request map,
 * profile, step index and completion result. It also adds submit, which forwards a step's answers
 * to PqAdditionalRepository2. The LiveData setters use setValue, so step and completion updates
 * belong on the main thread.
 */
package com.fenlanix.android.ccStepper.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import unnamed.ApiService
import unnamed.ApplicationViewModel
import unnamed.FlowResult
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.pqJourney.Model.PqAdditionalResponse
import unnamed.PqAdditionalRepository2
import unnamed.UserSessionManager

class PLSharedViewModel constructor(mApplication: Application,ilServices: ApiService,prefsUtil: UserSessionManager ) : ApplicationViewModel(mApplication) {
    var apiRequest: HashMap<String, String> = hashMapOf()
        private set
    private val onFormCompeteMutableLiveData = MutableLiveData<FlowResult>()
    internal var profileData: ProfileInfoData? = null
    private val currentStepPosLiveData = MutableLiveData<Int>()
    /**
     * Created with the same service, application and session this ViewModel receives.
     */
    private val additionalRepository = PqAdditionalRepository2(ilServices, mApplication, prefsUtil)

    fun saveApiData(stringStringHashMap: HashMap<String, String>) {
        // Stored by reference, and the previous map is dropped.
        apiRequest = stringStringHashMap
    }



    val onFormCompete: LiveData<FlowResult> = onFormCompeteMutableLiveData

    /** Posts the step's answers to the additional-details endpoint. */
    fun submit(params: HashMap<String, Any?>): LiveData<PqAdditionalResponse> =
        additionalRepository.getPqAdditionalDetails(params)

    fun setCurrentStepPosition(i: Int) {
        currentStepPosLiveData.value = i
    }

    val currentStepPosition: LiveData<Int> = currentStepPosLiveData

    fun updateFormCompeted(onFormCompete: FlowResult) {
        onFormCompeteMutableLiveData.value = onFormCompete
    }
}
