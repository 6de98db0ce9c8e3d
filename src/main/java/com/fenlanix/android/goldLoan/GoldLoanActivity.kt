/*
 * Hosts a gold loan flow inside a navigation host and moves between its screens based on step ids
 * that GoldLoanViewModel emits. On creation it injects dependencies, sets up the toolbar,
 * subscribes to the progress-bar and step-result LiveData, and then checks whether the user is
 * logged in. A logged-out user is sent to login and this activity finishes. For a logged-in user,
 * a server check decides whether to stop or to submit the start step. Fragments report each
 * finished step through onFormComplete, which passes it to decideNextStep; the step-result
 * observer then navigates, shows a dialog, opens document upload or finishes.
 */
package com.fenlanix.android.goldLoan

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment

import com.fenlanix.android.R
import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity
import com.fenlanix.android.goldLoan.responseModel.GLCheckUserExistsResponse
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

import unnamed.Analytics
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import androidx.core.content.ContextCompat
import unnamed.FlowResult
import unnamed.FormCompleteListener
import unnamed.GoldLoanConstants
import unnamed.GoldLoanViewModel
import dagger.android.AndroidInjection
import androidx.lifecycle.Observer
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

class GoldLoanActivity : BaseActivity(), FormCompleteListener,
    FragCallBackInterface, HasAndroidInjector {
    /**
     * Both are set in initialization; being lateinit, any use before onCreate reaches
     * initialization throws.
     */
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController
    /**
     * Set only by the toolbar arrow and cleared at the end of onBackPressed, so analytics can tell
     * a toolbar back from a hardware back.
     */
    private var backFromToolbar = false
    /**
     * Holds the dialog currently on screen so the next visibility change can dismiss it.
     */
    private var progressBar: FenlaNixProgressBarV2? = null

    private lateinit var glViewModel: GoldLoanViewModel

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var glConstant: GoldLoanConstants

    public override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }


    public override fun getScreenName(): String {
        return "GLActivity"
    }

    /**
     * Needs the content view to be set already, since it looks up the nav host and toolbar by id;
     * onCreate calls it right after setContentView.
     */
    public override fun initialization() {
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.glContainer) as NavHostFragment
        navController = navHostFragment.navController

        val toolBar = findViewById<Toolbar>(R.id.tool_bar)
        val tvTitle = toolBar.findViewById<TextView>(R.id.toolbar_title)
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
        tvTitle.text =  "Gold Loan"
        setSupportActionBar(toolBar)
        // The action bar title is cleared so only the custom toolbar TextView shows a title.
        supportActionBar!!.setTitle("")
        toolBar.setContentInsetStartWithNavigation(0)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white))
        // The flag is set before onBackPressed runs so that the handler reports this back as
        // "TopNav".
        toolBar.setNavigationOnClickListener(View.OnClickListener {
            backFromToolbar = true
            onBackPressed()
        })
    }

    public override fun onActivityResult(requestCode: Int,  resultCode: Int,  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request code 5 simply closes the activity.
        if(resultCode == RESULT_OK && requestCode == 5){
            finish()
        }else if(resultCode == RESULT_OK && requestCode == 514){
            // 514 is the request code used for the document upload screen
            AlertDialogHelper.showOkDialog(this, "Alert", "Your documents have been submitted successfully", "Ok"){
                finish()
            }
        }
    }

    /**
     * On the short form and thank-you destinations, back closes the whole activity instead of
     * popping the nav stack; elsewhere the default pop happens. For example, the toolbar arrow on
     * glThankyou logs ("GLThankyou", "TopNav") and then finishes.
     */
    override fun onBackPressed() {
        var destination: NavDestination? = null
        destination = navController.currentDestination
        if (destination != null && destination.id == R.id.glShortForm){
            if(backFromToolbar){
                Analytics.trackEvent("GLSF", "TopNav", "Backbtn", null)
            }else {
                Analytics.trackEvent("GLSF", "Native", "Backbtn", null)
            }
            finish()
        } else {
            destination = navController.currentDestination
            if (destination != null && destination.id == R.id.glThankyou){
                if(backFromToolbar){
                    Analytics.trackEvent("GLThankyou", "TopNav", "Backbtn", null)
                }else {
                    Analytics.trackEvent("GLThankyou", "Native", "Backbtn", null)
                }
                finish()
            } else
                super.onBackPressed()
        }
        // Resetting here makes a later hardware back count as "Native" again.
        backFromToolbar = false
    }


    public override fun onCreate( savedInstanceState: Bundle?) {
        // Injection comes first, so the @Inject fields are filled before the code below reads
        // them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gl)
        // The view model is scoped to this activity through the injected factory.
        glViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(GoldLoanViewModel::class.java)
        // Requires the launching intent to carry extras; the !! throws if there are none.
        glViewModel.readUtmSource(intent.extras!!)
        initialization()
        setStatusBarColor(R.color.white,  false)
        // Both observers are attached before proceedIfLoggedIn starts any work that changes
        // progress or emits a step.
        showHideProgressBar()
        observeTargetScreenData()
        proceedIfLoggedIn()
    }

    /**
     * Shows progress, wraps the finished step into a FlowResult and marks the pending value as
     * "Flow" before decideNextStep. The outcome comes back through the getOnCompleteData observer,
     * which hides progress again.
     */
    public override fun onFormComplete(stepId: Int,  result: String?,  response: BaseResponse?,  bundleData: Bundle) {
        glViewModel.setProgressBarVisibility(true)
        val fr = FlowResult()
        fr.pageId = stepId
        fr.message = result
        fr.response = response
        fr.bundle = bundleData
        glViewModel.setPendingValue("Flow")
        glViewModel.decideNextStep(fr)
    }


    /**
     * Step ids are compared in order and the first match wins. Any id that matches nothing only
     * hides the progress bar.
     */
    private fun observeTargetScreenData() {
        glViewModel.getOnCompleteData()
            .observe(this, Observer<FlowResult> { flowResult ->
                glViewModel.setProgressBarVisibility(false)
                val stepId = flowResult.pageId
                if (stepId == glConstant.exitStep()) {
                    finish()
                }  else if (stepId == glConstant.errorStep()) {
                  // The error step keeps the current screen and shows the bundle's "errorMessage"
                  // text.
                  AlertDialogHelper.showMessageDialog(this, "Alert!", flowResult.bundle.getString("errorMessage"), "OK")
                }else if (stepId == glConstant.shortFormStep()) {
                    navController.navigate(R.id.glShortForm, flowResult.bundle)
                } else if (stepId == glConstant.thankYouStep()) {
                    navController.navigate(R.id.glThankyou, flowResult.bundle)
                } else if (stepId == glConstant.secondaryThankYouStep()){
                    navController.navigate(R.id.glThankyou, flowResult.bundle)
                } else if (stepId == glConstant.docUploadStep()){
                    val intent = Intent(this, GenericDocUploadActivity::class.java)
                    // The step bundle is copied first and the session values are added after it,
                    // so a bundle key with the same name is overwritten by the session value.
                    intent.putExtras(flowResult.bundle);
                    intent.putExtra("Authorization", prefsUtil.getAccessToken())
                    intent.putExtra("g_user_id", prefsUtil.getUserGid())
                    intent.putExtra("mobileNumber", prefsUtil.getUserMobile())
                    intent.putExtra("version", "489")
                    intent.putExtra("versionName", "7.5.0")
                    // The result comes back to onActivityResult, where a successful upload shows a
                    // dialog and then finishes.
                    startActivityForResult(intent, 514)
                }
            })
    }


      /**
       * A logged-out user is sent to login and this activity finishes, so pressing back from login
       * does not return here.
       */
      fun proceedIfLoggedIn(){
        if(prefsUtil.isLoggedIn()){
            checkUserExistsAndProceed()
        }else {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("wzrk_dl", "https://app.example/gold-loan")
            startActivity(intent)
            finish()
        }

     }

    /**
     * Each call observes a fresh LiveData from checkUserExists. Progress is shown until a response
     * arrives.
     */
    fun checkUserExistsAndProceed() {
        glViewModel.setProgressBarVisibility(true)
          glViewModel.checkUserExists().observe(this, Observer<GLCheckUserExistsResponse> { checkUserExistsResponse ->
                glViewModel.setProgressBarVisibility(false)
                when(checkUserExistsResponse.info.status) {
                    100 -> {
                          // Status 100 requires data to be present; the !! throws if it is null.
                          val data = checkUserExistsResponse.data!!
                          // An isUserExists of "1", in any letter case, ends the flow after a
                          // dialog. Any other value submits the start step with an empty bundle,
                          // through the same path that onFormComplete uses.
                          if (data.isUserExists.equals("1", true)){
                                AlertDialogHelper.showOkDialog(this, "Alert", "You Have already applied for gold loan with us!", "Ok"){
                                    finish()
                                }

                          }else {
                            glViewModel.setProgressBarVisibility(true)
                            val fr = FlowResult()
                            fr.pageId = glConstant.startStep()
                            fr.message = "Success"
                            fr.bundle =  Bundle()
                            glViewModel.setPendingValue("Flow")
                            glViewModel.decideNextStep(fr)
                        }
                    }
                    401 -> {
                        // A 401 status goes to the shared auth-failure handling with the server
                        // message.
                        AppUtils.showAuthFailure(this, checkUserExistsResponse.info.message)
                    }
                    else -> {
                        AlertDialogHelper.showMessageDialog(this, "Alert", checkUserExistsResponse.info.message, "Ok")
                    }
                }
            })
    }


    /**
     * Every emission first dismisses the current dialog, so at most one is shown at a time. For
     * example, true followed by true dismisses the first dialog and shows a new one, and false
     * only dismisses.
     */
    fun showHideProgressBar() {
        glViewModel.observeProgressBarVisibility().observe(this, Observer<Boolean> { visible ->
            if (progressBar != null) {
                progressBar!!.dismiss()
            }
            if (visible) {
                progressBar = FenlaNixProgressBarV2(this, false);
                progressBar!!.show()
            }
        })
    }
}
