/*
 * Builds a banner card whose text, icon and tap action depend on widgetType: 0 opens the
 * application tracker, 1 shows the cached credit score and opens the credit report, and 2 logs an
 * analytics event and opens redirectionUrl. The host calls getView, which inflates the binding,
 * sizes the card, stores rootView and then runs initialization. The open methods and getData rely
 * on rootView and widgetBinding being set by that sequence. For type 1, getData copies cached
 * credit details from PrefsUtil into creditReportBureauDetails, fills the score, change and bureau
 * logo, and the click handler reads that object.
 */
package unnamed

import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.fenlanix.android.R
import com.fenlanix.android.activity.WebViewActivityPL
import com.fenlanix.android.applicationTrackerNew.ApplicationTrackerActivity
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.model.login.CreditReportBureauDetails
import kotlin.math.abs
import androidx.core.content.ContextCompat

/**
 * A widgetType other than 0, 1 or 2 matches no branch in initialization, so the inflated layout
 * keeps its text and gets no click listener; sizeWidth only selects the width ratio below.
 */
class ProductBannerWidget(activity : Activity, var sectionId :Int, var category:String,sizeWidth:Boolean = false, widgetType :Int = 0, redirectionUrl:String = "")  : BaseApiFragment() {

    /**
     * Only getData fills this, so for widget types 0 and 2 it stays uninitialized; the type 1
     * click handler checks isInitialized before reading it.
     */
    lateinit var creditReportBureauDetails: CreditReportBureauDetails

    var lastScore = 0

    val redirectionUrl = redirectionUrl
    private val widgetType = widgetType

    var statusText : String = ""

    lateinit var    rootView: View
    lateinit var widgetBinding: WidgetBannerBinding

    /**
     * activity is inherited rather than declared here, and it is set before any view call because
     * getData, the click handlers and the open methods read prefs and start activities through it.
     */
    init {
        this.activity = activity
    }

    /**
     * Fraction of the available width given to the card: 1.0 by default and 0.92 when sizeWidth is
     * true, applied in setWidth.
     */
    private var widthRatio: Double = 1.0

    init {
        if (sizeWidth){
            widthRatio = 0.92
        }
    }

    /**
     * parent must be non-null because its context is used for inflation. The binding is inflated
     * without attaching to parent, and setWidth runs before rootView is assigned, so setWidth
     * reads widgetBinding.root instead.
     */
    override fun addCustomView(parent: ViewGroup?) {
        widgetBinding =  WidgetBannerBinding.inflate(LayoutInflater.from(parent!!.context))
        setWidth()
        rootView = widgetBinding.root
    }

    override fun getScreenName(): String {
        return  "TRACK_APPLICATION_BANNER_WIDGET"
    }

    /**
     * view must be non-null for every handled type because its context supplies the strings and
     * drawables; type 1 sets no icon here and leaves bannerIcon to getData, which picks it by
     * score.
     */
    override fun initialization(view: View?) {
        when(widgetType){
            0->{
                widgetBinding.titleText.setText(view!!.context.getString(R.string.track_your_application))
                widgetBinding.actionText.setText(view.context.getString(R.string.view_all))
                widgetBinding.bannerIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.track_app_new_ico))
                widgetBinding.bannerCard.setOnClickListener {
                    openApplicationTracker()
                }
            }
            1->{
                widgetBinding.titleText.setText(view!!.context.getString(R.string.your_credit_score))
                widgetBinding.actionText.setText(view.context.getString(R.string.view_details_small))
                // Runs before the listener is attached so the score, change and logo show as soon
                // as the view is built; getData catches and logs its own exceptions, so the
                // listener is still attached.
                getData()
                widgetBinding.bannerCard.setOnClickListener {
                    if (this::creditReportBureauDetails.isInitialized){
                        openCreditReport()
                    }
                }
            }
            2->{
                widgetBinding.titleText.setText(view!!.context.getString(R.string.lamf_title))
                widgetBinding.actionText.setText(view.context.getString(R.string.know_more_cap))
                widgetBinding.bannerIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.lamf_icon))
                widgetBinding.bannerCard.setOnClickListener {
                    // A blank redirectionUrl makes the tap do nothing, not even the analytics
                    // event.
                    if (redirectionUrl.isNotBlank()){
                        var params: HashMap<String, Any?> = HashMap<String, Any?>()
                        // Lead source params from prefs are merged into the event properties, and
                        // the section is added before the event is logged.
                        var props =  SpanTextFormatter().putLeadSourceParams(params,PrefsUtil.getPrefs(activity))
                        props.put("Section","App Carousel");
                        Analytics.logEvent("LAMF_Entrypoint_Clicked",props)

                        var url = redirectionUrl
                        // "ext_" marks a URL that is opened as an intent URI instead of in the web view
                        if (url.trim().startsWith("ext_")) {
                            url = url.trim().removePrefix("ext_")
                            try {
                                // The trimmed URL, with its prefix removed, is parsed with the
                                // intent URI scheme; a parse failure falls into the catch below.
                                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                if (intent != null) {
                                    // BROWSABLE is added and the component and selector are
                                    // cleared, so the target is resolved from the intent's action
                                    // and data rather than from a class named inside the URI. The
                                    // AND with the inverted mask removes any URI grant flags that
                                    // the string carried.
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    intent.component = null
                                    intent.selector = null
                                    intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                                    activity.startActivity(intent)
                                }
                            } catch (e: Exception) {
                                // A failing startActivity also lands here because it sits inside
                                // the try, so in both cases the web view receives the stripped
                                // URL.
                                val intent = Intent(activity, WebViewActivityPL::class.java)
                                intent.putExtra("loadUrl", url)
                                activity.startActivity(intent)
                            }
                        } else {
                            // URLs without the prefix go to the web view unchanged and untrimmed,
                            // under the "loadUrl" extra.
                            val intent = Intent(activity, WebViewActivityPL::class.java)
                            intent.putExtra("loadUrl", redirectionUrl)
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only type 1 reports 48; types 0 and 2, and any other value, report 46.
     */
    override fun getWidgetType(): Int {
        return if(widgetType==1) {
            48
        } else{
            46}
    }

    /**
     * Order matters: addCustomView must run first because initialization and every later method
     * read widgetBinding and rootView, which are lateinit and throw if read before they are
     * assigned.
     */
    override fun getView(parent: ViewGroup?): View {
        addCustomView(parent)
        initialization(rootView)
        return rootView
    }



    /**
     * Starts the tracker with a Homepage landing source. It uses the stored activity when set;
     * otherwise it casts the root view's context to Activity, which requires that context to be
     * one.
     */
    fun  openApplicationTracker(){
        val context: Context = rootView.context
        val subPartnerIntent = Intent(context, ApplicationTrackerActivity::class.java)
        subPartnerIntent.putExtra("User_Landing_Source","Homepage")
        if (activity != null) {
            activity.startActivity(subPartnerIntent)
        } else {
            (rootView.context as Activity).startActivity(subPartnerIntent)
        }
    }


    /**
     * Needs creditReportBureauDetails to be initialized, which the click handler checks. Each of
     * its fields is copied into an intent extra, and CRActivity.pendingCrFormRedirect is set to
     * true before the activity starts.
     */
    fun openCreditReport(){
        val context: Context = rootView.context
        val subPartnerIntent = Intent(context, CRActivity::class.java)
        subPartnerIntent.putExtra("utm_source", "CreditReportHome")
        subPartnerIntent.putExtra("score", creditReportBureauDetails.score)
        subPartnerIntent.putExtra("sourceImage", creditReportBureauDetails.sourceImage)
        subPartnerIntent.putExtra("sourceName", creditReportBureauDetails.sourceName)
        subPartnerIntent.putExtra("source", creditReportBureauDetails.source)
        subPartnerIntent.putExtra("User_Landing_Source","Credit_Score_Banner_small")
        subPartnerIntent.putExtra("bureauSprtEml", creditReportBureauDetails.bureauSprtEml)
        subPartnerIntent.putExtra("reportDate", creditReportBureauDetails.reportDate)
        CRActivity.pendingCrFormRedirect=true
        if (activity != null) {
            activity.startActivity(subPartnerIntent)
        } else {
            rootView.context.startActivity(subPartnerIntent)
        }
    }

    /**
     * Width is the device width less 40 dp, times widthRatio. For example, on a 1080 px screen
     * where 40 dp is 110 px this gives 970, and with the 0.92 ratio 892.4, which is truncated to
     * 892 px.
     */
    fun setWidth(){
        val params = widgetBinding.bannerCard.layoutParams
        val context: Context = widgetBinding.root.context
        val r = getDeviceWidth(context) - dpToPxFromSystem(40)
        params.width = (r*widthRatio).toInt()
        widgetBinding.bannerCard.layoutParams = params
    }

    fun getDeviceWidth(context: Context): Int {
        val width: Int
        // From API 30 the current window bounds are used; older versions fall back to widthPixels
        // from the display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //API LEVEL 30
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowMetrics = windowManager.currentWindowMetrics
            width = windowMetrics.bounds.width()
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels
        }
        return width
    }

    /**
     * Two sources feed the banner. If the cached crDetails list is null or empty, the single-value
     * prefs (creditScore, crSourceName and so on) are copied into a new object; otherwise the last
     * list entry is used. Both branches show the score, choose a bureau logo and set bannerIcon
     * from getCreditScoreIcon. Any exception is logged, which can leave the views partly filled.
     */
    fun getData(){
        try {
            var list = PrefsUtil.getPrefs(activity).crDetails
            // Assigned before any view work, so a later exception still leaves an object that the
            // click handler can open.
            creditReportBureauDetails = CreditReportBureauDetails()
            if(list ==null || list.size==0){
                list = ArrayList<CreditReportBureauDetails>()
                creditReportBureauDetails.score=PrefsUtil.getPrefs(activity).creditScore
                creditReportBureauDetails.sourceName=PrefsUtil.getPrefs(activity).crSourceName
                creditReportBureauDetails.source=PrefsUtil.getPrefs(activity).crSource.toString()
                creditReportBureauDetails.sourceImage=PrefsUtil.getPrefs(activity).crSourceImage

                creditReportBureauDetails.reportDate=PrefsUtil.getPrefs(activity).crReportDate
                widgetBinding.scoreText.setText(creditReportBureauDetails.score)


                // A source that parses to 8 gets the bundled experian_white logo. Otherwise the
                // image URL from prefs is checked: a null URL, or one containing "experian" in any
                // letter case, also uses the bundled logo, and any other URL is loaded by Picasso
                // into bureauLogo.
                if(creditReportBureauDetails.source.isNotEmpty() && AppUtils.parseIntSafeAlt(creditReportBureauDetails.source) == 8 ){
                    widgetBinding.bureauLogo.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.experian_white
                    ))
                }
                else{
                    val imageUrl = PrefsUtil.getPrefs(rootView.context).crSourceImage
                    if(imageUrl == null || imageUrl.lowercase().contains("experian")) {
                        widgetBinding.bureauLogo.setImageDrawable(ContextCompat.getDrawable(rootView.context,
                            R.drawable.experian_white
                        ))
                    } else {
                        val sourceImage: Picasso = Picasso.get()
                        val loader: RequestCreator = sourceImage.load(imageUrl)
                        loader.into(widgetBinding.bureauLogo)
                    }
                }
                list.add(creditReportBureauDetails)
                val creditScore = AppUtils.parseIntSafeAlt(creditReportBureauDetails.score)
                // parseIntSafeAlt turns the score string into the Int that selects the icon band;
                // for example, "720" maps to cr_average.
                widgetBinding.bannerIcon.setImageDrawable(ContextCompat.getDrawable(activity,getCreditScoreIcon(creditScore )))
            }
            else {
                // The last entry of the list is treated as the current report, and its fields are
                // copied one by one into the shared object.
                creditReportBureauDetails.score=list[list.size - 1].score
                creditReportBureauDetails.sourceName=list[list.size - 1].sourceName
                creditReportBureauDetails.source=list[list.size - 1].source
                creditReportBureauDetails.sourceImage=list[list.size - 1].sourceImage
                creditReportBureauDetails.reportDate=list[list.size - 1].reportDate

                widgetBinding.scoreText.setText(list[list.size - 1].score)

                if(PrefsUtil.getPrefs(activity).scoreDiff!=null || PrefsUtil.getPrefs(activity).scoreDiff!="" || list[list.size - 1].score!="" ){
                    val diff1 = PrefsUtil.getPrefs(activity).scoreDiff
                    // For example, a scoreDiff of "12" shows "12pt" in green with an up arrow, and
                    // "-7" is made positive by abs and shows "7pt" in red with a down arrow. A
                    // diff of 0 hides the text with INVISIBLE, which keeps its layout space.
                    var diff = AppUtils.parseIntSafeAlt(diff1)
                    widgetBinding.scoreChangeText.visibility = View.VISIBLE
                    if (diff > 0) {
                        widgetBinding.scoreChangeText.text = diff1 + "pt"
                        widgetBinding.scoreChangeText.setTextColor(Color.parseColor("#18C439"))
                        widgetBinding.scoreChangeText.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(activity,
                                R.drawable.ic_baseline_arrow_upward_24_green
                            ), null, null, null
                        )
                    } else if (diff < 0) {
                        diff = abs(diff)
                        widgetBinding.scoreChangeText.text = "$diff" + "pt"
                        widgetBinding.scoreChangeText.setTextColor(Color.parseColor("#DC4B3E"))
                        widgetBinding.scoreChangeText.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(activity,
                                R.drawable.ic_baseline_arrow_red_downward_24
                            ), null, null, null
                        )
                    } else {
                        widgetBinding.scoreChangeText.visibility = View.INVISIBLE
                    }

                }

                // Applies the same logo rule as the other branch, but the image URL comes from the
                // list entry rather than from prefs.
                if(list[list.size - 1].source.isNotEmpty() && AppUtils.parseIntSafeAlt(list[list.size - 1].source) == 8 ){
                    widgetBinding.bureauLogo.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.experian_white))
                }
                else{
                    val imageUrl = list[list.size - 1].sourceImage
                    if(imageUrl == null || imageUrl.lowercase().contains("experian")) {
                        widgetBinding.bureauLogo.setImageDrawable(ContextCompat.getDrawable(rootView.context, R.drawable.experian_white))
                    } else {
                        val sourceImage: Picasso = Picasso.get()
                        val loader: RequestCreator = sourceImage.load(imageUrl)
                        loader.into(widgetBinding.bureauLogo)
                    }
                }

                val creditScore = AppUtils.parseIntSafeAlt(list[list.size - 1].score)
                widgetBinding.bannerIcon.setImageDrawable(ContextCompat.getDrawable(activity,getCreditScoreIcon(creditScore)))
            }
            // Both views become visible only if nothing above threw; after an exception they keep
            // their inflated visibility.
            widgetBinding.scoreText.visibility = View.VISIBLE
            widgetBinding.bureauLogo.visibility = View.VISIBLE
        }
        catch (ex: Exception) {
            Logger.logException(ex)
        }
    }

    /**
     * Bands by lower bound: below 300 gives cr_bad, 300 to 600 gives cr_poor, 601 to 749 gives
     * cr_average, 750 to 799 gives cr_good, and 800 and above gives cr_excellent. For example, 750
     * maps to cr_good and 600 maps to cr_poor.
     */
    fun getCreditScoreIcon(creditScore: Int): Int{

        if( creditScore>=300 && creditScore < 450) {
            return R.drawable.cr_poor
        }
        if( creditScore>=450 && creditScore < 601) {
            return R.drawable.cr_poor
        }
        if( creditScore>=601 && creditScore < 750) {
            return R.drawable.cr_average
        }
        if( creditScore>=750 && creditScore < 800) {
            return R.drawable.cr_good
        }
        if( creditScore>=800 && creditScore < 850) {
            return R.drawable.cr_excellent
        }
        if( creditScore>=850) {
            return R.drawable.cr_excellent
        }
        return R.drawable.cr_bad
    }


}
