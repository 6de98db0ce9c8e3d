/*
 * Shows a horizontal list of card ads and, on apply, opens the ad's product page in a web view.
 * getView inflates and binds the layout, hides the main container and sends a mode 1 request for
 * the user's ad list. onSuccess stores that list in response, parses ad descriptions from remote
 * config JSON and keeps the descriptions whose product ids appear in the server list. The
 * container is shown only when at least one description matches. Tapping apply sends a mode 2
 * request for that product and opens its URL, or shows a dialog when no URL comes back.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.activity.WebViewActivityPL
import com.fenlanix.android.components.TVInterSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.secureCcCustomAdsN.model.SecureCCAdsApiResponse
import com.fenlanix.android.secureCcCustomAdsN.model.SecureCCAdsApiSecModeResponse
import com.fenlanix.android.secureCcCustomAdsN.model.SecureCCAdsDescModel
import org.json.JSONObject
import java.util.ArrayList

/**
 * showLookingText decides whether the inner ads container is shown, and hasApplied picks the title
 * text. Both can be replaced later through updateState.
 */
class SecureCcAdsWidget(
    private val activity: Activity,
    private var showLookingText: Boolean = false,
    private var hasApplied: Boolean = false
) : BaseApiFragment() {

    /**
     * Both request modes use this same tag, so onSuccess tells their replies apart by response
     * class, not by tag.
     */
    private val tag = "secureCCAds"
    private var widgetView: View? = null
    private var recyclerView: RecyclerView? = null
    private var mainContainer: LinearLayout? = null
    private var adsContainer: LinearLayout? = null
    private var titleView: TVInterSemiBold? = null
    /**
     * Set by the mode 1 callback and read later by filterAds. A reply with no entries leaves the
     * earlier value in place.
     */
    private var response: SecureCCAdsApiResponse? = null

    /**
     * The order matters: initialization reads the widgetView that addCustomView has just set, and
     * the views must be bound before any callback touches them. The non-null assertion relies on
     * addCustomView having assigned the view.
     */
    override fun getView(parent: ViewGroup?): View {
        addCustomView(parent)
        initialization(widgetView)
        fetchAds()
        return widgetView!!
    }

    override fun getWidgetType(): Int = 24
    override fun getScreenName(): String = "SECURE_CC_ADS_WIDGET"

    override fun addCustomView(parent: ViewGroup?) {
        // A null parent throws here. The view is inflated with no root, so it is not attached to
        // the parent.
        widgetView = View.inflate(parent!!.context, R.layout.secure_cc_ads_widget, null)
    }

    override fun initialization(rootView: View?) {
        recyclerView = rootView!!.findViewById(R.id.rvSecureAds)
        mainContainer = rootView.findViewById(R.id.llWidgetMainContainer)
        adsContainer = rootView.findViewById(R.id.llCCAds)
        titleView = rootView.findViewById(R.id.tvHeadTitleField)
        // The container stays hidden until filterAds finds at least one matched ad.
        mainContainer?.visibility = View.GONE
    }

    /**
     * The text is refreshed at once only while the widget is visible. Otherwise the stored flags
     * take effect when filterAds calls updateLookingText.
     */
    fun updateState(showLooking: Boolean, hasApplied: Boolean) {
        this.showLookingText = showLooking
        this.hasApplied = hasApplied
        if (mainContainer?.visibility == View.VISIBLE) updateLookingText()
    }

    /**
     * Example: showLookingText true with hasApplied true gives the "another card" title, and with
     * hasApplied false the "still looking" title. When showLookingText is false, only the inner
     * ads container is hidden; the main container is left as it is.
     */
    private fun updateLookingText() {
        if (showLookingText) {
            adsContainer?.visibility = View.VISIBLE
            val title = if (hasApplied) activity.getString(R.string.looking_for_another_cc) else activity.getString(
                R.string.still_looking_for_a_credit_card
            )
            titleView?.text = title
        } else {
            adsContainer?.visibility = View.GONE
        }
    }

    /**
     * With no network, no request is sent and the widget stays hidden.
     */
    private fun fetchAds() {
        val url = ApiKeys.SECURE_CC_ADS_URL
        val params = JSONObject()
        params.put("GUserid", PrefsUtil.getInstance(activity).userGid)
        params.put("mode", "1")
        params.put("pageName", "android")
        if (NetworkUtils.isNetworkAvailable(widgetView?.context)) {
            hitApiRequest(
                tag,
                params,
                url,
                SecureCCAdsApiResponse::class.java,
                false
            )
        }
    }

    /**
     * Mode 2 carries the chosen product id, and its reply arrives as
     * SecureCCAdsApiSecModeResponse.
     */
    private fun fetchSecureModeAd(productId: String) {
        val url = ApiKeys.SECURE_CC_ADS_URL
        val params = JSONObject()
        params.put("GUserid", PrefsUtil.getInstance(activity).userGid)
        params.put("mode", "2")
        params.put("pageName", "android")
        params.put("CCAdsProductId", productId)
        if (NetworkUtils.isNetworkAvailable(widgetView?.context)) {
            hitApiRequest(
                tag,
                params,
                url,
                SecureCCAdsApiSecModeResponse::class.java,
                false
            )
        }
    }

    override fun onSuccess(baseResponse: BaseResponse?) {
        super.onSuccess(baseResponse)
        when (baseResponse) {
            is SecureCCAdsApiResponse -> {
                // A null or empty list hides the widget without touching remote config.
                if (baseResponse.data != null && baseResponse.data!!.size > 0) {
                    response = baseResponse
                    loadFromRemoteConfig()
                } else {
                    mainContainer?.visibility = View.GONE
                }
            }

            is SecureCCAdsApiSecModeResponse -> {
                // Only the first entry is used, and its URL must be non-null and non-empty. The
                // URL is trimmed before opening. In every other case a dialog shows the server's
                // message, or a generic fallback when that message is missing.
                if (baseResponse.data != null && baseResponse.data!!.size > 0 && baseResponse.data!![0].CCAdsProductUrl != null && baseResponse.data!![0].CCAdsProductUrl!!.isNotEmpty()) {
                    openWebView(baseResponse.data!![0].CCAdsProductUrl!!.trim())
                } else {
                    AlertDialogHelper.showMessageDialog(
                        activity,
                        "Success",
                        baseResponse.info?.message
                            ?: activity.getString(R.string.something_went_wrong),
                        "ok"
                    )
                }
            }
        }
    }

    override fun onError(data: BaseResponse?) {
        super.onError(data)
        // Any failed request hides the widget, whichever mode it was. This includes a failed mode
        // 2 request sent after the ads were already shown.
        mainContainer?.visibility = View.GONE
    }


    /**
     * Unparseable JSON becomes null, which is treated the same as an empty description list and
     * hides the widget. The first description, or null, is logged either way.
     */
    private fun loadFromRemoteConfig() {
        val remoteConfigString = RemoteConfigManager.getInstance().secureCcAdsDescription
        val model: SecureCCAdsDescModel? = try {
            Gson().fromJson(remoteConfigString, SecureCCAdsDescModel::class.java)
        } catch (e: Exception) {
            null
        }
        if (model != null && model.data != null && model.data!!.isNotEmpty()) {
            filterAds(model.data!!)
        } else {
            setContainerVisible(false)
        }
        val msg = "here from fire base ${model?.data?.firstOrNull()}"
        Logger2.log(tag, msg)
    }


    /**
     * Every server item is compared with every description by product id, ignoring case. Matches
     * are kept in server order, then description order. Example: server ids [A, b] with
     * descriptions [a, B, c] give [a, B]. If the server repeats an id, the matching description is
     * added twice. If response is null, nothing matches and the widget is hidden.
     */
    private fun filterAds(allData: ArrayList<SecureCCAdsDescModel.DescModelDataModel>) {
        val matchedList = ArrayList<SecureCCAdsDescModel.DescModelDataModel>()

        response?.data?.let { serverList ->
            for (sObj in serverList) {
                for (mObj in allData) {
                    val isMatched =
                        sObj.CCAdsProductId.equals(mObj.CCAdsProductId, ignoreCase = true)

                    if (isMatched) {
                        matchedList.add(mObj)
                    }
                }
            }
        }
        // The title and inner container state are applied before the main container's visibility
        // is decided.
        updateLookingText()
        if (matchedList.isNotEmpty() && matchedList.size > 0) {
            setContainerVisible(true)
        } else setContainerVisible(false)
        // The adapter is set even for an empty list, which replaces any earlier items.
        setupRecyclerView(matchedList)
    }


    private fun setupRecyclerView(list: ArrayList<SecureCCAdsDescModel.DescModelDataModel>) {
        val horizontalLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.setLayoutManager(horizontalLayoutManager)
        // The product id is trimmed before it is sent in the mode 2 request.
        val adapter = SecureCcAdsAdapter(activity, list, object : SecureCcAdsAdapter.ApplyClickListener {
            override fun onApply(productId: String) {
                fetchSecureModeAd(productId.trim())
            }
        })
        recyclerView?.setAdapter(adapter)
        androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(recyclerView)
    }

    /**
     * After starting the web view with its extras and a slide-up animation, this sends a broadcast
     * with a fixed action through BroadcastManagerHelper.
     */
    private fun openWebView(url: String) {
        Logger2.log(tag, "url is $url")
        val intent = Intent(activity, WebViewActivityPL::class.java)
        intent.putExtra("fromSecureCC", "true")
        intent.putExtra("loadUrl", url)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_up_dialog, 0)
        val notifyApplyIntent = Intent("homerefreshmtuzo")
        BroadcastManagerHelper.getInstance(activity).sendBroadcast(notifyApplyIntent)
    }

    private fun setContainerVisible(visible: Boolean) {
        if (visible) {
            mainContainer?.visibility = View.VISIBLE
        } else {
            mainContainer?.visibility = View.GONE
        }
    }


}
