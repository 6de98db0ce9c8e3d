/*
 * Shows the application tracker home screen with a Personal Loan tab and a Credit Card tab, both
 * filled from one view-model response. onViewCreated builds the configuration from the stored
 * general config or a built-in JSON fallback. It then creates the two section widgets over the
 * same container, registers the observers, adds the tabs and asks the view model to load tracks.
 * When trackResponse delivers data, that list is filtered once for each section; missing data
 * leaves the personal-loan loading state shown. Selecting a tab only swaps which section's loading
 * visibility is VISIBLE and which is GONE.
 */
package com.fenlanix.android.applicationTrackerNew.fragment

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.model.trackapplication.TrackApplicationResponse
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import org.json.JSONObject
import unnamed.ATHomeBinding
import unnamed.ATHomeViewModel
import unnamed.ATPersonalLoanWidget
import unnamed.Analytics
import unnamed.ApiService
import unnamed.CardHelper
import unnamed.ConfigManager2
import unnamed.RemoteConfigManager
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import unnamed.HintTranslator
import unnamed.Logger2
import unnamed.PrefsUtil
import unnamed.TrackApplicationCardView
import unnamed.ViewModelFactory

class ATHomeFragment : BaseFragment(), HasAndroidInjector {

    /**
     * Serves child injection through androidInjector(); AndroidSupportInjection sets it in
     * onCreate.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Builds ATHomeViewModel in onCreateView, which runs after onCreate has injected it.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var prefsUtil: PrefsUtil

    @Inject
    lateinit var homeHelper: RemoteConfigManager

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var navigator: ApiService

    override fun getScreenName(): String = "Application_Tracker_Home"
    /**
     * One helper filters the raw track list into both per-section lists.
     */
    val filterHelper = CardHelper()

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException, and the
     * same holds for atViewModel.
     */
    private lateinit var _binding: ATHomeBinding
    private lateinit var atViewModel: ATHomeViewModel
    /**
     * Read from the User_Landing_Source argument in onViewCreated and sent as the Source analytics
     * property; it stays empty when that argument is absent.
     */
    private var source: String = ""

    /**
     * The last filtered credit-card list. It is null until the first response with data and is
     * overwritten, possibly with an empty list, on each later response.
     */
    var trackList: ArrayList<TrackApplicationResponse.TrackData>? = null

    /**
     * Both sections are built in onViewCreated and are null before that, so the safe calls on them
     * make earlier toggles or responses do nothing.
     */
    private var personalLoanSection: ATPersonalLoanWidget? = null
    private var creditCardSection: TrackApplicationCardView? = null
    /**
     * The parsed general config handed to both sections, assigned in onViewCreated just before
     * they are built.
     */
    private var config: JSONObject? = null
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop with the view and are registered
     * again each time onViewCreated runs. A response whose data is null shows the personal-loan
     * loading state and logs, without touching either list.
     */
    private fun initObserver() {
        atViewModel.trackResponse.observe(viewLifecycleOwner) { resp ->
            if (resp?.data != null) {
                showPersonalLoanList(resp.data!!)
                showCreditCardList(resp.data!!)
            } else {
                toggleSections(true)
                Logger2.log(screenName, "data seems to be null")
            }
        }

        // Only logs; the stepper response changes no UI here.
        atViewModel.cvStepperResponse.observe(viewLifecycleOwner) { resp ->
            Logger2.log(screenName, "cv stepper observer")
            if (resp?.data != null) {
                Logger2.log(screenName, "cv stepper response ${resp.data.nbfcName}")
            }
        }
    }

    /**
     * Builds the credit-card list from the raw data. A null or empty filter result returns early,
     * so the section keeps whatever list and loading visibility it had. Otherwise the list is
     * shown and its loading state is set to GONE.
     */
    fun showCreditCardList(resp: ArrayList<TrackApplicationResponse.TrackData>) {
        // Returns without work when the fragment is not attached to an activity.
        if (!this.isAdded) return
        trackList = filterHelper.filterList(resp)
        if (trackList.isNullOrEmpty()) {
            return
        }
        creditCardSection?.showCardList(trackList!!)
        creditCardSection?.setLoadingVisibility(View.GONE)
    }

    /**
     * Binds the personal-loan list only when the filtered list is non-empty and its first item's
     * application_type equals "1". Otherwise it records an Application_tracker_clicked event with
     * Status "no application". For example, a list whose first item has type "2" is not bound even
     * if it holds more items; only the event fires.
     */
    fun showPersonalLoanList(resp: ArrayList<TrackApplicationResponse.TrackData>) {
        if (!this.isAdded) return
        val plList = filterHelper.filterList(resp, true)
        if (plList.isEmpty() || plList.size == 0 || !plList.get(0).application_type.equals("1")) {
            var params = HashMap<String, Any?>()
            // The map returned by putLeadSourceParams replaces params, and Source and Status are
            // then added to it.
            params = HintTranslator().putLeadSourceParams(params, prefsUtil)
            Analytics.trackEvent(
                "Application_tracker_clicked",
                params.apply {
                    this["Source"] = source
                    this["Status"] = "no application"
                })
        } else {
            personalLoanSection?.bindTrackItems(plList)
        }
    }

    /**
     * True selects personal loan: its loading visibility becomes VISIBLE and the credit-card one
     * GONE, while false does the reverse. Only these loading flags change here.
     */
    fun toggleSections(isPl: Boolean) {
        if (isPl) {
            personalLoanSection?.setLoadingVisibility(View.VISIBLE)
            creditCardSection?.setLoadingVisibility(View.GONE)
        } else {
            creditCardSection?.setLoadingVisibility(View.VISIBLE)
            personalLoanSection?.setLoadingVisibility(View.GONE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the injected fields, including the
        // view-model factory, are set before onCreateView uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ATHomeBinding.inflate(layoutInflater, container, false)
        // Scoped to this fragment, so the same ATHomeViewModel instance is returned across view
        // recreations for as long as the fragment lives.
        atViewModel = ViewModelProvider(this,viewModelProvidersFactory).get(ATHomeViewModel::class.java)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val temp: JSONObject
        // A null or empty stored config falls back to the built-in JSON below; any other value is
        // parsed. Stored text that is not valid JSON makes the JSONObject constructor throw, and
        // nothing here catches it.
        var sequence: CharSequence? = ConfigManager2.getInstance().getGeneralConfig()
        if (sequence != null && sequence.isNotEmpty()) {
            temp = JSONObject(ConfigManager2.getInstance().getGeneralConfig())
        } else {
            // Built-in fallback used when no general config has been stored
            temp = JSONObject(
                "{\n" +
                        "  \"allow_session401_logs\": true,\n" +
                        "  \"Add_Client_IP_PL\": true,\n" +
                        "  \"Cr_New_User_Title\": \"Check score & get gold rewards up to ₹1000\",\n" +
                        "  \"Cr_New_User_Subtitle\": [\n" +
                        "    \" Check reported utilisation for all accounts\",\n" +
                        "    \" View reported payment history\",\n" +
                        "    \" Refresh your report every month\"\n" +
                        "  ],\n" +
                        "  \"Cr_New_User_Cta\": \"Claim your reward\",\n" +
                        "  \"FLDG_Ids\": [\n" +
                        "    144,\n" +
                        "    154,\n" +
                        "    164,\n" +
                        "    174\n" +
                        "  ],\n" +
                        "  \"FLDG_Popup_ConditionStates\": [\n" +
                        "    43\n" +
                        "  ],\n" +
                        "  \"lender_images_array\": [\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/FederalLogo.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/yes-bank.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/kreditbee-logo.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/prefr.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/hdfc.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/yes-bank.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/bajaj-fin.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/money-view.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/cashe.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/Axis.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/IDFC_First_Bank_logo.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/fibe.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/mpokket-logo.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/MoneyTap.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/indusind-old.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/tata-capital.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/instamoney.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/lnt-logo.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/IIFL.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/protium.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/smartCoin.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/zype.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/Kissht.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/abfl.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/neogrowth.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/branch-logo.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/abfl.png\",\n" +
                        "    \"https://cdn.loanportal.example/illive/images/partner-logo/mobile/ambit.png\"\n" +
                        "  ],\n" +
                        "  \"home_banner_pl_max_offer_count\": 2,\n" +
                        "  \"home_banner_cc_max_offer_count\": 2,\n" +
                        "  \"home_banner_offer_feature_count\": 3,\n" +
                        "  \"highlight_items\": [\n" +
                        "    {\n" +
                        "      \"item\": \"lamf\",\n" +
                        "      \"redirection_url\": \"ext_https://uat.loanportal.example/Loan-Against-Mutual-Funds\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"item\": \"apptracker\",\n" +
                        "      \"redirection_url\": \"\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"item\": \"crreport\",\n" +
                        "      \"redirection_url\": \"\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"item\": \"jackpot\",\n" +
                        "      \"redirection_url\": \"\"\n" +
                        "    }\n" +
                        "  ],\n" +
                        "  \"android_app_icon_new\": \"SplashActivityChristmas\",\n" +
                        "  \"filter_config\": {\n" +
                        "    \"tenure_step\": 3,\n" +
                        "    \"amount_step\": 1000,\n" +
                        "    \"min_amount_value\": 1000,\n" +
                        "    \"min_tenure_value\": 3\n" +
                        "  },\n" +
                        "  \"secure_card_data\": {\n" +
                        "    \"card_title\": \"ANQ CARD\",\n" +
                        "    \"image_url\": \"https://cdn.loanportal.example/illive/images/mobile/android/secured-cards/anq-main-card.png\",\n" +
                        "    \"items\": [\n" +
                        "      {\n" +
                        "        \"icon\": \"https://cdn.loanportal.example/illive/images/mobile/android/secured-cards/opt-1.png\",\n" +
                        "        \"text\": \"Welcome bonus of ₹200 bounties\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"icon\": \"https://cdn.loanportal.example/illive/images/mobile/android/secured-cards/opt-2.png\",\n" +
                        "        \"text\": \"Flat 1% bounties on multiples of ₹150\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"icon\": \"https://cdn.loanportal.example/illive/images/mobile/android/secured-cards/opt-3.png\",\n" +
                        "        \"text\": \"Unlock rewards on spends\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"icon\": \"https://cdn.loanportal.example/illive/images/mobile/android/secured-cards/opt-4.png\",\n" +
                        "        \"text\": \"Unlock gold & bitcoin rewards on spends\"\n" +
                        "      }\n" +
                        "    ]\n" +
                        "  },\n" +
                        "  \"cc_filter_fee_id_array\": [\n" +
                        "    {\n" +
                        "      \"id\": \"0\",\n" +
                        "      \"text\": \"NULL\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"1\",\n" +
                        "      \"text\": \"Lifetime Free\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"2\",\n" +
                        "      \"text\": \"First Year Free Only\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"3\",\n" +
                        "      \"text\": \"(₹0 - ₹1,000)\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"4\",\n" +
                        "      \"text\": \"(₹1,000 - ₹5,000)\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"5\",\n" +
                        "      \"text\": \"(above ₹5,000)\"\n" +
                        "    }\n" +
                        "  ]\n" +
                        "}"
            )
        }
        config = temp

        // When the fragment is added through ApplicationTrackerActivity.addFragment, these
        // arguments are the activity's intent extras. A key that is present with a null value
        // throws on the non-null assertion.
        if (arguments != null && requireArguments().containsKey("User_Landing_Source")) {
            source = requireArguments().getString("User_Landing_Source")!!
        }

        // Both widgets share llHomeContainer and the same config, which is non-null here because
        // it was just assigned.
        personalLoanSection = ATPersonalLoanWidget(_binding.llHomeContainer, requireActivity(), config!!)
        creditCardSection = TrackApplicationCardView(_binding.llHomeContainer, requireActivity(), config!!)

        // Observers are registered after the sections exist, so a delivered response reaches them
        // instead of being dropped by the safe calls.
        initObserver()

        // Tab order matters: index 0 is Personal Loan and index 1 is Credit Card, which matches
        // the when in the listener below.
        _binding.tabLayout.addTab(
            _binding.tabLayout.newTab().setText("Personal Loan")
        )
        _binding.tabLayout.addTab(
            _binding.tabLayout.newTab().setText("Credit Card")
        )

        // The first addTab selects tab 0 before the listener exists, so no callback fires for it;
        // toggleSections(true) sets the initial section to match.
        atViewModel.loadTracks(_binding.root.context, screenName)
        toggleSections(true)

        _binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 1 (Credit Card) selects that section; position 0 or a null tab falls
                // back to personal loan.
                when (tab?.position) {
                    1 -> toggleSections(false)
                    else -> toggleSections(true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }
}
