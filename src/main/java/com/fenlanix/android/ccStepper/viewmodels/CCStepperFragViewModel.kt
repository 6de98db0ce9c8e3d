/*
 * Keeps the API request map and the form-completion result for a stepper fragment. The result is
 * published through onFormCompete and written on the main thread by updateFormCompeted.
 */
package com.fenlanix.android.ccStepper.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.ccStepper.di.stepperFrag.CCStepperFragScope
import com.fenlanix.android.ccStepper.repo.CCFragStepperRepo
import unnamed.ApiService
import unnamed.ApplicationViewModel
import unnamed.FlowResult
import androidx.lifecycle.MutableLiveData
import unnamed.UserSessionManager

@CCStepperFragScope
class CCStepperFragViewModel constructor(ilServices: ApiService, prefsUtil: UserSessionManager, application: Application) : ApplicationViewModel(application) {
    var apiRequest: HashMap<String, String?> = hashMapOf()
        private set

   private val ccFragStepperRepo = CCFragStepperRepo(ilServices, application,prefsUtil)
    private val onFormCompeteMutableLiveData = MutableLiveData<FlowResult>()
    fun saveApiData(stringStringHashMap: HashMap<String,String?>)
    {
        // Values may be null here, unlike in the shared flow's map, and the map is stored as
        // given.
        apiRequest = stringStringHashMap
    }

    val onFormCompete:LiveData<FlowResult> = onFormCompeteMutableLiveData

    fun updateFormCompeted(onFormCompete: FlowResult) {
        onFormCompeteMutableLiveData.value = onFormCompete
    }

}
