package com.fenlanix.android.onBoarding

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.model.BaseInfo
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiCallback
import unnamed.ApiConstants
import unnamed.InboxFacade
import unnamed.Logger3
import unnamed.MainViewModel
import unnamed.OnboardingFlowUtils
import unnamed.UserSessionManager

/**
 * The first-login questionnaire (assistance, basic details, edit details, know-you-better, income
 * details): hosts the onboarding graph and sends the user to the furthest step already saved.
 * "User_Landing_Source" tells where the user came from: "mtuzo" from the partner card screen,
 * "RnE" from refer and earn.
 */
class OnBoardingActivity : BaseActivity(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    lateinit var mainViewModel: MainViewModel

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun getScreenName(): String = "Onboarding"

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        mainViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        val host = supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment
        if (savedInstanceState == null) {
            OnboardingFlowUtils.navigateToOnboardingStep(
                host.navController, UserSessionManager.getPrefs(this), intent, mainViewModel
            )
        }
    }

    fun provideMainViewModel(): MainViewModel = mainViewModel

    private fun landingSource(): String? = intent?.getStringExtra("User_Landing_Source")

    fun isFromPartnerApp(): Boolean = "mtuzo".equals(landingSource(), ignoreCase = true)

    fun isPartnerFlow(): Boolean = isFromPartnerApp()

    fun isMtuzoFlow(): Boolean = isFromPartnerApp()

    fun isFromRnE(): Boolean = "RnE".equals(landingSource(), ignoreCase = true)

    fun isRnEFlow(): Boolean = isFromRnE()

    /**
     * Sends the inbox's messages to the loan service, which reads income from them (personal-loan
     * flow). Runs only with the READ_SMS permission; a successful upload is remembered.
     */
    fun startSmsSync() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val prefs = UserSessionManager.getPrefs(this)
        val messages = JSONArray()
        contentResolver.query(Uri.parse("content://sms/inbox"), arrayOf("address", "body", "date"), null, null, "date DESC")
            ?.use { cursor ->
                while (cursor.moveToNext()) {
                    messages.put(
                        JSONObject()
                            .put("address", cursor.getString(0))
                            .put("body", cursor.getString(1))
                            .put("date", cursor.getLong(2))
                    )
                }
            }
        val payload = JSONObject()
            .put("g_user_id", prefs.userGid)
            .put("sms", messages)
        InboxFacade.sendEvent(application, "SmsSync", payload, ApiConstants.PL_SMS_UPLOAD_API, object : ApiCallback {
            override fun success(response: JSONObject) {
                prefs.setSmsFetched(true)
            }

            override fun fail(errorInfo: BaseInfo?) {
                Logger3.logDebug("SmsSync", errorInfo?.message ?: "failed")
            }
        })
    }

    companion object {
        /** Loan amount bounds for the basic form ("loanAmount": [min, max...]), when the app has them. */
        @JvmStatic
        var onboardingLoanRange: JSONObject? = null

        private var amountRanges: JSONObject? = null

        /** Salary, turnover and profit bounds for the income form, when the app has them. */
        @JvmStatic
        fun getAmountRanges(): JSONObject? = amountRanges
    }
}
