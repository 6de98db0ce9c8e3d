/*
 * Drives the personal-loan lender listing step inside PLActivity: it requests a token, loads the
 * user's loan offers, shows them as a list, and moves the activity on to a later step once the
 * user picks one. onViewCreated wires up the views, shows skeleton rows, resets stored eligibility
 * flags and asks for a token. Each token, offer and second-lender call comes back through
 * hitApiRequestNoEncrypt or hitApiRequestMicroService, and then through onRequestSuccess, which
 * starts the next call or fills the screen. Picking an offer leads to checkOfferSelection, which
 * either hands off straight away or calls the select-offer API and chooses the next step from the
 * reply and the lender id. Shared state lives in fields such as selectedOffer, offers, authToken
 * and eligibility, and in the static values on PLActivity's companion.
 */
package com.fenlanix.android.plRevamp.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.fenlanix.android.HomeRevamp.Adapters.PersonalLoanAdapter
import com.fenlanix.android.HomeRevamp.widgets.OfferListWidget
import com.fenlanix.android.R
import com.fenlanix.android.activity.WebViewActivityPL
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponse
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponseData
import com.fenlanix.android.model.offers.Version2.OfferResponseV2
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.plRevamp.responseModel.CasheeResponse
import com.fenlanix.android.plRevamp.responseModel.OfferSelectedResponse
import com.fenlanix.android.rezervcash.models.LentBoxResponseData
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.json.JSONObject

import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.CacheStore
import unnamed.CrossSellWidget
import unnamed.EventInterface
import unnamed.InboxFacade
import unnamed.LoadingDialog
import unnamed.Logger3
import unnamed.NetworkUtils2
import unnamed.OfferSelectionViewModel
import unnamed.PLViewModel
import unnamed.PlConstants
import unnamed.RemoteConfigManager
import unnamed.ApiCallback
import unnamed.ClickAction
import unnamed.SkeletonBuilder
import unnamed.SkeletonFactory2
import unnamed.SkeletonHelper
import unnamed.SpanTextFormatter
import unnamed.StringUtils
import unnamed.SubmitButtonWidget
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Is the activity's injector for child components, listens to offer taps from the list adapter,
 * and receives component events for analytics; the host activity must be a PLActivity and a
 * FragCallBackInterface, since both casts are made without checks.
 */
class PLLenderListFragment : BaseFragment(), HasAndroidInjector, PersonalLoanAdapter.OnListFragmentInteractionListener, EventInterface {

    /**
     * When true, the next successful token reply goes to hitCasheeApi instead of loading offers,
     * and the flag is cleared; while false, each token reply reloads the offer list.
     */
    var pendingTokenRequest: Boolean = false


    private var crossSellWidget: CrossSellWidget? = null

    @Inject
    lateinit var prefsUtil: UserSessionManager
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Set in onCreateView and read by the network helpers for a Context, so those must not run
     * before the view is inflated.
     */
    private lateinit var rootView: View

    private lateinit var offerWidgetLayout: LinearLayout

    private lateinit var offerWidgetLayout2: LinearLayout
    private var offerListWidget: OfferListWidget? = null


    private var isPanRejected: Boolean = false

    private var fromScreen: String? = ""

    lateinit var viewModel: OfferSelectionViewModel
    lateinit var plViewModel: PLViewModel
    /**
     * The offer the user last tapped; every !! in checkOfferSelection and fetchCashee relies on
     * isValid having confirmed it is non-null.
     */
    private var selectedOffer: PersonalLoanDetailsResponseData? = null
    /**
     * Filled only from a successful offer response whose first item has a loan amount;
     * showOfferWidgets dereferences it with !!, so it must be set first.
     */
    private var offers: ArrayList<PersonalLoanDetailsResponseData>? = null

    private lateinit var sorryLayout: LinearLayout

    private var progressBar: ProgressBar? = null

    private lateinit var crossSellLayout: LinearLayout
    private lateinit var checkAvailButton: SubmitButtonWidget
    private var progressDialog: FenlaNixProgressBarV2? = null

    /**
     * "0" means the user was not found eligible, which switches the sorry layout and the alternate
     * offer container; it is "1" when the argument is missing or null.
     */
    private var eligibility: String = "1"
    private lateinit var scrollView: NestedScrollView
    private var tagSuffix: String? = ""

    private var extraValue: String? = ""
    private var nbfcId: String? = null
    private var tokenData: TokenResponseData? = null


    private lateinit var titleText: TVInterRegular
    /**
     * Taken from the token reply and sent with the offer-list request, so hitApiPL only gets a
     * real token after hitJwtToken has succeeded.
     */
    private var authToken: String? = null

    private var isOldFlow: String? = ""
    @Inject
    lateinit var plConstants: PlConstants
    private lateinit var offerLoadingRv: RecyclerView

    public override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }


    override fun getScreenName(): String {
        return "LenderList"
    }

    /**
     * Resets the activity title and hides its progress indicator only when PLActivity.offerGroupId
     * is empty; with a group id set, the title is left unchanged.
     */
    private fun updateTitle(isNewScreen: Boolean) {
        if (PLActivity.offerGroupId == "") {
            (requireActivity() as PLActivity).setTitleSubtitle(
                "Personal Loan", null, isNewScreen
            )
            (requireActivity() as PLActivity).changeSFProgress(
                false, false
            )
        }
    }

    /**
     * Binds every lateinit view that readArguments, showOfferWidgets and the loaders use later, so
     * it has to run before them.
     */
    override fun initialization(rootView: View) {
        val llLenderBottom = rootView.findViewById<LinearLayout>(R.id.llLenderBottom)
        progressBar = rootView.findViewById<ProgressBar>(R.id.progressBar)
        offerWidgetLayout = rootView.findViewById<LinearLayout>(R.id.offer_widget_ll)
        offerWidgetLayout2 = rootView.findViewById<LinearLayout>(R.id.offer_widget_ll2)
        scrollView = rootView.findViewById<NestedScrollView>(R.id.scrollViewList)
        titleText = rootView.findViewById<TVInterRegular>(R.id.sorry_title)
        sorryLayout = rootView.findViewById<LinearLayout>(R.id.sorry_layout)
        crossSellLayout = rootView.findViewById<LinearLayout>(R.id.llCrosssellLayout)
        offerLoadingRv = rootView.findViewById(R.id.offer_loading_rv)

        // Keeps the skeleton list's view state out of saved-state save and restore, so the
        // placeholder rows are not brought back with stale state.
        offerLoadingRv.isSaveEnabled = false

        // The Next button starts INACTIVE and only becomes active once onListFragmentInteraction
        // sets an offer.
        updateTitle(true)

        // Build the Next button
        checkAvailButton = SubmitButtonWidget.SubmitButtonBuilder(llLenderBottom)
            .setButtonText(getString(R.string.next))
            .setType(SubmitButtonWidget.ButtonState.INACTIVE)
            .setEventInterface(this)
            .setClickListener(this).build()


        (requireActivity() as PLActivity).setStatusBarColorDG(R.color.white, true)
    }


    /**
     * Shows six placeholder rows until hideLoading removes them. The layout manager is set first
     * so the skeleton has a way to lay out its items.
     */
    private fun showLoading() {
        offerLoadingRv.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // Create and load the skeleton
        SkeletonFactory2.createLoader(offerLoadingRv.context).load(
            SkeletonBuilder.SkeletonConfigBuilder(
                offerLoadingRv.context, R.layout.skeleton_dummy_layout
            ).target(offerLoadingRv).apply {
                setItemCount(6)

            }.build()
        )


    }


    /**
     * View models are scoped to this fragment, so each new instance starts with fresh view-model
     * state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(OfferSelectionViewModel::class.java)
        plViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(PLViewModel::class.java)

        // Marks this as step 2; trackComponentEvent later reports this value as subcategory_order.
        plViewModel.setCurrentStepPosition(2)

        // The order matters: initialization binds sorryLayout and titleText, which readArguments
        // writes to, and the skeleton must be shown before hitJwtToken can lead to hideLoading.
        initialization(rootView)
        readArguments()
        showLoading()
        clearSavedPrefs()
        prefsUtil.setPlEligible(false)
        // Starts the chain: the token reply triggers hitApiPL, and the offer reply then fills or
        // replaces the skeleton.
        hitJwtToken()

        // Replaces nbfcId only when the argument holds a non-empty string, so an empty value
        // leaves it null.
        if (arguments != null && requireArguments().containsKey("nbfcID") && !TextUtils.isEmpty(
                requireArguments().getString("nbfcID")
            )
        ) {
            nbfcId = requireArguments().getString("nbfcID")
        }
    }


    /**
     * Clears every per-lender eligibility flag and the cached PAN form, block and stepper data, so
     * a new pass through the listing does not reuse results from an earlier one.
     */
    private fun clearSavedPrefs() {
        prefsUtil.setLastProfileFetchDate("")
        prefsUtil.setIiflEligible("0")
        prefsUtil.setDmiEligible("0")
        prefsUtil.setClixEligible("0")
        prefsUtil.setFederalEligible("0")
        prefsUtil.setHfclEligible("0")
        prefsUtil.setPlEligible(false)
        prefsUtil.setLastDropUserPl("0")
        prefsUtil.setClickToCall(false)
        CacheStore.remove(context, "PANFORMDATA")
        CacheStore.remove(context, "PLCCBLOCK")

        CacheStore.remove(context, "PILOT_STEPPER")
    }

    /**
     * Reads optional arguments; each field keeps its default when its key is absent.
     */
    private fun readArguments() {
        if (arguments != null) {
            if (requireArguments().containsKey("is_PAN_reject")) {
                isPanRejected = requireArguments().getBoolean("is_PAN_reject", false)
            }
            if (requireArguments().containsKey("from")) {
                fromScreen = requireArguments().getString("from")
            }
            if (requireArguments().containsKey("isOldFlow")) {
                isOldFlow = requireArguments().getString("isOldFlow")
            }

            // A present key with a null value also falls back to "1".
            eligibility = if (requireArguments().containsKey("eligible")) {
                requireArguments().getString("eligible") ?: "1"
            } else {
                "1"
            }
            // Both branches set the same title; the PAN-rejected case differs only by also sending
            // the PL_Nooffer_SorryScreen event.
            if (StringUtils.equalsIgnoreCase(eligibility, "0", true)) {
                sorryLayout.visibility = LinearLayout.VISIBLE
                if (isPanRejected) {
                    titleText.setText(resources.getString(R.string.your_profile_not))
                    val map = HashMap<String, Any?>()
                    Analytics.trackEvent(
                        "PL_Nooffer_SorryScreen",
                        SpanTextFormatter().putLeadSourceParams(map, prefsUtil)
                    )

                } else {
                    titleText.setText(resources.getString(R.string.your_profile_not))

                }
            }
        }
    }


    /**
     * Picks the container by eligibility. For "0", it uses the second layout inside the
     * now-visible scroll view and the tracking adapter; otherwise it uses the first layout and
     * hides the scroll view. Either way it reports the shown offers.
     */
    private fun showOfferWidgets() {
        if (eligibility == "0") {
            // Empties the target layout before a new OfferListWidget is built on it, so a repeat
            // call starts from an empty container.
            offerWidgetLayout2.removeAllViews()
            offerListWidget = OfferListWidget(
                offerWidgetLayout2, "OfferListingSorry", requireActivity(), this, this
            )
            offerWidgetLayout2.visibility = LinearLayout.VISIBLE
            offerWidgetLayout.visibility = LinearLayout.GONE
            scrollView.visibility = NestedScrollView.VISIBLE
            offerListWidget?.setAdapterTrackApp(offers!!)
            trackOfferShown(offers!!)
        } else {
            offerWidgetLayout.removeAllViews()
            offerListWidget = OfferListWidget(
                offerWidgetLayout, "OfferListing", requireActivity(), this, this
            )
            offerWidgetLayout.visibility = LinearLayout.VISIBLE
            offerWidgetLayout2.visibility = LinearLayout.GONE
            scrollView.visibility = NestedScrollView.GONE
            offerListWidget?.setAdapter(offers!!)
            trackOfferShown(offers!!)
        }
    }

    /**
     * Decides what choosing selectedOffer leads to. If the offer is already marked selected and
     * the current group is not in the remote lender list, it hands off at once to the
     * lender-details step. Otherwise it calls selectOffer and routes on the reply's status,
     * eligibility, web URL and lender id.
     */
    private fun checkOfferSelection() {
        val nbfcList = ArrayList<String>()
        try {
            val parser = JsonParser()

            // Lender ids from remote config, "[153]" when none is set
            val exceptionLenderObject = parser.parse(
                if (RemoteConfigManager.getInstance()
                        .conditionalLenderSelection.isNullOrEmpty()
                ) "[153]" else RemoteConfigManager.getInstance()
                    .conditionalLenderSelection
            )
            // A config value that is not valid JSON or not an array throws here and is ignored,
            // leaving nbfcList empty; for example, "[153, 90]" gives ["153", "90"].
            val exceptionLenderArray = exceptionLenderObject.asJsonArray

            if (!exceptionLenderArray.isJsonNull) for (nbfc in exceptionLenderArray) {
                nbfcList.add(nbfc.asString)
            }
        } catch (ignored: Exception) {
        }
        // Skips all routing once the fragment is detached, since the code below needs its activity
        // and view lifecycle.
        if (isAdded) {
            // The check uses PLActivity.offerGroupId, not the selected lender. For example, with
            // isOfferselected "1", an empty group id and the list ["153"], the id is not
            // contained, so the direct hand-off is taken.
            if (selectedOffer!!.isOfferselected == "1" && (nbfcList.isEmpty() || !nbfcList.contains(
                    PLActivity.offerGroupId
                ))
            ) {
                // When arguments exist, this is the fragment's own arguments Bundle, so the keys
                // put below stay in it.
                val bundle: Bundle =
                    if (arguments != null) requireArguments() else Bundle()
                bundle.putString("nbfcID", selectedOffer!!.nbfc_id)
                bundle.putString("imgUrl", selectedOffer!!.imageurl)
                bundle.putString("PqLeadId", selectedOffer!!.pqLeadId)
                bundle.putString("AdminId", selectedOffer!!.adminId)
                bundle.putString("BasicId", selectedOffer!!.BasicId)
                bundle.putString("ProspectId", selectedOffer!!.ProspectId)
                bundle.putString("QgId", selectedOffer!!.QgId)
                // Records the chosen lender as the applied group, which later calls to updateTitle
                // and checkOfferSelection read.
                PLActivity.Companion.offerApplied = "1"
                PLActivity.Companion.offerGroupId = selectedOffer!!.nbfc_id
                (activity as FragCallBackInterface).onFormComplete(
                    plConstants.lenderDetailsStep(), "Success", null, bundle
                )
            } else {
                // The dialog is dismissed at the start of the observer, before any branch runs,
                // including the error ones.
                progressDialog = FenlaNixProgressBarV2(activity, false)
                progressDialog!!.show()
                viewModel.selectOffer(selectedOffer!!)
                    .observe(viewLifecycleOwner, Observer { response: OfferSelectedResponse ->
                        progressDialog?.dismiss()
                        // 100 is success, 401 shows the session-failure screen, and any other
                        // status shows the server message in a dialog.
                        when (response.info.status) {
                            100 -> {
                                // Sent before any routing, so it happens on every successful
                                // selection, eligible or not.
                                sendRefreshMessage()
                                val bundle: Bundle =
                                    if (arguments != null) requireArguments() else Bundle()
                                bundle.putString("nbfcID", selectedOffer!!.nbfc_id)
                                bundle.putString("imgUrl", selectedOffer!!.imageurl)
                                plViewModel.setPageId(selectedOffer!!.nb_name)
                                // Clears the shared group and lead values so the next step does
                                // not inherit those of an earlier offer.
                                PLActivity.Companion.offerGroupId = ""
                                PLActivity.Companion.offerApplied = ""
                                PLActivity.Companion.pqEngVer = ""
                                PLActivity.Companion.pqLeadId = ""
                                PLActivity.Companion.qgId = ""
                                PLActivity.Companion.segmentType = ""

                                // A null IsEligible is treated like "0" and leads to the sorry
                                // step.
                                if (response.data.IsEligible != null && !response.data.IsEligible.equals(
                                        "0"
                                    )
                                ) {

                                    // Any non-null URL, even an empty one, opens the web view and
                                    // finishes the activity, except a non-empty URL for lender 75
                                    // or 122. Pressing back then does not return to the listing.
                                    if (response.data.WebViewUrl != null && !(!TextUtils.isEmpty(response.data.WebViewUrl) && (StringUtils.equalsIgnoreCase(
                                            selectedOffer!!.nbfc_id, "75", true
                                        ) || StringUtils.equalsIgnoreCase(
                                            selectedOffer!!.nbfc_id, "122", true
                                        )))
                                    ) {
                                        val intent = Intent(
                                            requireActivity(), WebViewActivityPL::class.java
                                        )
                                        // Only lenders in the remote-config list get the device
                                        // and advertising-id query suffix added to their URL.
                                        if (nbfcList.contains(selectedOffer!!.nbfc_id)) {
                                            val sbValue = "&UserDevice=3&GAId=" + prefsUtil.advertisementId
                                            // For example, with an empty lent-box list the page is
                                            // WebViewUrl + "&UserDevice=3&GAId=" + the advertising
                                            // id; if the first lent-box entry has a non-empty URL,
                                            // that URL is used in place of WebViewUrl.
                                            if (prefsUtil.lentBoxResponses == null || prefsUtil.lentBoxResponses.isEmpty()) intent.putExtra(
                                                "loadUrl", response.data.WebViewUrl + sbValue
                                            )
                                            else {
                                                val lentBoxUrl =
                                                    (prefsUtil.lentBoxResponses[0] as LentBoxResponseData).webViewURL
                                                        ?: ""
                                                intent.putExtra(
                                                    "loadUrl", StringBuilder().append(
                                                        if (lentBoxUrl.isEmpty()) response.data.WebViewUrl else lentBoxUrl
                                                    ).append(sbValue).toString()
                                                )
                                            }
                                        } else intent.putExtra("loadUrl", response.data.WebViewUrl)
                                        startActivity(intent)
                                        requireActivity().overridePendingTransition(
                                            R.anim.slide_up_dialog, 0
                                        )
                                        requireActivity().finish()

                                    } else if (!TextUtils.isEmpty(response.data.WebViewUrl) && StringUtils.equalsIgnoreCase(
                                            selectedOffer!!.nbfc_id, "75", true
                                        )
                                    ) {
                                        // Reached only for lender 75 with a non-empty URL; the URL
                                        // is passed on as the app download link.
                                        bundle.putString("nbfc_id", selectedOffer!!.nbfc_id)
                                        bundle.putString(
                                            "appDownloadUrl", response.data.WebViewUrl
                                        )
                                        bundle.putString(
                                            "nbfc_name",
                                            if (selectedOffer!!.nbfc_id == "122") "InstaMoney" else "KreditBee"
                                        )
                                        prefsUtil.setPlEligible(false)
                                        (activity as FragCallBackInterface).onFormComplete(
                                            plConstants.appDownloadStep(), "Success", response, bundle
                                        )
                                    } else if (!TextUtils.isEmpty(response.data.WebViewUrl) && StringUtils.equalsIgnoreCase(
                                            selectedOffer!!.nbfc_id, "122", true
                                        )
                                    ) {
                                        bundle.putString("nbfc_id", selectedOffer!!.nbfc_id)
                                        bundle.putString("nbfc_name", "InstaMoney")
                                        bundle.putString(
                                            "appDownloadUrl", response.data.WebViewUrl
                                        )
                                        prefsUtil.setPlEligible(false)
                                        // Lender 122 goes to the app-download step only when
                                        // IsSMSSent equals "true", ignoring case; null, empty or
                                        // any other value goes to the sorry step.
                                        if (response.data.IsSMSSent != null && !response.data.IsSMSSent.isEmpty() && StringUtils.equalsIgnoreCase(
                                                response.data.IsSMSSent, "true", true
                                            )
                                        ) {
                                            (activity as FragCallBackInterface).onFormComplete(
                                                plConstants.appDownloadStep(), "Success", response, bundle
                                            )
                                        } else {
                                            (activity as FragCallBackInterface).onFormComplete(
                                                plConstants.sorryStep(), "Success", response, bundle
                                            )
                                        }
                                    } else if (!TextUtils.isEmpty(selectedOffer!!.nbfc_id) && StringUtils.equalsIgnoreCase(
                                            selectedOffer!!.nbfc_id, "71", true
                                        ) || !TextUtils.isEmpty(selectedOffer!!.nbfc_id) && StringUtils.equalsIgnoreCase(
                                            selectedOffer!!.nbfc_id, "77", true
                                        )
                                    ) {


                                        (activity as FragCallBackInterface).onFormComplete(
                                            plConstants.lenderDetailsStep(), "Success", response, bundle
                                        )
                                    } else if (selectedOffer!!.nbfc_id.equals("93") && response.data.IsEligible == "1") {
                                        // Reached only after the web-view, 75, 122, 71 and 77
                                        // branches are ruled out. Lender 93 needs IsEligible to be
                                        // exactly "1"; with another non-"0" value such as "2", it
                                        // goes on to the generic next step.
                                        fetchCashee()
                                    } else if ((selectedOffer!!.nbfc_id.equals("115") || selectedOffer!!.nbfc_id.equals(
                                            "117"
                                        ))
                                    ) {
                                        // Lenders 115 and 117 also get their id under the
                                        // lowercase key "nbfcid", besides "nbfcID" set above.
                                        bundle.putString("nbfcid", selectedOffer!!.nbfc_id)
                                        (activity as FragCallBackInterface).onFormComplete(
                                            plConstants.lenderRedirectStep(), "Success", response, bundle
                                        )
                                    } else {

                                        (activity as FragCallBackInterface).onFormComplete(
                                            plConstants.nextStep(), "Success", response, bundle
                                        )

                                    }

                                } else {
                                    // The sorry event carries the lead-source params plus the
                                    // chosen lender's id and name.
                                    val map = HashMap<String, Any?>()
                                    val spb = SpanTextFormatter().putLeadSourceParams(
                                        map, prefsUtil
                                    )
                                    spb["Lender_ID"] = selectedOffer!!.nbfc_id
                                    spb["Lender_Name"] = selectedOffer!!.nb_name
                                    Analytics.trackEvent("PL_OS_SorryScreen", spb)
                                    (activity as FragCallBackInterface).onFormComplete(
                                        plConstants.sorryStep(), "Success", response, bundle
                                    )
                                }
                            }

                            // The 401 branch shows the server's own message, unlike the network
                            // helpers, which use a fixed session-expired text.
                            401 -> AppUtils.showAuthFailure(
                                activity, response.info.message
                            )

                            else -> AlertDialogHelper.showMessageDialog(
                                activity, "Alert", response.info.message, "Ok"
                            )
                        }
                    })
            }
        }
    }

    /**
     * Asks for second-lender details for the selected offer and moves to the Cashee step on status
     * 100; any other status except 401 shows a dialog whose OK closes the whole activity.
     */
    private fun fetchCashee() {
        progressDialog = FenlaNixProgressBarV2(activity, false)
        progressDialog!!.show()
        val params = HashMap<String, String>()
        params["nbfcId"] = selectedOffer!!.nbfc_id.toString()
        viewModel.fetchCashee(params)
            .observe(viewLifecycleOwner, Observer { response: CasheeResponse ->
                progressDialog?.dismiss()
                // A null reply reaching this observer would fail here, since response.info is read
                // without a check.
                when (response.info.status) {
                    100 -> (activity as FragCallBackInterface).onFormComplete(
                        plConstants.casheeStep(), "Success", response, null
                    )

                    401 -> AppUtils.showAuthFailure(
                        activity, response.info.message
                    )

                    else -> AlertDialogHelper.showOkDialog(
                        activity, "Alert", response.info.message, "Ok"
                    ) { requireActivity().finish() }
                }
            })
    }

    /**
     * Used when no offers come back. The source value, second type code and tag
     * ("1"/"PLSORRY_COMPL" or "2"/"PLTHANK_COMPL") are picked by whether eligibility is "0".
     */
    private fun setupCrossSellWidget() {
        crossSellWidget = CrossSellWidget(
            crossSellLayout,
            requireActivity(),
            plViewModel.getProfileInfoData(),
            "1",
            if (StringUtils.equalsIgnoreCase(
                    eligibility, "0", true
                )
            ) "1" else "2",
            if (StringUtils.equalsIgnoreCase(
                    eligibility, "0", true
                )
            ) "PLSORRY_COMPL" else "PLTHANK_COMPL",
            eligibility
        )
        // The quick-apply and view-details tracking keys are built from tagSuffix.
        crossSellWidget!!.setTrackingKeys(
            "C_BUTTON_PL_THANKYOU_" + tagSuffix + "_QUICKAPPLY",
            "C_BUTTON_PL_THANKYOU_" + tagSuffix + "_VIEWDETAILS"
        )

        // Hides the page progress bar when the widget reports any visibility change, shown or
        // hidden alike; this is the only place the no-offer path hides it.
        if (crossSellWidget != null) crossSellWidget!!.setVisibilityListener(CrossSellWidget.VisibilityListener { isVisible: Boolean ->
            progressBar?.visibility = View.GONE
        })
        crossSellWidget?.setTitle(getString(R.string.pl_shortform_note_new))
        // The widget is made visible only for a PAN-rejected user.
        crossSellWidget?.setVisible(isPanRejected)
    }

    /**
     * Removes the skeleton rows; the offer and no-offer paths and a failed token request all call
     * it.
     */
    private fun hideLoading() {


        SkeletonHelper.hideSkeleton(offerLoadingRv)

    }


    /**
     * Fills in category, subcategory and step position only for keys the component already put in
     * the bundle, logs every key (with "NULL" for missing values) and then sends the event.
     */
    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Logger3.logDebug("ComponentEvent", "Event:- $eventName")
        if (bundle.containsKey("category")) {
            bundle.putString("category", plViewModel.getProductCode())
        }
        if (bundle.containsKey("subcategory")) {
            bundle.putString("subcategory", screenName)
        }
        if (bundle.containsKey("subcategory_order")) {
            bundle.putString("subcategory_order", "" + plViewModel.getCurrentStepPosition().value)
        }
        for (key in bundle.keySet()) {
            Logger3.logVerbose(
                "ComponentEvent",
                key + " : " + (if (bundle[key] != null) bundle[key] else "NULL")
            )
        }
        Analytics.logEvent(eventName, bundle)
    }

    override fun trackComponentErrorEvent(eventName: String, t: Throwable, bundle: Bundle) {
    }

    /**
     * Next and list taps act only after an offer has been chosen.
     */
    override fun isValid(): Boolean {
        return selectedOffer != null
    }


    /**
     * Builds the offer-list request from the user id, fixed client values and the mobile number;
     * the credit score is added only when it is not empty, and nothing is sent while offline.
     */
    private fun hitApiPL() {
        val params = JSONObject()
        try {
            params.put(ApiConstants.PARAM_GUSER_ID, UserSessionManager.getInstance(rootView.context).userGid)
            params.put(ApiConstants.PARAM_APP_VERSION, "7.5.0")
            params.put(ApiConstants.PARAM_OS_TYPE, 489)
            params.put(ApiConstants.PLATFORM, "3")
            params.put("D", "A")
            params.put(ApiConstants.Pl_MOBILE, UserSessionManager.getInstance(activity).userMobile)
            // A put that throws is logged, and the request still goes out with whatever fields
            // were added before it.
            if (UserSessionManager.getInstance(rootView.context).creditScore != "") {
                params.put(
                    ApiConstants.PARAM_CREDIT_SCORE,
                    UserSessionManager.getInstance(rootView.context).creditScore
                )
            }
        } catch (e: Exception) {
            Logger3.logError(e)
        }
        if (NetworkUtils2.isConnected(rootView.context)) {
            hitApiRequestMicroService(
                this.screenName,
                params,
                authToken,
                ApiConstants.PLHOMEPAGEURL2,
                PersonalLoanDetailsResponse::class.java,
                true
            )
        }
    }

    /**
     * Sends the second-lender request with the given token; a null data gives a null token.
     */
    private fun hitCasheeApi(data: TokenResponseData?) {
        val params = JSONObject()
        try {
            params.put("GUserId", UserSessionManager.getInstance(rootView.context).userGid)
        } catch (e: Exception) {
            Logger3.logError(e)
        }

        if (NetworkUtils2.isConnected(rootView.context)) {
            hitApiRequestMicroService(
                screenName,
                params,
                data?.authToken,
                ApiConstants.MICROSERVICE_CASHE_API,
                CasheeResponse::class.java,
                true
            )
        }
    }

    /**
     * Requests a fresh token without encryption, keyed only by the user id; the reply goes to
     * onRequestSuccess as a TokenResponse.
     */
    fun hitJwtToken() {
        val params = JSONObject()
        try {
            params.put("GUserId", prefsUtil.userGid)

        } catch (e: Exception) {
            Logger3.logError(e)
        }

        // While offline no request is sent, so the offer chain never starts from here.
        if (NetworkUtils2.isConnected(rootView.context)) {
            hitApiRequestNoEncrypt(
                this.screenName, params, ApiConstants.pl_token_api, TokenResponse::class.java, false
            )
        }
    }

    /**
     * Saves the inflated view in rootView, which initialization and the network helpers read
     * later.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.new_fragment_lender_list_new, container, false)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * performclick wraps the handler with a ClickAction; the handler does nothing until an offer
     * has been chosen.
     */
    override fun onClick(v: View?) {
        if (activity != null) {

            performclick(v, ClickAction {
                val timeStart = System.currentTimeMillis()

                if (isValid()) {
                    checkOfferSelection()
                    val timeSpend = System.currentTimeMillis() - timeStart
                    // toSeconds truncates, so for example 1999 ms of elapsed time is reported as
                    // 1.
                    val spend = TimeUnit.MILLISECONDS.toSeconds(timeSpend)
                    sendSpendTime(
                        "PL_LENDER_LIST_NEXT",
                        timeStart,
                        System.currentTimeMillis(),
                        spend,
                        "0"
                    )
                }

            })
        }
    }


    /**
     * Handles only replies that reached status 100, and only while the fragment still has an
     * activity. It routes by reply type: offers fill the list, tokens start the next call, and
     * second-lender data opens the web step.
     */
    public override fun onRequestSuccess(baseResponse: BaseResponse?) {
        if (activity != null) {
            if (baseResponse is PersonalLoanDetailsResponse) {
                // A reply with items but a null loan amount on the first one counts as no offers.
                if (baseResponse.data != null && baseResponse.data.size != 0 && baseResponse.data[0].loanamount != null) {
                    progressBar?.visibility = View.GONE
                    offers = baseResponse.data

                    showOfferWidgets()
                    hideLoading()

                } else {
                    // Here the progress bar is left for the cross-sell widget's visibility
                    // listener to hide.
                    setupCrossSellWidget()
                    hideLoading()
                }
            } else if (baseResponse is TokenResponse) {
                if (baseResponse.data != null) {
                    // Saves the token only on the offer path; the second-lender path uses the
                    // reply's token directly without storing it.
                    if (!pendingTokenRequest) {
                        tokenData = baseResponse.data
                        authToken = tokenData?.authToken
                        hitApiPL()

                    } else {
                        pendingTokenRequest = false
                        hitCasheeApi(baseResponse.data)
                    }
                }
            }
            // Checked separately, not as another else-if; a reply cannot be both types, so at most
            // one branch runs.
            if (baseResponse is CasheeResponse) {
                if (baseResponse.data != null) {

                    // An empty or null MvURL shows an error dialog whose OK closes the activity,
                    // so the web step never gets an empty URL.
                    if (baseResponse.data.MvURL.isNullOrEmpty()) {
                        AlertDialogHelper.showOkDialog(
                            requireActivity(),
                            "Alert",
                            "Error occurred!",
                            "OK"
                        ) { requireActivity().finish() }


                    } else {
                        (activity as FragCallBackInterface).onFormComplete(
                            plConstants.casheeWebStep(), "Success", baseResponse, null
                        )
                    }

                }
            }
        }
    }


    /**
     * A tap both records the offer and proceeds at once, the same as pressing Next; the button is
     * activated for a later press.
     */
    override fun onListFragmentInteraction(item: PersonalLoanDetailsResponseData, position: Int) {
        selectedOffer = item
        checkAvailButton.setActiveBackground()
        val timeStart = System.currentTimeMillis()

        if (isValid()) {
            checkOfferSelection()
            val timeSpend = System.currentTimeMillis() - timeStart
            val spend = TimeUnit.MILLISECONDS.toSeconds(timeSpend)
            sendSpendTime(
                "PL_LENDER_LIST_NEXT", timeStart, System.currentTimeMillis(), spend, "0"
            )
        }
    }


    /**
     * Sends one PL_OfferShown event listing the ids, names and PqEngVer values of all shown offers
     * as comma-joined strings.
     */
    private fun trackOfferShown(offerList: ArrayList<PersonalLoanDetailsResponseData>) {

        val map = HashMap<String, Any?>()

        val builderNbfdIds = StringBuilder()
        val builderNbfdNames = StringBuilder()
        val builderQgIds = StringBuilder()

        // Each value is followed by ", ", so ids 12 and 34 give "12, 34, " with a trailing
        // separator.
        for (data in offerList) {
            builderNbfdIds.append(data.nbfc_id).append(", ")
            builderNbfdNames.append(data.nb_name).append(", ")
            builderQgIds.append(data.PqEngVer).append(", ")
        }

        val spb = SpanTextFormatter().putLeadSourceParams(map, prefsUtil)
        spb.put(" Product_Flow", "Userflow")
        spb.put(
            "Lender_ID", builderNbfdIds.toString()
        )
        spb.put(
            "Lender_Name", builderNbfdNames.toString()
        )
        spb.put(
            "Offer_Type", builderQgIds.toString()
        )

        Analytics.trackEvent(
            "PL_OfferShown", spb
        )


    }

    companion object {
        /**
         * Builds a fragment whose arguments hold the given list under "personalLoanData".
         */
        fun newInstance(apiResponse: ArrayList<PersonalLoanDetailsResponseData>): PLLenderListFragment {
            val args = Bundle()
            val fragment = PLLenderListFragment()
            args.putSerializable("personalLoanData", apiResponse)
            fragment.setArguments(args)
            return fragment
        }
    }


    /**
     * Sends a tokened request and turns a successful reply into the requested response type. Only
     * a parsed reply with status 100 reaches onRequestSuccess; other statuses and parse failures
     * are only logged.
     */
    override fun hitApiRequestMicroService(
        screenLabel: String?,
        params: JSONObject,
        tokenId: String?,
        extendUrl: String?,
        responseObjectClass: Class<*>?,
        vararg showProgress: Boolean

    ) {
        Logger3.logDebug(screenName, "Request: $params")

        InboxFacade.sendKeyed(
            ZSBaseApplication.getInstance(),
            screenLabel,
            params,
            tokenId,
            extendUrl,
            object : ApiCallback {
                // A 401 shows a fixed session-expired message; any other failure is only logged,
                // leaving the screen as it is.
                override fun fail(info: BaseInfo) {
                    LoadingDialog.hide()
                    if (info.status == 401) {
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    } else {
                        Logger3.logDebug(screenLabel, "" + info.message)
                    }
                }

                override fun success(response: JSONObject) {
                    var response = response
                    // An encrypted reply is replaced by its decrypted form; if decryption returns
                    // null, the raw reply is parsed instead.
                    if (response.has("Encrypt_Data")) {
                        val decryptResponse = getDecryptresponse(response)
                        if (decryptResponse != null) {
                            response = decryptResponse
                        }
                    }
                    Logger3.logInfo(screenLabel, "Response: $response")
                    LoadingDialog.hide()
                    val gson = Gson()
                    var baseResponse: BaseResponse? = null
                    // A JSON error, or a type that is not a BaseResponse, ends here with
                    // baseResponse still null and only a log entry.
                    try {
                        baseResponse = gson.fromJson<Any>(
                            response.toString(), responseObjectClass
                        ) as BaseResponse
                    } catch (e: Exception) {
                        Logger3.logError(e)
                    }
                    if (baseResponse != null && baseResponse.info != null) {
                        if (baseResponse.info.status == 100) {
                            // Only an OfferResponseV2 result is cached, replacing any earlier
                            // entry under the same key.
                            if (baseResponse is OfferResponseV2) { // save offers
                                CacheStore.remove(activity, "IL_CACHE_OFFERS")
                                CacheStore.save(activity, "IL_CACHE_OFFERS", response.toString())
                            }
                            baseResponse.tag = screenLabel
                            onRequestSuccess(baseResponse)
                        }
                    } else {
                        Logger3.logDebug(screenLabel, "" + baseResponse)
                    }
                }
            })
    }

    /**
     * Sends a request without a token through sendEvent and handles replies the same way as
     * hitApiRequestMicroService, except that a failure also removes the skeleton rows.
     */
    private fun hitApiRequestNoEncrypt(
        screenLabel: String,
        requestObject: JSONObject,
        extendUrl: String?,
        responseObjectClass: Class<*>,
        vararg isHeaderRequired: Boolean
    ) {
        Logger3.logDebug(screenName, "Request: $requestObject")

        InboxFacade.sendEvent(
            ZSBaseApplication.getInstance(),
            screenLabel,
            requestObject,
            extendUrl,
            object : ApiCallback {
                override fun fail(info: BaseInfo) {
                    LoadingDialog.hide()
                    // Without this, a failed token request would leave the placeholder rows on
                    // screen, since no offer reply would arrive to remove them.
                    hideLoading()

                    if (info.status == 401) {
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    } else {
                        Logger3.logDebug(screenLabel, "" + info.message)
                    }
                }

                override fun success(response: JSONObject) {
                    var response = response
                    if (response.has("Encrypt_Data")) {
                        val decryptResponse = getDecryptresponse(response)
                        if (decryptResponse != null) {
                            response = decryptResponse
                        }
                    }
                    // The body carries the auth token, so it is not logged
                    Logger3.logInfo(screenLabel, "Response received")
                    LoadingDialog.hide()
                    val gson = Gson()
                    var baseResponse: BaseResponse? = null
                    try {
                        baseResponse = gson.fromJson<Any>(
                            response.toString(), responseObjectClass
                        ) as BaseResponse
                    } catch (e: Exception) {
                        Logger3.logError(e)
                    }
                    // As in the tokened helper, a reply with a status other than 100 is dropped
                    // without any message to the user.
                    if (baseResponse != null && baseResponse.info != null) {
                        if (baseResponse.info.status == 100) {
                            if (baseResponse is OfferResponseV2) { // save offers
                                CacheStore.remove(activity, "IL_CACHE_OFFERS")
                                CacheStore.save(activity, "IL_CACHE_OFFERS", response.toString())
                            }
                            baseResponse.tag = screenLabel
                            onRequestSuccess(baseResponse)
                        }
                    } else {
                        Logger3.logDebug(screenLabel, "" + baseResponse)
                    }
                }
            })
    }


}
