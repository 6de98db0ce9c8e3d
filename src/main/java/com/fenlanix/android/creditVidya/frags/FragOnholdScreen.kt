/*
 * Shows an on-hold status screen for an application flow and polls the host activity with repeated
 * callbacks while the screen is in front. onCreateView reads the stepper response and partner id
 * from the arguments once, and initialization sets the title and subtitle from the response's
 * additional steps. For the partner ids 93, 68, 78 and 99 it swaps the apply button for a
 * download-app prompt. onResume and stepperApiResponseReceived start a coroutine that waits
 * delayMillis and then calls onFormComplete on the host, and onPause cancels it. pollCount and
 * delayMillis persist across these calls and cap and pace the polling.
 */
package com.fenlanix.android.creditVidya.frags

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.model.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.ErrorReporter
import unnamed.Logger3

class FragOnholdScreen : BaseFragment() {
    /**
     * Cached view, so the layout is inflated and initialization runs only once per fragment
     * instance; later onCreateView calls return this same view.
     */
    var rootView: View? = null

    lateinit var tvTitle: TvOpenSansRegular
    lateinit var tvSubTitle: TvOpenSansRegular
    lateinit var tvApply: TvOpenSansSemiBold
    lateinit var tvDownloadApp: TvOpenSansSemiBold

    /**
     * workFlowStepId and stepStatus are overwritten on each loop pass, so after initialization
     * they hold the last additional step's values.
     */
    var workFlowStepId: String? = null
    var nbfcId: String? = null
    //SECTION DATA
    var cvStepperResponse: CVStepperResponse? = null
    var stepStatus: String? = null
    /**
     * The single polling coroutine. It is replaced on each resume or restart and cancelled in
     * onPause.
     */
    var pendingJob: Job? = null
    /**
     * Set only on the partner branch of initialization. It stays null otherwise, and string
     * concatenation then writes "null" into event names and dialog text.
     */
    var appName: String? = null
    override fun getScreenName(): String = "FragOnholdScreen"

    override fun initialization(rootView: View) {
        tvApply = rootView.findViewById(R.id.tvApply)
        tvDownloadApp = rootView.findViewById(R.id.tvDownloadApp)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvSubTitle = rootView.findViewById(R.id.tvSubTitle)
        tvApply.setOnClickListener(this)

        cvStepperResponse?.let {
            // Every pass overwrites both texts, so the last step in the list decides what is
            // shown. For example, steps [id 6 with status "5", id 13 with status "1"] end on the
            // in-process text. The partner branch below can override the result again.
            for (i in 0 until it.data.additionSteps.size) {
                workFlowStepId = it.data.additionSteps[i].workFlowStepId
                stepStatus = it.data.additionSteps[i].isActive

                // equals with ignoreCase on a null stepStatus returns false, so a missing status
                // falls to the in-process text of its case.
                when (workFlowStepId) {
                    "6" -> if (stepStatus.equals("5", true) || stepStatus.equals("2", true) || stepStatus.equals("9", true)) {
                        tvTitle.text = resources.getString(R.string.emandate_onhold_title)
                        tvSubTitle.text = resources.getString(R.string.onhold_subtitle)
                    } else {
                        tvTitle.text = "Your Application is in process"
                        tvSubTitle.text = "We are reviewing your loan application,Please continue exploring other feature."
                    }


                    "9" -> if (stepStatus.equals("5", true) || stepStatus.equals("2", true) || stepStatus.equals("9", true)) {
                        tvTitle.text = resources.getString(R.string.clickwrap_onhold_title)
                        tvSubTitle.text = resources.getString(R.string.onhold_subtitle)
                    } else {
                        tvTitle.text = "Your Application is in process"
                        tvSubTitle.text = "We are reviewing your loan application,Please continue exploring other feature."
                    }


                    "13" -> if (stepStatus.equals("5", true) || stepStatus.equals("2", true) || stepStatus.equals("9", true)) {
                        tvTitle.text = resources.getString(R.string.kyc_onhold_title)
                        tvSubTitle.text = resources.getString(R.string.onhold_subtitle)
                    } else {
                        tvTitle.text = "Your Application is in process"
                        tvSubTitle.text = "We are reviewing your loan application,Please continue exploring other feature."
                    }

                    "1" -> if (stepStatus.equals("5", true) || stepStatus.equals("2", true) || stepStatus.equals("9", true)) {
                        tvTitle.text = resources.getString(R.string.kyc_onhold_title)
                        tvSubTitle.text = resources.getString(R.string.onhold_subtitle)
                    } else {
                        tvTitle.text = "Your Application is in process"
                        tvSubTitle.text = "We are reviewing your loan application,Please continue exploring other feature."
                    }

                    else -> {
                        tvTitle.text = "Your Application is in process"
                        tvSubTitle.text = resources.getString(R.string.onhold_subtitle)
                    }
                }
            }
        }

//             Handle OnHold Client to Install client Partner App
               var  isNbfcPartner: Boolean =
                   !TextUtils.isEmpty(nbfcId) && (nbfcId.equals("93", false) || nbfcId.equals("68", false) || nbfcId.equals("78", false) || nbfcId.equals("99", false))
               // isNbfcPartner is an exact, case-sensitive match on nbfcId. On this branch the
               // apply button is hidden and the download button is shown.
               if (isNbfcPartner) {
                   tvApply.visibility = View.GONE
                   tvDownloadApp.visibility = View.VISIBLE
                   // Re-reads the same argument key that onCreateView used for nbfcId; `!!` throws
                   // if the key is absent.
                   val clientName = requireArguments().getString("nbfcID")!!
                   // Only id 93 gets the texts built from appName; every other partner id shows
                   // the second app's texts.
                   if (clientName.equals("93", false)) {
                      appName="CASHe"
                       tvDownloadApp.text = String.format(resources.getString(R.string.nbfc_install_app),appName)
                       tvTitle.text = String.format(resources.getString(R.string.app_install_title),appName)
                       tvSubTitle.text = String.format(resources.getString(R.string.app_install_link_title),appName)
                   }
                   else{
                       appName="PAYSENSE"
                       tvDownloadApp.text = resources.getString(R.string.nbfc_install_app_paysense)
                       // The loan amount is parsed with parseIntSafeAlt and then formatted. If
                       // data is null, the whole expression is null and the title text is set to
                       // null.
                       tvTitle.text = cvStepperResponse?.data?.let {it1-> String.format(resources.getString(R.string.app_install_title_paysense),AppUtils.formatInt(AppUtils.parseIntSafeAlt(it1.loanAmnt))) }
                       tvSubTitle.text = String.format(resources.getString(R.string.app_install_link_title_paysense),appName)
                   }
               } else {
                   tvDownloadApp.visibility = View.GONE
                   tvSubTitle.visibility = View.VISIBLE
                   tvApply.visibility = View.VISIBLE
               }

            // The listener is attached on both branches, but the button is visible only for
            // partners.
            tvDownloadApp.setOnClickListener { view -> onDownloadClick(view) }
    }

    /**
     * Only tvApply is registered to this listener. The click opens CRActivity and finishes the
     * host activity, and it is skipped once the fragment is detached, so requireActivity cannot
     * throw.
     */
    override fun onClick(view: View) {
        val intent = Intent(activity, CRActivity::class.java)
        if (activity != null) {
            requireActivity().startActivity(intent)
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cv_onhold_screen, group, false)

            // A response passed in the arguments replaces any value given earlier through
            // setCVStepperData.
            if (arguments != null && requireArguments().containsKey("ccStepperResponse")) cvStepperResponse =
                requireArguments().getSerializable("ccStepperResponse") as CVStepperResponse?

            if (arguments != null && requireArguments().containsKey("nbfcID")) nbfcId =
                requireArguments().getString("nbfcID")

            initialization(rootView!!)
        }
        return rootView!!
    }

    /**
     * Cancels the pending wait so no callback reaches the host while the fragment is paused.
     * pollCount and delayMillis are kept, so polling resumes from the same count.
     */
    public override fun onPause() {
        pendingJob?.let {
            if(it.isActive) pendingJob?.cancel()
        }
        super.onPause()
    }

    public override fun onRequestSuccess(response: BaseResponse) {}

    //SECTION- CALLBACK-TO-STEPPER
    private val maxPollCount = 10
    /**
     * Counts callbacks actually delivered. It is compared with maxPollCount only before a job
     * starts, so a job already running can still push the count to its limit.
     */
    private var pollCount = 0
    private var delayMillis = 5000L
    /**
     * Runs on the main thread because it touches the activity. The delay is raised only after the
     * second callback, so the waits run 5 s, 5 s, then 10 s for each later call.
     */
    suspend fun returnCallbackToStepper() {
        withContext(Dispatchers.Main) {
            pollCount++

            //NOTE - As set the initial delay to 5 sec, Now after 2 call we are increasing the delay to 10 sec.
            if (pollCount >= 2) {
                delayMillis = 10_000L
            }

            // Forwards the fragment's own arguments to the host, or an empty Bundle when there are
            // none.
            val bundle: Bundle = arguments ?: Bundle()
            // The host activity must implement FragCallBackInterface, otherwise the cast throws
            // ClassCastException.
            activity?.let {
                (it as FragCallBackInterface).onFormComplete(
                    87,
                    "Success",
                    null,
                    bundle
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The coroutine runs in a standalone scope not bound to the fragment's lifecycle, which is
        // why onPause cancels it by hand.
        if (pollCount < maxPollCount) {
           pendingJob =  
                CoroutineScope(Dispatchers.IO).launch {
                    waitBeforeHitApi()
                }
        }
    }

    /**
     * Cancels any running wait and schedules a new one, but only while the fragment is visible.
     * Repeated calls therefore chain callbacks one delay apart until pollCount reaches
     * maxPollCount.
     */
    fun stepperApiResponseReceived() {
        //NOTE- Now if Fragment is Visible, then cancel our previous Coroutine job and again start hitting callback to stepper API.
        if (isVisible) {
            pendingJob?.let {
                if(it.isActive) pendingJob?.cancel()
            }
            if (pollCount < maxPollCount) {
                pendingJob = 
                    CoroutineScope(Dispatchers.IO).launch {
                        waitBeforeHitApi()
                    }
            }
        }
    }

    /**
     * delayMillis is read when the wait starts. Cancelling during the delay ends the job before
     * the callback, so pollCount does not change.
     */
    suspend fun waitBeforeHitApi() {
        delay(delayMillis)
        returnCallbackToStepper()
    }

    /**
     * This value only affects the texts if it is set before the first onCreateView, and an
     * argument under ccStepperResponse overrides it.
     */
    fun setCVStepperData(cvStepperResponse: CVStepperResponse?) {
        this.cvStepperResponse = cvStepperResponse
    }

    /**
     * Id 93 opens the store listing for a fixed package, while 68, 78 and 99 open the URL in
     * data.filler1. Any other id, or a null filler1, does nothing.
     */
    fun onDownloadClick(view: View?) {
        if (!TextUtils.isEmpty(nbfcId) && nbfcId.equals(
                "93",
                false
            )
        ) {
            val packageName = "co.tslc.cashe.android"
            openMarket(packageName)
        } else if (!TextUtils.isEmpty(nbfcId) && (nbfcId.equals("68", false) || nbfcId.equals("78", false) || nbfcId.equals("99", false))) {
            cvStepperResponse?.data?.filler1?.let {
                openDownloadUrl(it)
            }
        }
    }

    /**
     * Tries the market: scheme first and falls back to the https store page when no app handles
     * that scheme.
     */
    fun openMarket(appPackageName: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            Logger3.log(e)
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * Logs the click under appName, then opens the URL as a separate task and document with no
     * history entry. If no app can open it, or opening is denied, it shows a dialog pointing the
     * user to the store instead.
     */
    fun openDownloadUrl(appDownloadUrl: String) {
        Analytics.logEvent(appName+"_Playstore_Clicked")
        ErrorReporter.logEvent(appName+"_Playstore_Clicked",appName,"PlayStore")
        val uri = Uri.parse(appDownloadUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AlertDialogHelper.showMessageDialog(
                requireActivity(),
                "Alert",
                "Please go to the Google Play Store and download $appName App",
                "Ok"
            )
        } catch (e: SecurityException) {
            AlertDialogHelper.showMessageDialog(
                requireActivity(),
                "Alert",
                "Please go to the Google Play Store and download $appName App",
                "Ok"
            )
        }
    }
}
