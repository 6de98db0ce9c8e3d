/*
 * Shows the thank-you screen after a loan form and hosts a cross-sell widget whose variant and
 * tracking keys depend on eligibility and rejection state. Dependencies are injected in onCreate,
 * and onCreateView inflates the layout and keeps rootView. onActivityCreated then builds
 * GoldLoanViewModel from the injected factory, reads the "eligible" argument and calls
 * initialization. initialization binds the views, sets up cross-sell, clears the cached
 * "PANFORMDATA" entry and resets the eligibility flag in the session store.
 */
package com.fenlanix.android.goldLoan.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.components.TVRobotoMediam
import com.fenlanix.android.components.TVRobotoRegular
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.Analytics
import unnamed.CacheStore
import unnamed.CrossSellWidget
import dagger.android.support.AndroidSupportInjection
import unnamed.GoldLoanConstants
import unnamed.GoldLoanViewModel
import dagger.android.HasAndroidInjector
import unnamed.RemoteConfigManager
import unnamed.ResourceLoader
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

class GLThankYouFragment : BaseFragment(), HasAndroidInjector {
    private lateinit var referLayout: LinearLayout
    private var config: RemoteConfigManager? = null
    /**
     * Read from the "eligible" argument. "0" in any case selects the sorry variant, while any
     * other value, null included, selects the thank-you variant.
     */
    var eligible: String? = null
    /**
     * Passed to the widget's setVisible as the last step of setupCrossSell; it starts false.
     */
    var showNote = false

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var plConstants: GoldLoanConstants

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    private lateinit var glViewModel: GoldLoanViewModel
    lateinit var rootView: View
    lateinit var crossSellWidgetCC: CrossSellWidget
    lateinit var tvSubTitle: TextView
    lateinit var tvImageTitle: TextView
    lateinit var tvSuccessMsg: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvUploadDoc: TVRobotoRegular
    lateinit var tvUploadDocTitle: TVRobotoRegular
    private lateinit var icon: ImageView
    lateinit var llCrosssellLayout: LinearLayout
    lateinit var mainLayout: LinearLayout
    /**
     * Concatenated into the default tracking keys. An empty stage yields keys such as
     * "C_BUTTON_PL_THANKYOU__QUICKAPPLY", with a doubled underscore.
     */
    private var stage: String? = ""
    /**
     * Empty or null means the stage-based keys are used. Otherwise only "pan", "banking" or
     * "stepper", ignoring case, set keys.
     */
    private var rejectType: String? = ""
    var pendingNote: String? = ""
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getScreenName(): String {
        return "GLThankYouPage"
    }

    /**
     * Needs glViewModel, llCrosssellLayout and eligible to be set first, so initialization calls
     * it after finding the layout. For eligible "0" the widget gets "1" and "PLSORRY_COMPL". For
     * "1" or null, Kotlin's nullable equals returns false, so it gets "2" and "PLTHANK_COMPL".
     */
    private fun setupCrossSell() {
        crossSellWidgetCC = CrossSellWidget(
            llCrosssellLayout,
            requireActivity(),
            glViewModel.getProfileInfoData(),
            "1",
            if (eligible.equals("0", ignoreCase = true)) "1" else "2",
            if (eligible.equals("0", ignoreCase = true)) "PLSORRY_COMPL" else "PLTHANK_COMPL",
            eligible
        )
        // Tracking keys follow the rejection reason, or the stage when there is none
        if (TextUtils.isEmpty(rejectType)) {
            crossSellWidgetCC.setTrackingKeys(
                "C_BUTTON_PL_THANKYOU_" + stage + "_QUICKAPPLY",
                "C_BUTTON_PL_THANKYOU_" + stage + "_VIEWDETAILS"
            )
        } else {
            // A non-empty rejectType that matches none of the three values leaves the widget's
            // tracking keys unset here.
            if (rejectType.equals("pan", ignoreCase = true)) {
                crossSellWidgetCC.setTrackingKeys(
                    "C_BUTTON_RLO_QUICKAPPLY",
                    "C_BUTTON_RLO_VIEWDETAILS"
                )
            } else if (rejectType.equals("banking", ignoreCase = true)) {
                crossSellWidgetCC.setTrackingKeys(
                    "C_BUTTON_STEP1REJECTED_QUICKAPPLY",
                    "C_BUTTON_STEP1REJECTED_VIEWDETAILS"
                )
            } else if (rejectType.equals("stepper", ignoreCase = true)) {
                crossSellWidgetCC.setTrackingKeys(
                    "C_BUTTON_PERFIOS_REJECTED_QUICKAPPLY",
                    "C_BUTTON_PERFIOS_REJECTED_VIEWDETAILS"
                )
            }
        }
        // Only hides the subtitle; nothing here shows it again if the widget later turns visible.
        crossSellWidgetCC.setVisibilityListener { visible: Boolean ->
            if (!visible) tvSubTitle.visibility = View.GONE
        }
        crossSellWidgetCC.setTitle(getString(R.string.pl_shortform_note_new))
        crossSellWidgetCC.setVisible(showNote)
    }

    /**
     * Binds the views first, then sets up cross-sell, and assigns referLayout last.
     * llCrosssellLayout must be found before setupCrossSell runs, or its lateinit read throws.
     */
    override fun initialization(rootView: View) {
        tvSubTitle = rootView.findViewById(R.id.tvSubTitle)
        tvImageTitle = rootView.findViewById(R.id.tvImageTitle)
        tvSuccessMsg = rootView.findViewById(R.id.tvSuccessMsg)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvUploadDoc = rootView.findViewById(R.id.tvUploadDoc)
        tvUploadDocTitle = rootView.findViewById(R.id.tvUploadDocTitle)
        icon = rootView.findViewById(R.id.icon)
        icon.setImageDrawable(
            ResourceLoader.getDrawable(
                requireContext(),
                R.drawable.ic_congratulations
            )
        )
        // Both upload views start hidden, so the click listener below fires only if other code
        // makes tvUploadDoc visible.
        tvUploadDoc.visibility = View.GONE
        tvUploadDocTitle.visibility = View.GONE
        // On click, logs the button text as an analytics event, then reports success to the host
        // with the fragment's arguments, or an empty Bundle when there are none.
        tvUploadDoc.setOnClickListener { v: View? ->
            Analytics.trackEvent("PLTY", "Body", tvUploadDoc.text.toString())
            var bundle = arguments
            if (bundle == null) bundle = Bundle()
            (activity as FragCallBackInterface).onFormComplete(
                plConstants.plFormCompleteCode,
                "Success",
                null,
                bundle
            )
        }
        llCrosssellLayout = rootView.findViewById(R.id.llCrosssellLayout)
        mainLayout = rootView.findViewById(R.id.mainLayout)
        val tvRefer: TVRobotoMediam = rootView.findViewById(R.id.tvReferMessage)
        config = RemoteConfigManager.getInstance()
        tvRefer.text = config!!.plRefer
        setupCrossSell()
        // Drops the cached "PANFORMDATA" entry each time this screen initializes.
        CacheStore.clear(context, "PANFORMDATA")
        prefsUtil.setPlEligible(false)
        referLayout = rootView.findViewById(R.id.referlay)
    }

    /**
     * Order matters: glViewModel and eligible must be set before initialization, because
     * setupCrossSell reads both. requireArguments throws IllegalStateException if the fragment was
     * created without arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        glViewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        ).get(GoldLoanViewModel::class.java)
        eligible = requireArguments().getString("eligible")
        initialization(rootView)
        prefsUtil.setPlEligible(false)
        sendRefreshMessage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate, as dagger-android expects for fragments, fills the
        // lateinit fields before later lifecycle steps read them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept so onActivityCreated can pass the inflated view to initialization.
        rootView = inflater.inflate(R.layout.gl_thank_you_fragment, container, false)
        return rootView
    }

    companion object
}
