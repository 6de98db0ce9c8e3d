/*
 * Backs the home screen by forwarding most requests to one of two repositories and returning their
 * LiveData for the UI to observe. Both repositories are built once in init and receive the same
 * application and prefsUtil instances. The token call is the only one run inside a coroutine here:
 * it posts its result into a fresh LiveData. The rest is UI state (loader, scroll-to-top, current
 * selection) written through value, plus a rooted-device check that can end the process.
 */
package com.fenlanix.android.HomeRevamp.viewModel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.Display
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.fenlanix.android.R
import com.fenlanix.android.HomeRevamp.Model.AppUpdateModel
import com.fenlanix.android.HomeRevamp.di.HomeScope
import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices
import com.fenlanix.android.HomeRevamp.repo.HomeApiRepo
import com.fenlanix.android.HomeRevamp.repo.HomeRepository
import com.fenlanix.android.model.AppMaintainance
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.IntentInfo
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import unnamed.ApiService
import unnamed.DeviceSecurityChecker
import unnamed.UserSessionManager
import unnamed.postedValue
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

/**
 * Hands its work to two repositories: HomeRepository over HomeServices and HomeApiRepo over
 * ApiService.
 */
@HomeScope
class HomeRenderViewModel(
        homeServices: HomeServices,
        ilServices: ApiService,
        prefsUtil: UserSessionManager,
        application: Application
) : AndroidViewModel(application) {

    private val homeRepository: HomeRepository
    private val homeApiRepo: HomeApiRepo
    val prefsUtil: UserSessionManager
    /**
     * Stays private so only showLoader() can change it; observers read it through the showLoader
     * property.
     */
    private val showLoaderData = MutableLiveData<Boolean>()
    private val scrollToTopData = MutableLiveData<Boolean>()  // LiveData to hold the scroll event
    /**
     * Written by setCurrentSelection; each new string reaches active observers.
     */
    var currentSelection = MutableLiveData<String>()  // Holds the current selection
    var isHomeLoaded: Boolean = false

    /**
     * Both repositories get the same prefsUtil instance, which is also kept as a public field.
     */
    init {
        this.prefsUtil = prefsUtil
        homeRepository = HomeRepository(homeServices, application, prefsUtil)
        homeApiRepo = HomeApiRepo(ilServices, application, prefsUtil)
    }

    fun saveFirebaseToken() {
        homeRepository.fetchFirebaseToken()
    }

    /**
     * Each call makes a new LiveData, so each caller observes only its own result. It holds no
     * value until the coroutine finishes, then gets a single posted value. That value is null when
     * the repository returns null. If the view model is cleared first, viewModelScope cancels the
     * coroutine and nothing is posted.
     */
    fun hitTokenApi(): LiveData<TokenResponse?> {
        val tokenLiveData = MutableLiveData<TokenResponse?>()
        viewModelScope.launch {
            // Posts the value the repository posted for the call
            tokenLiveData.postValue(homeApiRepo.hitTokenApi()?.postedValue())
        }
        return tokenLiveData
    }

    fun updateDeviceInfo(display: Display) {
        homeRepository.updateDeviceInformation(display)
    }

    fun updateTAndCVersion() {
        homeRepository.updateTAndCVersion()
    }

    fun saveMetadata() {
         homeRepository.saveMetadata()
    }

    fun updateSmsRegex() {
        homeRepository.updateSmsRegex()
    }

    fun openTargetScreen(intent: Intent, activity: Activity): LiveData<Intent> {
        return homeRepository.getTargetScreen(intent, activity)
    }

    fun updateHelpDeskData(isUpdate: Boolean?): LiveData<BaseResponse> {
        return homeRepository.updateHelpDeskData(isUpdate)
    }

    fun checkForReferral(): LiveData<BaseInfo> {
        return homeRepository.checkForReferral()
    }

    fun checkHasUpdate(): LiveData<AppUpdateModel> {
        return homeRepository.checkHasUpdate()
    }

    /**
     * A null context makes the !! throw; the catch prints the stack trace and no dialog appears.
     * The dialog cannot be cancelled, so pressing OK is the only way out, and that ends the
     * process with status 0.
     */
    fun showErrorDialogForRootedDevice(mContext: Context?) {
        try {
            val alert: AlertDialog.Builder = AlertDialog.Builder(mContext!!)
            alert.setTitle(R.string.rooted_error_title)
            alert.setMessage(R.string.rooted_error_body)
            alert.setCancelable(false)
            alert.setPositiveButton(R.string.btn_ok) { _, _ -> exitProcess(0) }
            alert.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateEmailWidget(
            result: GoogleSignInResult,
            resultCode: Int
    ): LiveData<IntentInfo> {
        return homeRepository.updateEmailWidget(result, resultCode)
    }

    fun checkIsServerUnderMaintenance(): LiveData<AppMaintainance> {
        return homeRepository.checkIsServerUnderMaintenance()
    }

    fun getHomeRefreshObservable(): LiveData<BaseInfo> {
        return homeRepository.refreshHome()
    }

    /**
     * Returns the repository's existing LiveData property without starting a new request.
     */
    fun getUserEligibiltyInfo(): LiveData<BaseInfo> {
        return homeRepository.userEligibiltyResponse
    }

    /**
     * The dialog is shown only when the checker reports the device as rooted. Otherwise the call
     * does nothing.
     */
    fun checkIfRooted(mContext: Context?) {
        val deviceSecurityChecker = DeviceSecurityChecker(mContext)
        if (deviceSecurityChecker.isDeviceRooted)
            showErrorDialogForRootedDevice(mContext)
    }

    fun logout(): LiveData<BaseInfo> {
        return homeRepository.logout()
    }

    /**
     * Setting value directly requires the main thread. Setting the same Boolean again still
     * notifies observers.
     */
    fun showLoader(toBeShown: Boolean) {
        showLoaderData.value = toBeShown
    }

    val showLoader: LiveData<Boolean>
        get() = showLoaderData

    /**
     * Method to perform scroll-to-top action
     */
    fun setScrollToTop(shouldScroll: Boolean) {
        // Like showLoader, this must run on the main thread, and observers see every set,
        // including a repeated true.
        scrollToTopData.value = shouldScroll
    }

    /**
     * Method to observe the scroll-to-top event
     */
    fun shouldScrollToTop(): LiveData<Boolean> {
        return scrollToTopData
    }

    /**
     * Must be called on the main thread, because value is set directly.
     */
    fun setCurrentSelection(selection: String) {
        currentSelection.value = selection
    }
}
