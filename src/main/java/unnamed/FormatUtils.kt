package unnamed

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AlignmentSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.components.LollipopFixedWebView
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.model.OfferModel
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardDetails
import com.fenlanix.android.mtuzoffer.model.Card
import org.json.JSONException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FormatUtils {

    private val separators: ArrayList<String> = arrayListOf(" ", ",", "₹")

    /**
     * This is the value of `which` that makes pickNamePart return the first word; lastNameMode (1)
     * returns the last word, and any other number returns the name as given.
     */
    val firstNameMode: Int = 0

    private val lastNameMode: Int = 1

    var symbols: DecimalFormatSymbols = DecimalFormatSymbols(Locale("en", "US"))

    //remove any character which can cause parsing error in double
    fun parseAmount(str: String): Double {
        var amount = str
        for (mark in separators) {
            amount = amount.replace(mark, "")
        }
        // An empty string, or one made only of separators, parses as 0.0 instead of throwing.
        if (amount.isEmpty())
            amount = "0"
        return amount.toDouble()
    }

    fun markRequiredField(info: String, mContext: Context): Spanned {
        // Empty info gives an empty span. Otherwise only the first '*' is colored red, e.g.
        // "Name*" gets the span over index 4 to 5, and text without '*' comes back unstyled.
        if (!TextUtils.isEmpty(info)) {
            val asterisks = SpannableString(info)
            info.let {
                if (it.contains("*")) {
                    val indexAsterisks = it.indexOf("*")
                    asterisks.setSpan(
                            ForegroundColorSpan(mContext.resources.getColor(R.color.red_FF7171)), indexAsterisks, indexAsterisks + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            return asterisks
        } else
            return SpannableString("")
    }

    /**
     * Styles the first occurrence of spanText as a link in colorId with no underline. A tap
     * ignores spanText and opens the URL stored under "getStarted_tnc_url" in
     * DigitalGoldActivity.dgLandingData through openWebDialog, reading it at tap time. The span
     * only receives taps if the TextView showing it has a movement method such as
     * LinkMovementMethod.
     */
    fun makeClickableLink(context: Activity, info: String, spanText: String, colorId: Int): Spanned {
        if (!TextUtils.isEmpty(info)) {
            val tncLink = SpannableString(info)
            info.let {
                if (it.contains(spanText)) {
                    val indexClickable = it.indexOf(spanText)
                    tncLink.setSpan(object : ClickableSpan() {
                        override fun onClick(textView: View) {
                            val url = DigitalGoldActivity.dgLandingData.getString("getStarted_tnc_url")
                            openWebDialog(context, url)

                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // The super call applies the default link drawing, then the underline
                            // is switched off, leaving only the color to mark the link.
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    },
                            indexClickable,
                            indexClickable.plus(spanText.length),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    tncLink.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorId)),
                                    indexClickable,
                                    indexClickable.plus(spanText.length),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            return tncLink
        } else
            return SpannableString("")
    }


    /**
     * Makes only the first occurrence of spanText both colored and bold. Empty info gives an empty
     * span, and a missing spanText leaves the text plain.
     */
    fun colorAndBoldSpan(context: Context, info: String, spanText: String, colorId: Int): Spanned {
        if (!TextUtils.isEmpty(info)) {
            val spannedInfo = SpannableString(info)
            info.let {
                if (it.contains(spanText)) {
                    val index = it.indexOf(spanText)
                    spannedInfo.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, colorId)), index, index + spanText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannedInfo.setSpan(
                            StyleSpan(Typeface.BOLD),
                            index, index + spanText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannedInfo
        } else
            return SpannableString("")
    }

    fun pickNamePart(nameStr: String, which: Int): String {
        var name = nameStr
        if (name.trim().isEmpty())
            return ""
        // The name is split on single spaces without trimming, so " A B" yields "" in first mode
        // and "A B " yields "" in last mode, while "A B C" yields "A" or "C".
        val nameArr = name.split(" ")
        if (which == firstNameMode) {
            // A single word is returned whole in first mode; in last mode it is also its own last
            // element.
            if (nameArr.size > 1)
                name = nameArr[0]
        } else if (which == lastNameMode) {
            name = nameArr[nameArr.lastIndex]
        }
        return name
    }

    private fun canResolveIntent(intent: Intent, c: Context): Boolean {
        val packageManager = c.packageManager
        // resolveActivity returns null when no activity matches. MATCH_DEFAULT_ONLY limits the
        // match to activities accepting CATEGORY_DEFAULT, which are the ones an implicit
        // startActivity can launch.
        val list :Any? =
            packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list != null
    }

    //open this app's notification settings, falling back to the app details settings
    fun openNotificationSettings(context: Context) {
        val packageName = context.packageName
        // Links to this app's notification settings
        val intent = Intent()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        // If device does not have an activity that can handle this intent
        if (!canResolveIntent(intent, context)) {
            // Links to this app's details settings
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            // The details screen identifies the app from this package: URI rather than from the
            // extra set above.
            intent.data = Uri.parse("package:$packageName")
        }
        // NEW_TASK lets this start from a non-Activity Context such as an application context. The
        // fallback intent is not checked, so if neither screen resolves, startActivity throws
        // ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Callback for a tapped card; the details it receives may be null.
     */
    interface OfferClickListener {
        fun onOfferClick(cardDetails: CardDetails?)
    }

    /**
     * showRetryDialog calls this with the amount it was given, unchanged.
     */
    interface ItemSelectListener {
        fun onItemSelected(selectedDate: Double)
    }

    fun showRetryDialog(
            activity: Activity?,
            amount: Double,
            onItemSelect: ItemSelectListener
    ) {
        try {
            // activity!! throws NullPointerException for a null activity, and the JSONException
            // handler below does not catch it.
            val bottomSheetDialog =
                    BottomSheetDialog(activity!!, R.style.BottomSheetDialogTheme)

            val binding = DialogRetryBinding.inflate(LayoutInflater.from(activity))

            bottomSheetDialog.setContentView(binding.root)
            //either use directly skipCollapsed which will dismiss bottom sheet dialog directly or set state
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

            binding.warningIcon.visibility = View.VISIBLE

            binding.retryButton.text = activity.getString(R.string.retry)
            // Retry hands the original amount to the listener first, and only then closes the
            // sheet.
            binding.retryButton.setOnClickListener {
                (onItemSelect.onItemSelected(amount))
                bottomSheetDialog.dismiss()
            }

            // Back presses and outside taps don't close the sheet; Retry is the only way out set
            // up here.
            bottomSheetDialog.setCancelable(false)

            bottomSheetDialog.show()
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Tells the user that the payment for [quantity] grams is still being confirmed; closing the
     * sheet (button or back) runs [onDismiss] once.
     */
    fun showPaymentPendingDialog(activity: Activity, quantity: Double, onDismiss: () -> Unit) {
        val bottomSheetDialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
        val binding = DialogPaymentPendingBinding.inflate(LayoutInflater.from(activity))
        bottomSheetDialog.setContentView(binding.root)
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        binding.titleText.text = activity.getString(R.string.transaction_pending)
        // quantity is passed to the string resource as a format argument, so how many decimals
        // appear depends on that resource's format.
        binding.messageText.text = activity.getString(R.string.dg_payment_pending_message, quantity)
        binding.okButton.setOnClickListener { bottomSheetDialog.dismiss() }
        // The OK button only dismisses; onDismiss runs from this listener, so every way of closing
        // goes through the same callback.
        bottomSheetDialog.setOnDismissListener { onDismiss() }
        bottomSheetDialog.show()
    }

    //open the link in a full-screen web dialog, or externally if it is a PDF
    fun openWebDialog(context: Activity, url: String) {
        val dialogBuilder = AlertDialog.Builder(context, R.style.DialogBottom)

        val inflater = context.layoutInflater
        //this is what I did to added the layout to the alert dialog
        val layout = inflater.inflate(com.fenlanix.android.R.layout.layout_dialog_webview, null)

        dialogBuilder.setView(layout)
        val dialog: AlertDialog = dialogBuilder.create()
        // Outside taps don't close the dialog; the close button or a back press do.
        dialog.setCanceledOnTouchOutside(false)

        val btnClose: ImageView = layout.findViewById(R.id.backButton) as ImageView
        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
        val window: Window = dialog.window!!
        // Copying the window's current attributes first keeps the style's other settings; only
        // width and height are then widened to fill the screen.
        layoutParams.copyFrom(window.getAttributes())

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(layoutParams)

        val webView: LollipopFixedWebView = layout.findViewById(R.id.webview_offer_footnotes) as LollipopFixedWebView

        val webSettings: WebSettings = webView.settings

        webView.setClickable(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webView.isFocusableInTouchMode = true

        webSettings.javaScriptEnabled = true

        // This is a case-sensitive substring test: a URL with ".pdf" anywhere, even in its query,
        // goes to an external viewer, while ".PDF" loads in the WebView. An ACTION_VIEW that no
        // app can handle throws ActivityNotFoundException.
        if (url.contains(".pdf")) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
            dialog.dismiss()
            // The page-finished callback that hides LoadingDialog in the other branch never runs
            // for a PDF, so it is hidden here.
            LoadingDialog.hide()
        } else {
            webView.loadUrl(url)

            // Set right after loadUrl on the same thread, so it is in place before any page
            // callback can arrive.
            webView.webViewClient = DialogWebViewClient(
                    context,
                    dialog
            )

            webView.webChromeClient = WebChromeClient()

            webSettings.javaScriptEnabled = true

            dialog.show()

            // Shown after the dialog, and hidden by DialogWebViewClient.onPageFinished.
            LoadingDialog.show(context.getString(R.string.web_dialog_msg), context, true)
        }


        // Set in both branches; in the PDF branch the dialog is dismissed without being shown, so
        // this never fires there.
        btnClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    /** Hides the loading indicator once the page is in; a link followed inside it opens outside the app and closes the dialog. */
    class DialogWebViewClient(private val context: Context, private val dialog: AlertDialog?) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            LoadingDialog.hide()
        }

        /**
         * Returning true stops the WebView from loading the link itself, so only the page given to
         * loadUrl is shown in the app. Each later navigation it reports opens with ACTION_VIEW and
         * closes the dialog.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            dialog?.dismiss()
            return true
        }
    }

    //to check if notification is enabled or disabled from app settings
    fun isNotificationEnabled(context: Context): Boolean {
       // Reports the app-wide notification switch, not the state of single notification channels.
       return (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
    }

    //slide up animation
    fun animateSlideUp(view: View, duration: Long?) {
        // Starts the view 500 pixels (not dp) below its laid-out position and slides it to 0, so
        // the distance covered varies with screen density; a null duration means 700 ms.
        val animation = ObjectAnimator.ofFloat(view, "translationY", 500F, 0F)
        animation.duration = duration ?: 700
        // The view can be left INVISIBLE or GONE before calling; this listener shows it as the
        // animation starts.
        animation.addListener(ShowOnStartListener(view))
        animation.start()
    }

    //convert dp to pixel
    fun dpToPx(dp: Int): Int {
        // Uses the system display density, not a Context's, and truncates: 3 dp at density 2.75 is
        // 8.25, returned as 8.
        return (dp * Resources.getSystem().getDisplayMetrics().density).toInt()
    }

    //remove baseUrl from the url if it contains it
    fun stripBaseUrl(completeUrl: String): String {
        val baseUrl = AppConfig.baseUrl
        // The contains test ignores case but replace does not, so a URL matching baseUrl only
        // case-insensitively comes back unchanged. On an exact match every occurrence is removed,
        // e.g. baseUrl followed by "api/v1" becomes "api/v1".
        return if (completeUrl.contains(baseUrl, true))
            completeUrl.replace(baseUrl, "")
        else
            completeUrl
    }

    fun excludeOffers(
            crCardList: ArrayList<OfferModel>,
            excludeTenureArr: ArrayList<String>?
    ): ArrayList<OfferModel> {
        val excludeOfferArr = ArrayList<OfferModel>()

        // A null or empty exclude list returns crCardList itself rather than a copy. Otherwise a
        // new list is built, keeping the offers in their original order.
        if (excludeTenureArr != null && excludeTenureArr.size > 0) {
            crCardList.forEach {
                var isPresent = false
                for (ele in excludeTenureArr) {
                    // This is a substring match: card_number "4321_X" is dropped by "4321" or by
                    // "_X". An empty string in excludeTenureArr matches, and so drops, every
                    // offer.
                    if (it.card_number.contains(ele)) {
                        isPresent = true
                        break
                    }
                }
                if (!isPresent) {
                    excludeOfferArr.add(it)
                }
            }

        } else {
            return crCardList
        }

        return excludeOfferArr
    }

    /**
     * The cards for the offers screen: the saved cards (a JSON list of Card) and a card for each
     * credit-report card not saved yet, built as CardSelectionActivity.mergeOfferCards builds
     * them (number before "_", "AMEX" named "American Express").
     */
    fun getBankList(offerCards: ArrayList<OfferModel>, savedCardList: String?): ArrayList<Card> {
        val cards = ArrayList<Card>()
        if (!savedCardList.isNullOrEmpty()) {
            try {
                // Gson returns null for the JSON text "null", which the ?.let skips. Malformed
                // JSON throws and is only logged, leaving cards empty before the offers are added.
                Gson().fromJson<List<Card>>(savedCardList, object : TypeToken<List<Card>>() {}.type)
                    ?.let { cards.addAll(it) }
            } catch (e: Exception) {
                Logger3.logError(e)
            }
        }
        for (offerModel in offerCards) {
            // This is the part before the first "_", or the whole number if there is none.
            val last4 = offerModel.card_number.split("_")[0]
            // Matched ignoring case against saved and already added cards alike. So two offers
            // sharing that part give one card, and a saved number containing it, e.g. "XXXX4321"
            // for "4321", suppresses it.
            if (cards.none { it.cardNumber.contains(last4, ignoreCase = true) }) {
                val bankName = offerModel.bank_name
                val issuedBank = if (bankName.equals("AMEX", ignoreCase = true)) "American Express" else bankName
                cards.add(Card(MtuzoOfferActivity.userId, "", null, 1, issuedBank, last4, ""))
            }
        }
        return cards
    }

    //used to exclude cards whose number contains any of the given strings
    fun excludeCards(
            cardList: List<Card>,
            excludeCardArr: ArrayList<String>?
    ): List<Card> {
        val excludeCardArr2 = ArrayList<Card>()

        // Any empty input returns cardList itself. Otherwise a new list keeps, in order, the cards
        // whose cardNumber contains none of the strings; an empty string excludes every card.
        if (cardList.isNotEmpty() && excludeCardArr != null && excludeCardArr.isNotEmpty()) {
            cardList.forEach {
                var isPresent = false
                for (ele in excludeCardArr) {
                    if (it.cardNumber.contains(ele)) {
                        isPresent = true
                        break
                    }
                }
                if (!isPresent) {
                    excludeCardArr2.add(it)
                }
            }

        } else {
            return cardList
        }

        return excludeCardArr2
    }

    //converting HTML tag string into HTML
    fun fromHtml(text: String): Spanned {
        // FROM_HTML_MODE_LEGACY separates block elements with blank lines; this two-argument
        // overload needs API 24 or higher.
        @Suppress("DEPRECATION")
        val result = Html.fromHtml(
                text,
                Html.FROM_HTML_MODE_LEGACY
        )

        return result
    }

    //round up
    fun roundUpPrice(currentAmt: Double, goldUnits: Double, goldRate: Double ): Double {
        // Takes the larger of currentAmt and goldUnits × goldRate and rounds it up to at most two
        // decimals. For example, 2.5 units at 4001.123 is 10002.8075, giving 10002.81 unless
        // currentAmt is larger.
        val deciFrmt = DecimalFormat("#######.##", symbols)
        // UP rounds away from zero, so any remainder past the second decimal raises the amount,
        // e.g. 1.001 becomes 1.01.
        deciFrmt.roundingMode = RoundingMode.UP

        var calculatedAmt = (goldUnits * goldRate)

        val finalAmount =
                if (currentAmt.toDouble() > calculatedAmt)
                    deciFrmt.format(currentAmt)
                else
                    deciFrmt.format(calculatedAmt)


        return finalAmount.toDouble()

    }


    fun calculateGst(taxPercentage: Double, baseAmount: Double,isToRound :Boolean = true): Double {
        // The pattern keeps at most one decimal. With UP rounding, 3% of 1000.5 is 30.015,
        // returned as 30.1, or as 30.015 when isToRound is false.
        val deciFrmt = DecimalFormat("#########.#", symbols)
        deciFrmt.roundingMode = RoundingMode.UP

        val taxAmount = baseAmount * (taxPercentage/100)

        return if(isToRound)
            deciFrmt.format(taxAmount).trim().toDouble()
        else
            taxAmount

    }

    fun parseDate(strDate: String, dateFormat: String = "dd-MM-yyyy"): Date? {
        return try {
            // Uses the default locale and a lenient parser, so an out-of-range day such as
            // "32-01-2021" rolls into February; unparseable text gives null instead of an
            // exception.
            SimpleDateFormat(dateFormat,Locale.getDefault()).parse(strDate)
        } catch (e: Exception) {
          null
        }
    }

    //CONVERT 01JAN21 TO 01stJAN21
    fun withOrdinalSuffix(dateddMMMYYYYStr: String): String {
        val day = dateddMMMYYYYStr.trim()

        // lastTwoDigit takes everything after the first two characters, e.g. "JAN21".
        val lastTwoDigit = day.substring(2,day.length)
        val firstTwoDigit = day.substring(0,2)

        // The first two characters must be digits: a one-digit day like "1JAN21" makes digitToInt
        // throw IllegalArgumentException, and input shorter than two characters already fails at
        // substring.
        val digit1 = day[0].digitToInt()
        val digit2 = day[1].digitToInt()

        // A tens digit of 1 is tested first, so 11, 12 and 13 get "th". After that the units digit
        // picks "st", "nd" or "rd", e.g. "22MAR21" becomes "22ndMAR21" and "03MAR21" becomes
        // "03rdMAR21".
        val suffix = if (digit1 == 1)
            "th" // for 11, 12, 13 .. 1x
        else if (digit2 == 1)
            "st" // for 21, 31
        else if (digit2 == 2)
            "nd"
        else if (digit2 == 3)
            "rd"
        else
            "th" // for 4-9, 0

        return firstTwoDigit.plus(suffix).plus(lastTwoDigit)
    }

    //split name to firstname & last name
    fun splitName(name: String): HashMap<String, String> {
        val names = HashMap<String, String>()

        // Everything before the last word becomes the first name, e.g. "A B C" gives first "A B"
        // and last "C". A single word, or empty input, sets only the first-name key, so the
        // last-name key is then absent.
        val sName = name.trim().split(" ")

        if (sName.size > 1) {
            var firstName = ""
            sName.forEachIndexed { index, it ->
                if (index == sName.lastIndex) {
                    names[ApiConstants.lastName] = it
                } else {
                    // Each part is prefixed with a space; the trim below drops the leading one.
                    firstName = firstName.plus(" ").plus(it)
                }
            }
            names[ApiConstants.firstName] = firstName.trim()
        } else {
            names[ApiConstants.firstName] = name.trim()
        }

        return names
    }

    //total tax percent applied on gold buy price
    fun totalTaxPercent(data: ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData):Double
    {
        val taxK1 = data.tax1Perc
        val taxK2 = data.tax2Perc

        return if(taxK1 == null || taxK1.isEmpty()
                || taxK2 == null || taxK2.isEmpty())
            0.0
        else
            taxK1.trim().toDouble().plus(taxK2.trim().toDouble())
    }

    //align text start
    fun alignStart(text: String): SpannableString? {
        val res = SpannableString(text)
        // Aligns the whole text to the start edge of its layout direction. The result is never
        // null, and empty text gets a zero-length span.
        res.setSpan(
                AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
                0,
                res.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return res
    }

    //converting 03-02-21 to Feb'21
    fun toMonthYear(dateStr: String) :String{
        return try{
            val dateformat = "dd-MM-yyyy"

            // Both formatters use the default locale, so the month name follows the device
            // language, and the apostrophe always goes after the first three characters whatever
            // the name's length. "03-02-2021" becomes "Feb21" then "Feb'21". Any failure returns
            // dateStr unchanged.
            val dateformatter = SimpleDateFormat(dateformat)

            val date = dateformatter.parse(dateStr)
            val newFrmt = SimpleDateFormat("MMMyy")

            val newDate = newFrmt.format(date)
            val splitCount = newDate.substring(0,3)
            val imp = "'"
            val end = newDate.substring(3,newDate.length)

            splitCount+imp+end
        }
        catch (e: Exception){
            dateStr
        }

    }

    //capitalise the first letter of each word and lowercase the rest
    fun toTitleCase(text: String) :String{
        return try{
            val wordStr = text.split(" ")

            // Locale.ROOT keeps case mapping independent of the device language. An empty word,
            // from empty text or from repeated, leading or trailing spaces, makes s[0] throw. The
            // catch then returns the whole text unchanged, e.g. "hello  world".
            wordStr.mapIndexed { index, s ->
                s[0].toString().uppercase(Locale.ROOT)+
                        s.substring(1).lowercase(Locale.ROOT)

            }.joinToString(" ")

        }
        catch (e: StringIndexOutOfBoundsException){
            text
        }

    }

    fun getArrowDrawable(context: Context, returnsPercent: Double): Drawable
    {
        // A zero return counts as a gain and gets the up arrow; the !! throws if the drawable
        // can't be loaded.
        return if (returnsPercent >= 0){
            ContextCompat.getDrawable(context, com.fenlanix.android.R.drawable.profit_arrow_up_green)!!
        }
        else
        {
            ContextCompat.getDrawable(context, com.fenlanix.android.R.drawable.loss_arrow_down_red)!!
        }

    }

    fun getReturnColor(context: Context,returnAmount: Double): Int
    {
        // Zero uses the gain color, matching getArrowDrawable.
        return if (returnAmount >= 0){
            ContextCompat.getColor(context, com.fenlanix.android.R.color.radio_btn_text_color)
        }
        else
        {
            ContextCompat.getColor(context, com.fenlanix.android.R.color.red_FF7171)
        }

    }

    //profit and loss calculation
    //profit = (Current Market Price - buying price) * Quantity
    fun profit(currentGoldPrice: Double, currentCost: Double, currentGoldQty: Double): Double {
        // Both prices are per unit: price 5000, cost 4800 and quantity 2 give 400, and a fall in
        // price gives a negative result.
        return (currentGoldPrice.minus(currentCost)).times(currentGoldQty)
    }

    fun buildReturnsText(context: Context, currentGoldPrice: Double, currentCost: Double, currentGoldQty: Double, optSym: String = "1D"): String {
        val amountFormatter = AmountFormatter()

        var returnAmount = profit(currentGoldPrice, currentCost, currentGoldQty)

        // This equals (price − cost) / cost × 100. A zero cost or quantity makes it NaN or
        // infinite, which the DecimalFormat prints with its NaN or infinity symbol.
        var returnPercent = (returnAmount.div((currentCost).times(currentGoldQty))).times(100)

        // The sign is chosen before the values are made positive; zero gets no sign.
        val profitLossSymbol = when {
            returnAmount > 0 -> {
                "+"
            }
            returnAmount < 0 -> {
                "-"
            }
            else -> {
                ""
            }
        }

        //removing negative sign
        if (returnAmount < 0) {
            // Both are made positive so the formatters print magnitudes and the sign comes only
            // from profitLossSymbol. For example, cost 5000, price 4900 and quantity 2 give −200
            // and −2%, shown as "-", 200 and 2.
            returnAmount = -1 * returnAmount
            returnPercent = -1 * returnPercent
        }

        // template_returns receives, in order: the sign, the formatted amount, the percent (at
        // most two decimals, with DecimalFormat's default half-even rounding) and optSym, which is
        // "1D" by default.
        return context.getString(
                R.string.template_returns,
                profitLossSymbol,
                amountFormatter.formatAmount(returnAmount),
                DecimalFormat("###.##", symbols).format(returnPercent),
                optSym

        )
    }
}
