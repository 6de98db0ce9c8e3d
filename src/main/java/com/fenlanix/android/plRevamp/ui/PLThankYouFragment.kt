/*
 * Shows the last screen of a loan application flow: a rejection layout when the "eligible"
 * argument is "0", otherwise a success layout whose upload-document prompt depends on the nbfc id.
 * Dagger injects the session manager, constants and view model factory in onCreate, and
 * onActivityCreated then reads the fragment arguments, binds views in initialization and resets
 * stored eligibility state. Arguments must be read before initialization runs, because the layout
 * choice, the recorded application, the cross-sell tracking keys and the screen name all read
 * eligible, fromSource, nbfcId and isPanReject. A rejection adds one application entry through the
 * session manager, and applicationRecorded keeps a recreated fragment from adding it twice.
 */
package com.fenlanix.android.plRevamp.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.components.TVRobotoMediam
import com.fenlanix.android.components.TVRobotoRegular
import com.fenlanix.android.model.inappfeedback.SaveApplicationDetails
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import unnamed.Analytics
import unnamed.CacheStore
import unnamed.CrossSellWidget
import unnamed.PLViewModel
import unnamed.PlConstants
import unnamed.RemoteConfigManager
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

class PLThankYouFragment : BaseFragment(), HasAndroidInjector {

    companion object {
    }

    private var referConfig: RemoteConfigManager? = null
    private var eligible: String? = null
    /**
     * Set from the "is_PAN_reject" argument; it picks the rejection wording and is also the value
     * passed to the cross-sell widget's setVisible.
     */
    private var isPanReject = false
    /**
     * Becomes true once the rejection entry is added, or when the fragment is restored from saved
     * state, so addApplication runs at most once per fragment instance.
     */
    private var applicationRecorded = false
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var plConstants: PlConstants
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    private lateinit var rootView: View
    private lateinit var plViewModel: PLViewModel
    private lateinit var crossSellWidget: CrossSellWidget

    private lateinit var tvSubTitle: TextView
    private lateinit var tvImageTitle: TextView
    private lateinit var tvSuccessMsg: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvUploadDoc: TVRobotoRegular
    private lateinit var tvUploadDocTitle: TVRobotoRegular
    private lateinit var icon: ImageView
    private lateinit var referLayout: LinearLayout
    private lateinit var crossSellLayout: LinearLayout
    private lateinit var mainLayout: LinearLayout

    /**
     * Interpolated into the default cross-sell tracking keys, which are used only when fromSource
     * is empty.
     */
    private var thankYouVariant = ""

    /**
     * Defaults to empty so the isEmpty checks treat a missing argument the same as an empty one;
     * getString can still store null here when the key exists.
     */
    private var fromSource: String? = ""
    private var nbfcId: String? = ""
    private var isOldFlow: String? = ""
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so the injected fields are set before any
        // lifecycle code that follows reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.pl_thank_you_fragment, container, false)
        return rootView
    }

    /**
     * With eligible "0" the source picks the name, e.g. from "banking" gives "PLAppRjct"; a
     * success, an empty source or an unknown source keeps "PLThankYou".
     */
    override fun getScreenName(): String {
        var screenName = "PLThankYou"
        if (!TextUtils.isEmpty(eligible) && eligible.equals("0", true) && !TextUtils.isEmpty(fromSource)) {
            if (fromSource.equals("pan", true)) {
                screenName = "PLPFRjct"
            } else if (fromSource.equals("banking", true)) {
                screenName = "PLAppRjct"
            } else if (fromSource.equals("stepper", true)) {
                screenName = "SCREEN_PERFIOS_REJECTED"
            }
        }
        return screenName
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        plViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(PLViewModel::class.java)
        plViewModel.setCurrentStepPosition(7)



        // Each containsKey guard leaves the field's default in place when the argument is absent.
        if (requireArguments().containsKey("is_PAN_reject")) {
            isPanReject = requireArguments().getBoolean("is_PAN_reject", false)
        }
        if (requireArguments().containsKey("from"))
            fromSource = requireArguments().getString("from")

        if (requireArguments().containsKey("nbfcid"))
            nbfcId = requireArguments().getString("nbfcid")
        if (requireArguments().containsKey("isOldFlow"))
            isOldFlow = requireArguments().getString("isOldFlow")

        // Read without a guard, so it is null when missing; null never equals "0", so the success
        // layout is shown.
        eligible = requireArguments().getString("eligible")
        // A non-null saved state means the fragment is being recreated, so the application is
        // treated as already recorded.
        if (savedInstanceState != null) applicationRecorded = true
        // Needs rootView from onCreateView and the argument fields set above.
        initialization(rootView)
        clearSavedFormData()
        prefsUtil.setPlEligible(false)
    }

    override fun initialization(view: View) {
        tvSubTitle = view.findViewById(R.id.tvSubTitle)
        tvImageTitle = view.findViewById(R.id.tvImageTitle)
        tvSuccessMsg = view.findViewById(R.id.tvSuccessMsg)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvUploadDoc = view.findViewById(R.id.tvUploadDoc)
        tvUploadDocTitle = view.findViewById(R.id.tvUploadDocTitle)
        icon = view.findViewById(R.id.icon)


        // The match ignores case, so "0" selects the rejection layout; any other value, including
        // null, selects the success branch.
        if (eligible.equals("0", true)) {
            // The PAN rejection variant uses the newer description strings; both variants hide the
            // subtitle.
            if (isPanReject) {

                tvTitle.text = resources.getString(R.string.pl_sorry)

                tvSuccessMsg.text = resources.getString(R.string.pl_sorry_desc_new)
                tvSuccessMsg.setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.primary_text_color
                        )
                )

                tvImageTitle.text = resources.getString(R.string.pl_sorry_subdesc_new)
                tvImageTitle.setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.primary_text_color
                        )
                )

                tvSubTitle.visibility = View.GONE
            } else {


                tvTitle.text = resources.getString(R.string.pl_sorry)

                tvSuccessMsg.text = getString(R.string.pl_sorry_message)
                tvSuccessMsg.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.primary_text_color)
                )

                tvImageTitle.text = getString(R.string.pl_sorry_bright_side)
                tvImageTitle.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.primary_text_color)
                )

                tvSubTitle.visibility = View.GONE
            }

            // History entry for the rejected application, stamped with the current time in
            // milliseconds.
            val application = SaveApplicationDetails()
            application.applicationType = 1
            application.appStatus = 2
            application.cardType = ""
            application.date = System.currentTimeMillis()

            // Checked here because initialization runs again on every onActivityCreated.
            if (!applicationRecorded) {
                prefsUtil.addApplication(application)
                applicationRecorded = true
            }


            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_sorry_icon
                )
            )

            tvUploadDoc.visibility = View.GONE
            tvUploadDocTitle.visibility = View.GONE


        } else {
            // For the listed ids the upload prompt is hidden, e.g. nbfcId "88" hides it, while any
            // other id, including null or empty, shows it.
            if (nbfcId.equals("115") || nbfcId.equals("117") || nbfcId.equals("114")
                || nbfcId.equals("88") || nbfcId.equals("95"))
            {
                icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_congratulations))
                tvUploadDoc.visibility = View.GONE
                tvUploadDocTitle.visibility = View.GONE
            }
            else {
                icon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_congratulations)
                )
                tvUploadDoc.visibility = View.VISIBLE
                tvUploadDocTitle.visibility = View.VISIBLE
            }
        }
        // Runs after both branches, so a non-empty isOldFlow replaces whichever success or sorry
        // message was set above.
        if (!TextUtils.isEmpty(isOldFlow)) {
            tvSuccessMsg.text = "Your application is in-process our customer care executive get back to you shortly"
        }
        tvUploadDoc.setOnClickListener{onUploadDocClick(it)}

        crossSellLayout = view.findViewById(R.id.llCrosssellLayout)
        mainLayout = view.findViewById(R.id.mainLayout)
        var tvReferMessage: TVRobotoMediam = view.findViewById(R.id.tvReferMessage)
        referConfig = RemoteConfigManager.getInstance()
        // The refer message text comes from the remote config singleton rather than from a string
        // resource.
        tvReferMessage.setText(referConfig!!.getPlRefer())
        // setupCrossSell needs crossSellLayout bound just above and plViewModel from
        // onActivityCreated.
        setupCrossSell()
        CacheStore.remove(context,"PANFORMDATA")
        prefsUtil.setPlEligible(false)
        referLayout = view.findViewById(R.id.referlay)

    }




    /**
     * Logs the button text, then hands the fragment's arguments, or an empty bundle, to the host
     * activity; the cast throws ClassCastException if the host does not implement
     * FragCallBackInterface.
     */
    private fun onUploadDocClick(view: View) {
        Analytics.logEvent("PLTY","Body",tvUploadDoc.text.toString());
        val bundle = arguments ?: Bundle()
        (activity as FragCallBackInterface).onFormComplete(plConstants.getThankYouFormId(),"Success",null,bundle)
    }


    private fun setupCrossSell() {
        val activity = requireActivity()

        val profileData = plViewModel.getProfileInfoData()

        // The widget gets view type "1" and sorry tracking on rejection, and "2" with thank-you
        // tracking otherwise.
        val viewType = if(eligible.equals("0",true))"1" else "2"

        var thankYouVariantTracking = if(eligible.equals("0",true)) "PLSORRY_COMPL" else "PLTHANK_COMPL"

        // Passes the eligible argument through unchanged, so it can be null.
        var sourceScreen = eligible

        crossSellWidget = CrossSellWidget(crossSellLayout, activity, profileData, "1", viewType, thankYouVariantTracking,sourceScreen)

        // Source-specific keys replace the default ones, e.g. "stepper" sets the PERFIOS_REJECTED
        // keys; a non-empty source that matches none of the three sets no keys at all.
        if(!TextUtils.isEmpty(fromSource)){
            if(fromSource.equals("pan",true)){
                crossSellWidget?.setTrackingKeys("C_BUTTON_RLO_QUICKAPPLY", "C_BUTTON_RLO_VIEWDETAILS")
            }else  if(fromSource.equals("banking",true)){
                crossSellWidget?.setTrackingKeys("C_BUTTON_STEP1REJECTED_QUICKAPPLY", "C_BUTTON_STEP1REJECTED_VIEWDETAILS")
            }else  if(fromSource.equals("stepper",true)){
                crossSellWidget?.setTrackingKeys("C_BUTTON_PERFIOS_REJECTED_QUICKAPPLY", "C_BUTTON_PERFIOS_REJECTED_VIEWDETAILS")
            }
        }else{
            crossSellWidget?.setTrackingKeys("C_BUTTON_PL_THANKYOU_${thankYouVariant}_QUICKAPPLY",
                "C_BUTTON_PL_THANKYOU_${thankYouVariant}_VIEWDETAILS")
        }

        // Hiding the widget also hides the subtitle; showing it leaves the subtitle untouched.
        crossSellWidget.setVisibilityListener { visible ->  onCrossSellToggled(visible) }
        crossSellWidget.setTitle(getString(R.string.pl_shortform_note_new))
        // The widget starts visible only for a PAN rejection.
        crossSellWidget.setVisible(isPanReject)
    }


    private fun onCrossSellToggled(visible: Boolean) {
        if (!visible) {
            tvSubTitle.visibility = View.GONE
        }
    }

    /**
     * Resets the per-lender eligibility flags to "0" and drops cached form and stepper data, so a
     * later application starts with no leftover state; called after initialization, which already
     * removed the PAN form cache once.
     */
    private fun clearSavedFormData() {
        prefsUtil.setLastProfileFetchDate("")
        prefsUtil.setIiflEligible("0")
        prefsUtil.setDmiEligible("0")
        prefsUtil.setClixEligible("0")
        prefsUtil.setFederalEligible("0")
        prefsUtil.setHfclEligible("0")
        prefsUtil.setPlEligible(false)
        prefsUtil.setLastDropUserPl("0")
        prefsUtil.setClickToCall(false)
        CacheStore.remove(context,"PANFORMDATA")
        CacheStore.remove(context,"PLCCBLOCK")

        CacheStore.remove(context,"PILOT_STEPPER")

    }


}
