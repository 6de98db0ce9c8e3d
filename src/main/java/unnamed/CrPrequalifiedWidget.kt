/*
 * Inflates a product widget into a parent view and fills a two-column grid with product ids from
 * the cached credit report's preQualified array. A tap on a product opens that product's screen,
 * or the login screen when the user is not logged in. A bill payment tap by a logged-in user
 * starts a two-request chain: fetchAuthToken asks for a token, and onSuccess passes it to
 * fetchSetuLink. onSuccess then opens the returned link in a web view, or retries the chain.
 * retryCount is the state shared across these calls, and productIds is filled once during
 * construction.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.HomeRevamp.Adapters.CrPqAdapter
import com.fenlanix.android.HomeRevamp.ResponseModel.SetuResponse
import com.fenlanix.android.R
import com.fenlanix.android.billpayment.BillPaymentWebView
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.emiCal.EmiCalActivity
import com.fenlanix.android.goldLoan.GoldLoanActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.plRevamp.PLActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Building an instance does all the view work: the init block inflates the layout, attaches it to
 * parent and binds the list, so the widget is visible as soon as the constructor returns.
 */
class CrPrequalifiedWidget(parent: ViewGroup, activity: Activity) : BaseApiRequest() {
    lateinit var rootView: View
    lateinit var pqText: TVInterBold
    lateinit var pqLayout: RecyclerView
    lateinit var activity: Activity
    /**
     * This must stay declared above the init block, because bindViews reaches addProductIds during
     * construction and would otherwise find it not yet initialized.
     */
    val productIds = ArrayList<Int>()
    override fun getApiName(): String {
        return "CR_PREQUALIFIED_WIDGET"
    }

    /**
     * The order matters: activity and rootView must be assigned before bindViews, because
     * populateList and the click handlers read the rootView field and fetchSetuLink reads
     * activity.
     */
    init {
        this.activity = activity

        inflateRootView(parent)

        bindViews(rootView)
    }

    /**
     * Both requests in the bill payment chain report back here, so the branch is chosen by the
     * runtime type of the response.
     */
    override fun onSuccess(response: BaseResponse?) {
        super.onSuccess(response)

        if (response is TokenResponse) {
            // A token response with no data ends the chain quietly, with no retry and no alert,
            // and retryCount is left as it was.
            if (response.data != null) {
                val authToken = response.data.authToken
                fetchSetuLink(authToken)
            }
        } else if (response is SetuResponse) {
            if (response.data != null && response.data!!.Link != null) {
                val link = response.data!!.Link
                // The link is handed to the web view through the loadUrl extra, and the Activity
                // slides up with the dialog animation.
                val intent = Intent(rootView.context, BillPaymentWebView::class.java)
                intent.putExtra("loadUrl", link)
                rootView.context?.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_up_dialog, 0)
                retryCount = 0
            } else {
                // retry fetching the link twice before showing an alert
                if (retryCount < 2) {
                    // Trace: on the first empty link the count goes from 0 to 1 and the chain
                    // restarts; on the second it goes from 1 to 2 and restarts; on the third the
                    // count is 2, so it resets and the alert is shown, which makes three link
                    // requests in all.
                    retryCount += 1
                    fetchAuthToken()
                } else {
                    retryCount = 0
                    AlertDialogHelper.showMessageDialog(
                        rootView.context, "Alert", rootView.context?.getString(
                            R.string.unable_to_get_link
                        ), "Ok"
                    )
                }
            }
        }
    }

    /**
     * Exhausted retries and a link that arrives both reset this count.
     */
    var retryCount: Int = 0


    /**
     * Because the layout is inflated with a null root, its root layout_ attributes are not
     * applied, and addView gives it the parent's default layout params.
     */
    fun inflateRootView(parent: ViewGroup) {
        rootView = View.inflate(parent.context, R.layout.cr_prequalified_layout, null)
        parent.addView(rootView)
    }

    /**
     * Ids are appended in array order and duplicates are kept, so [1, 3, 2, 3] adds 1 and 2.
     * getInt throws JSONException for entries that are not numbers, and nothing in this class
     * clears the list.
     */
    fun addProductIds(offersArr: JSONArray) {
        for (i in 0 until offersArr.length()) {
            // product id 3 is left out of the list
            if (offersArr.getInt(i) != 3)
                productIds.add(offersArr.getInt(i))
        }
    }

    /**
     * If any put throws, the exception is logged and the request is still sent with whatever keys
     * were added before it.
     */
    fun fetchSetuLink(authToken: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                ApiConstants.KEY_MOBILE,
                UserSessionManager.getInstance(rootView.context).userMobile
            )
            jsonObject.put(
                ApiConstants.KEY_GUSER_ID,
                UserSessionManager.getInstance(rootView.context).userGid
            )
            jsonObject.put(ApiConstants.KEY_ENTRY_POINT, "Pay Bills - CRPQ")
            // With org.json, putting null removes the key, so this field never appears in the
            // body.
            jsonObject.put(ApiConstants.KEY_OPTIONAL_PARAM, null)
            jsonObject.put(
                ApiConstants.KEY_UTM_SOURCE,
                UserSessionManager.getInstance(rootView.context).referrerUtmSource
            )
            jsonObject.put(
                ApiConstants.KEY_UTM_MEDIUM,
                UserSessionManager.getInstance(rootView.context).referrerUtmMedium
            )
            jsonObject.put(ApiConstants.KEY_PRODUCT_CODE, "3")
        } catch (e: Exception) {
            Logger3.logException(e)
        }

        // When offline, no request is sent and nothing is shown, so a retry started here stops
        // with retryCount still raised, and the next tap's chain starts counting from that value.
        if (NetworkUtils2.isConnected(rootView.context)) {
            sendSecondaryRequest(
                activity,
                getApiName(), jsonObject, authToken, ApiConstants.SETU_LINK_ENDPOINT, SetuResponse::class.java, true
            )
        }
    }

    /**
     * This is the first step of the chain: the TokenResponse comes back through onSuccess, which
     * calls fetchSetuLink with the token.
     */
    fun fetchAuthToken() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("GUserId", UserSessionManager.getInstance(rootView.context).userGid)

        } catch (e: Exception) {
            Logger3.logException(e)
        }
        if (NetworkUtils2.isConnected(rootView.context)) {

            sendRequest(
                activity,
                getApiName(), jsonObject, ApiConstants.AUTH_TOKEN_ENDPOINT, TokenResponse::class.java, true
            )
        }
    }


    /**
     * The prompt and the grid are shown only when the report has at least one preQualified entry;
     * an empty array hides both.
     */
    fun bindViews(rootView: View) {
        pqLayout = rootView.findViewById(R.id.pq_rv)
        pqText = rootView.findViewById(R.id.pq_text)
        // If no report is cached, this method changes nothing, and the views keep the visibility
        // set in the layout.
        val reportJson = CreditReportLoader.getInstance().reportJson
        if (reportJson != null) {
            // getJSONArray throws JSONException when the report has no preQualified key.
            val reportData = reportJson.getJSONArray("preQualified")
            if (reportData.length() > 0) {

                // Example: 2 credit card offers plus 1 personal loan offer gives 3, which is
                // formatted as "3" into prequalified_offer; a total of 0 falls back to the plain
                // prequalified_offers string.
                val alternateOffersCount = UserSessionManager.getInstance(rootView.context)
                    .getCcOfferCount() + UserSessionManager.getInstance(rootView.context)
                    .getPlOfferCount()
                if (alternateOffersCount > 0) {
                    pqText.text = rootView.context.getString(
                        R.string.prequalified_offer,
                        alternateOffersCount.toString()
                    )
                } else {
                    pqText.text = rootView.context.getString(R.string.prequalified_offers)
                }
                pqText.visibility = View.VISIBLE
                pqLayout.visibility = View.VISIBLE
                // Setup runs only in this non-empty branch, so productIds stays empty whenever the
                // prompt is hidden.
                setupProducts(reportData)
            } else {
                pqText.visibility = View.GONE
                pqLayout.visibility = View.GONE
            }

        }
    }

    /**
     * Calling this more than once appends the ids again, and the grid then shows duplicates.
     */
    fun setupProducts(reportData: JSONArray) {
        addProductIds(reportData)
        populateList(productIds)
    }

    fun populateList(productIds: ArrayList<Int>) {
        // Two columns laid out vertically, with no reversed order.
        val gridLayoutManager = GridLayoutManager(rootView.context, 2, RecyclerView.VERTICAL, false)
        pqLayout.layoutManager = gridLayoutManager

        // Each tap is dispatched on the product id. The when has no else branch, so an id without
        // a branch below does nothing.
        val adapter = CrPqAdapter(rootView.context, productIds, object : CrPqAdapter.ApplyProductListener {
            override fun onClick(productId: Int) {
                when (productId) {
                    // credit card
                    2 -> {

                        // The analytics event is logged before the login check, so it is recorded
                        // for logged-out taps as well.
                        val params = Bundle()
                        params.putInt("LenderId", 0)
                        params.putInt("LenderPosition", 0)
                        Analytics.logBundleEvent("Home", "CC", "Apply Now", params)

                        // A logged-out user is sent to login with deep-link and destination
                        // extras; a logged-in user goes straight to CCStepperActivity.
                        if (!UserSessionManager.getInstance(rootView.context).isLoggedIn()) {
                            val intent = Intent(
                                rootView.context, com.fenlanix.android.login.ui.activity.LoginActivity::class.java
                            )
                            intent.putExtra(
                                "wzrk_dl",
                                "credit-card"
                            )

                            intent.putExtra(
                                "destination", "com.fenlanix.android.cc.CCNewActivity"
                            )
                            intent.putExtra(
                                ApiConstants.KEY_SOURCE_ID, AppUtils.notificationIds.get("NO_LOGIN_BAN")
                            )
                            intent.putExtra("DeepLink", "https://www.loanapp.example/credit-card")
                            rootView.context.startActivity(intent)

                        } else {


                            val intent = Intent(rootView.context, CCStepperActivity::class.java)
                            intent.putExtra(
                                "User_Landing_Source",
                                "Generic"
                            )
                            intent.putExtra(
                                ApiConstants.KEY_SOURCE_ID, AppUtils.notificationIds.get("HP_Button")
                            )
                            intent.putExtra(
                                "utm_source",
                                "HP_Button"
                            )
                            intent.putExtra("DeepLink", "https://www.loanapp.example/credit-card")
                            rootView.context.startActivity(intent)

                        }
                    }

                    // personal loan
                    1 -> {
                        // The target intent is chosen by login state, and the extras set after the
                        // if apply to whichever intent was chosen.
                        var intent: Intent

                        if (UserSessionManager.getInstance(rootView.context).isLoggedIn) {

                            intent = Intent(rootView.context, PLActivity::class.java)
                            intent.putExtra(
                                "User_Landing_Source",
                                "Credit Report"
                            )

                        } else {
                            intent =
                                Intent(
                                    rootView.context,
                                    com.fenlanix.android.login.ui.activity.LoginActivity::class.java
                                )
                            intent.putExtra(
                                "wzrk_dl",
                                "https://loanapp.example/personal-loan"
                            )

                        }

                        intent.putExtra("type", "PL")
                        intent.putExtra(
                            "utm_source",
                            "HP_Button"
                        )
                        rootView.context.startActivity(intent)
                    }

                    // EMI calculator
                    7 -> {
                        if (UserSessionManager.getInstance(rootView.context).isLoggedIn()) {

                            // This null check only guards the logged-in branch; the logged-out
                            // branch below uses a safe call instead.
                            if (rootView.context != null) {
                                val intent = Intent(rootView.context, EmiCalActivity::class.java)
                                rootView.context.startActivity(intent)
                            }
                        } else {
                            val intent = Intent(
                                rootView.context, LoginActivity::class.java
                            )
                            rootView.context?.startActivity(intent)
                        }
                    }

                    // gold loan
                    5 -> {
                        // The event is logged before the login check, so every tap records it.
                        Analytics.logEvent(
                            "Personal Loan",
                            "C_BUTTON_NH_GL_APPLYNOW",
                            ""
                        )
                        var intent: Intent
                        if (UserSessionManager.getInstance(rootView.context).isLoggedIn) {
                            intent = Intent(rootView.context, GoldLoanActivity::class.java)
                        } else {
                            intent =
                                Intent(rootView.context, LoginActivity::class.java)
                            intent.putExtra(
                                "wzrk_dl",
                                "https://loanapp.example/gold-loan"
                            )

                        }

                        intent.putExtra("type", "GL")
                        intent.putExtra(
                            "utm_source",
                            "HP_Button"
                        )
                        rootView.context.startActivity(intent)
                    }

                    // bill payments
                    6 -> {
                        if (UserSessionManager.getInstance(rootView.context).isLoggedIn) {

                            Analytics.logUtmEvent(
                                "Pay_Bills",
                                "Homescreen",
                                null,
                                UserSessionManager.getInstance(rootView.context).referrerUtmMedium,
                                UserSessionManager.getInstance(rootView.context).referrerUtmSource
                            )
                            // This starts the token-then-link chain handled in onSuccess, and the
                            // web view opens only if a link comes back.
                            fetchAuthToken()
                        } else {
                            // The entry point is recorded only when the host context is
                            // HomeActivityNew; any other host goes straight to login without it.
                            if (rootView.context is HomeActivityNew) {
                                (rootView.context as HomeActivityNew).setPressedEntryPoint(true)
                                (rootView.context as HomeActivityNew).setEntryPointName("Homescreen")
                            }

                            val intent = Intent(rootView.context, LoginActivity::class.java)
                            rootView.context?.startActivity(intent)
                        }
                    }

                    // brand offers
                    8 -> {
                        // The event is logged on every tap, including when the host is not
                        // HomeActivityNew and nothing else happens.
                        val params = HashMap<String, Any>()
                        params["Product Category"] = "CR_PQ"
                        Analytics.logMapEvent(
                            "mtuzo_card",
                            params,
                            rootView.context
                        )
                        // Only acts when the context is HomeActivityNew; other hosts do nothing
                        // here.
                        if (rootView.context is HomeActivityNew) {
                            (rootView.context as HomeActivityNew).brandOfferRedirectionCheck()
                        }
                    }
                }
            }


        })
        pqLayout.adapter = adapter
    }

}
