/*
 * Builds a digital gold gift form inside a parent view: a rupee amount field, recipient name and
 * mobile inputs, a three-column grid of preset amounts and a send button. The constructor inflates
 * the layout first, then initialization binds views, reads campaign and suggestion data from the
 * static DigitalGoldActivity landing JSON and installs the amount watcher. Each amount edit is
 * cleaned, converted to grams with the current goldRate, written back in formatted form,
 * validated, and used to refresh the gift card title. A suggestion tap writes the field through
 * setAmountFromSuggestion and records lastSuggestionAmount, so that a later manual edit to a
 * different value clears the highlight. sendGift runs the name, mobile, amount and own-number
 * checks, then passes a JSON payload to the ProceedListener.
 */
package unnamed

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.squareup.picasso.Picasso
import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import java.math.RoundingMode
import java.text.DecimalFormat
import org.json.JSONException
import org.json.JSONObject

/**
 * Gift form widget bound to one parent view. goldRate drives every rupee-to-gram conversion until
 * onGoldRateChanged replaces it. When gramsToGift is null, prefillGrams is derived from maxAmount
 * and the rate. The scroll container can be passed in or taken from the parent.
 */
class DigitalGoldGiftWidget(
    private val parentView: ViewGroup,
    goldRate: Double,
    gramsToGift: Double?,
    private val viewLifecycle: LifecycleOwner,
    private val proceedListener: ProceedListener,
    scrollView: NestedScrollView?,
    private val activity: Activity,
    listener: GiftEventListener?,
    private val iconUrlMap: HashMap<Int, String>?
) : BaseWidget() {

    private lateinit var widgetBinding: GiftWidgetBinding
    private lateinit var sendButton: ActionButton
    private lateinit var nameWidget: NameInputWidget
    private lateinit var mobileWidget: MobileNumberWidget
    private lateinit var giftCardContainer: RelativeLayout
    private lateinit var buttonContainer: RelativeLayout
    private lateinit var maxWeightField: TVInterBold
    /**
     * Assigned in init only after addCustomView and initialization have run, because it needs the
     * inflated root's context; showError and clearError swap the field background between this and
     * errorBackground.
     */
    private val activeBackground: Drawable
    private val errorBackground: Drawable
    private lateinit var priceInputField: TextInputEditText
    private lateinit var giftTitleField: TVInterRegular
    private var userName = "Guest"
    private var backgroundUrl: String? = null
    private lateinit var suggestionRecycler: RecyclerView
    private lateinit var suggestionAdapter: DGPreSugAdapter
    /**
     * Numeric value of the last tapped suggestion, stored as Double.toString (for example
     * "101.0"); null means no suggestion is currently treated as selected.
     */
    private var lastSuggestionAmount: String? = null
    /**
     * Set while a suggestion writes the amount field, so that resetIfChanged, called from the
     * synchronous text watcher, does not clear the selection that is being applied.
     */
    private var isApplyingSuggestion = false
    private var campaignActive = false
    private var minScratchAmount = ""
    private var goldRewardAmount = ""
    private var maxDigits = 14


    /**
     * Receives the latest recipient name under the key "name" from the name widget callback.
     */
    private val prefillData = HashMap<String?, String?>()

    private var jackpotBanner: JackpotBanner? = null

    private var weightEdited = false

    private val goldCalculator: AmountFormatter = AmountFormatter()
    private var amountDigitLimit: Int = 6
    private val minDecimals = 2

    private var integerPartLength: Int = 2
    private val weightDecimals = 1

    /**
     * validateAmount rejects amounts above maxAmount and amounts at or below minAmount;
     * initialization may replace minAmount with the remote config value.
     */
    private var maxAmount = 179999
    private var minAmount = 1
    /**
     * Fixed to true, so getValue returns amountText and initialization installs the amount field
     * click listener rather than writing maxWeightField.
     */
    private val isAmountMode = true

    private val currencySymbol = "₹"
    private val weightUnit = "gm"
    private val suggestions = ArrayList<String>()
    private val amountUtils: FormatUtils = FormatUtils()
    private var imageLoader: Picasso = ZSBaseApplication.getInstance().imageLoader

    /**
     * DecimalFormat groups by the last grouping interval in the pattern, which is three digits, so
     * 179999 prints as "179,999"; the init block sets DOWN rounding, so 12.349 prints as "12.34".
     */
    private val rateFormat: DecimalFormat =
        DecimalFormat("##,##,###.##", DigitalGoldActivity.decimalSymbols)
    private var goldRate = goldRate
    private val amountFormat: DecimalFormat =
        DecimalFormat("##,##,###.##", DigitalGoldActivity.decimalSymbols)
    private val weightFormat: DecimalFormat =
        DecimalFormat("##,##,###.#", DigitalGoldActivity.decimalSymbols)

    private var eventListener: GiftEventListener? = listener
    /**
     * Falls back to maxAmount divided by the rate, floored to one decimal: at a rate of 6000,
     * 179999 / 6000 = 29.9998, which gives 29.9.
     */
    private var prefillGrams = gramsToGift ?: floorToOneDecimal(maxAmount / goldRate)
    /**
     * Stays 0.0 unless dashboard data is present when the widget is constructed.
     */
    private var dailyTxnLimit = 0.0

    private var pendingClick = false
    private var scrollView: NestedScrollView? = null

    init {
        // Truncate rather than round, so a displayed rate, amount or weight never shows more than
        // the underlying value.
        rateFormat.roundingMode = RoundingMode.DOWN
        amountFormat.roundingMode = RoundingMode.DOWN
        weightFormat.roundingMode = RoundingMode.DOWN

        // Counts the digits before the decimal point of prefillGrams as printed by
        // Double.toString, for example 29.9 gives 2.
        integerPartLength = prefillGrams.toString().split('.')[0].length

        if (DigitalGoldActivity.dashboardData != null) {
            // Stores one less than the parsed per-day transaction limit.
            dailyTxnLimit =
                FormatUtils().parseAmount(DigitalGoldActivity.dashboardData!!.txnlimitperday!!) - 1
        }

        // Fall back to the parent when no scroll container was passed in
        if (scrollView != null) {
            this.scrollView = scrollView
        } else if (parentView.parent is NestedScrollView) {
            this.scrollView = parentView.parent as NestedScrollView
        }

        // Inflation must come first, because initialization and the drawable lookups below read
        // widgetBinding.
        addCustomView(parentView)
        initialization(parentView)

        activeBackground = ContextCompat.getDrawable(
            widgetBinding.getRoot().getContext(), R.drawable.rect_rounded_cur_new_dg_bg
        )!!
        errorBackground = ContextCompat.getDrawable(
            widgetBinding.getRoot().getContext(), R.drawable.rect_error_rounded_cur_new_dg_bg
        )!!

        // Uses the dashboard user's name when both the dashboard data and its UserName are
        // present; otherwise keeps "Guest".
        if (DigitalGoldActivity.dashboardData != null) {
            if (DigitalGoldActivity.dashboardData!!.UserName != null) {
                userName = DigitalGoldActivity.dashboardData!!.UserName!!
            } else {
                userName = "Guest"
            }
        } else {
            userName = "Guest"
        }

        // Names longer than 20 characters are cut to 17 characters plus "...", so a 25-character
        // first name displays as exactly 20 characters.
        var senderName = amountUtils.pickNamePart(userName, amountUtils.firstNameMode)
        if (senderName.length > 20) {
            senderName = senderName.substring(0, 17) + "..."
        }
        widgetBinding.tvSenderName.text = senderName
    }


    /**
     * Receives the gift payload built by sendGift. A JSONException thrown here propagates out of
     * sendGift before the loader-hide timer is posted.
     */
    interface ProceedListener {
        @Throws(JSONException::class)
        fun onProceed(data: JSONObject)
    }

    /**
     * Marker interface with no members; the constructor argument is only stored in eventListener.
     */
    interface GiftEventListener

    /**
     * Reads the cleaned field text and checks it against the bounds. With minAmount 1 and
     * maxAmount 179999, "1" fails, "2" passes, "179999" passes and "180000" fails. Empty text
     * reports "Enter Amount". The method returns true only in the in-range case and shows or
     * clears the error line to match.
     */
    private fun validateAmount(): Boolean {
        val value = this.amountText

        if (value.isNotEmpty()) {
            val num = value.toDouble()
            if (num > maxAmount) {
                // amountFormat renders the limit with grouping, for example "Max amount is ₹
                // 179,999".
                this.showError("Max amount is ₹ " + amountFormat.format(maxAmount))
            } else if (num <= minAmount) {
                this.showError("Please enter amount greater than ₹ $minAmount")
            } else {
                this.clearError()
                return true
            }
        } else {
            this.showError("Enter Amount")
        }
        return false
    }

    /**
     * Marks the field with the error background and shows the message under it.
     */
    private fun showError(message: String?) {
        widgetBinding.amountInputLayout.setBackground(errorBackground)
        widgetBinding.tvAmountError.setText(message)
        widgetBinding.tvAmountError.setVisibility(View.VISIBLE)
    }

    /**
     * Restores the normal background and empties the message text.
     */
    private fun clearError() {
        widgetBinding.amountInputLayout.setBackground(activeBackground)
        widgetBinding.tvAmountError.setText("")
        widgetBinding.tvAmountError.setVisibility(View.VISIBLE)
    }

    /**
     * Only suggestions that contain the rupee symbol change the field. For example, "₹ 101"
     * becomes 101.0, the field is set to "₹101", and an analytics event records the denomination
     * with Click_Source "Gift". A weight suggestion such as "1 gm" leaves the field untouched.
     */
    private fun setAmountFromSuggestion(`val`: String) {
        isApplyingSuggestion = true
        val finalAmount = `val`.trim()

        if (finalAmount.isEmpty()) {
            return
        }
        if (finalAmount.contains(currencySymbol)) {
            val numericVal =
                (finalAmount.replace(currencySymbol, "").trim()).toDouble()
            // setText fires the amount watcher synchronously, so the watcher reformats and
            // validates this value while isApplyingSuggestion is still true.
            priceInputField.setText(currencySymbol + formatAmount(numericVal))

            // Recorded after the field write, so resetIfChanged later compares manual edits
            // against this value.
            lastSuggestionAmount = numericVal.toString()
            val map = HashMap<String?, Any?>()
            map["Click_Source"] = "Gift"
            map["Denomination_Chosen"] = numericVal
            Analytics.logEvent("Denomination_Clicked", map)
            isApplyingSuggestion = false
        }
    }

    /**
     * Clears the highlighted suggestion once the typed amount differs numerically from it. The
     * input is ignored unless it contains the calculator prefix, and a cleaned value that is null
     * or empty counts as 0. For example, with "101.0" recorded, editing to 1011 clears the
     * selection, while re-entering 101 keeps it.
     */
    private fun resetIfChanged(input: String) {
        if (lastSuggestionAmount == null || isApplyingSuggestion) {
            return
        }

        val cleanInput = input.trim()
        if (cleanInput.isEmpty() || !cleanInput.contains(goldCalculator.prefix)) {
            return
        }

        val rawValue = goldCalculator.cleanAmount(cleanInput)
        val currentVal = if (rawValue == null || rawValue.isEmpty()) "0" else rawValue

        // Un-highlight the suggestion once the amount no longer matches it
        if (lastSuggestionAmount!!.toDouble() != currentVal.toDouble()) {
            // The adapter is read back from the recycler view, so this is whichever adapter
            // setupDGPreSugAdapter installed most recently.
            val adapter = widgetBinding.rvSuggestion.adapter as DGPreSugAdapter
            adapter.clearSelection()
            lastSuggestionAmount = null
        }
    }

    /**
     * Fills the name, mobile and amount in that order from the keys ReceiverName,
     * ReceiverMobileNumber and Amount. A missing key throws inside the try, the exception is
     * ignored, and the fields already filled keep their values. Setting the amount runs the full
     * text watcher path.
     */
    fun prefill(data: JSONObject) {
        try {
            nameWidget.preFillingData(data.getString("ReceiverName"))
            setMobileNumber(data.getString("ReceiverMobileNumber"))
            priceInputField.setText(data.getString("Amount"))
        } catch (e: Exception) {
        }
    }

    fun setMobileNumber(mobile: String) {
        mobileWidget.preFillingData(mobile)
    }

    /**
     * Truncates to at most two decimals with grouping, for example 101.0 gives "101" and 1500.759
     * gives "1,500.75".
     */
    fun formatAmount(value: Double): String {
        return amountFormat.format(value)
    }

    /**
     * Always makes the card visible. A non-null name is trimmed, reduced to its first-name part
     * and capped at 20 characters, and the sender label is rebuilt from userName the same way. A
     * null name leaves the sender label unchanged and fills the template with an empty recipient.
     */
    fun updateGiftTitle(name: String?) {
        giftCardContainer.setVisibility(View.VISIBLE)
        if (name != null) {
            var processedName = amountUtils.pickNamePart(name.trim(), amountUtils.firstNameMode)

            if (processedName.length > 20) {
                processedName = processedName.substring(0, 17) + "..."
            }
            var userNameList = amountUtils.pickNamePart(userName, amountUtils.firstNameMode)
            if (userNameList.length > 20) {
                userNameList = userNameList.substring(0, 17) + "..."
            }
            widgetBinding.tvSenderName.text = userNameList
            giftTitleField.text = widgetBinding.getRoot().getContext()
                .getString(R.string.dear_to_template, CardHelper().formatName(processedName))
        } else {
            giftTitleField.text =
                widgetBinding.getRoot().getContext().getString(R.string.dear_to_template, "")
        }
    }

    fun onSendClicked() {
        sendGift()
    }

    /**
     * Rebuilds the suggestion list from the landing JSON array "giftingSuggestionList_V2JP"; a
     * missing array throws JSONException before the list is touched.
     */
    @Throws(JSONException::class)
    fun loadSuggestions() {
        val giftList =
            DigitalGoldActivity.dgLandingData.getJSONArray("giftingSuggestionList_V2JP")

        if (!suggestions.isEmpty()) {
            suggestions.clear()
        }
        // The half-open range visits indices 0 through length - 1, so an empty array leaves the
        // list empty.
        for (i in 0..<giftList.length()) {
            val value = giftList.getString(i)
            suggestions.add(value)
        }

        setupDGPreSugAdapter()
    }

    /**
     * Creates a fresh adapter over the shared suggestions list each time it is called, including
     * from onGoldRateChanged. Taps are routed back to setAmountFromSuggestion.
     */
    private fun setupDGPreSugAdapter() {
        val selectionCallback: DenominationClickListener = object : DenominationClickListener {
            override fun onDenominationClicked(value: String) {
                setAmountFromSuggestion(value)
            }
        }

        suggestionAdapter = DGPreSugAdapter(
            widgetBinding.getRoot().getContext(), suggestions, selectionCallback,
            iconUrlMap
        )
        suggestionRecycler.setAdapter(suggestionAdapter)
    }

    /**
     * Divides the amount by the current rate and prints up to four decimals with no grouping. For
     * example, 101 at a rate of 6000 gives 0.016833, shown as "0.0168gm". A zero result leaves the
     * previous weight text in place.
     */
    fun updateWeight(rawAmount: Double) {
        weightEdited = true
        val nextGrams: Double = this.toGrams(rawAmount)
        val nextQty = DecimalFormat(
            "#######.####",
            DigitalGoldActivity.decimalSymbols
        ).format(nextGrams)


        if (nextQty == null || nextQty.isBlank()) return

        val cleanNextWeight = nextQty.replace(",", "")

        val totalWeight =
            cleanNextWeight.replace(currencySymbol.toRegex(), "").trim().toDouble()

        if (totalWeight > 0.0) {
            widgetBinding.tvGoldWeight.setText(nextQty + weightUnit)
        }
    }

    /**
     * Stores the new rate, shows it in the rate label, recomputes the weight for any amount
     * already entered, and rebuilds the suggestion adapter.
     */
    fun onGoldRateChanged(rate: Double) {
        this.goldRate = rate
        widgetBinding.tvGoldRate.text =
            this.widgetBinding.getRoot().getContext()
                .getString(R.string.gold_rate_per_miligram_template, rateFormat.format(this.goldRate))
        widgetBinding.tvGoldRate.visibility = View.VISIBLE

        if (this.amountText.length > 0) {
            val inputVal = this.amountText.toDouble()
            this.updateWeight(inputVal)
        }
        setupDGPreSugAdapter()
    }

    /**
     * Removes commas and the rupee symbol from the displayed amount, so "₹1,011" yields "1011"; a
     * null or empty field yields "".
     */
    val amountText: String
        get() = if (priceInputField.getText() == null
            || priceInputField.getText().toString().isEmpty()
        ) ""
        else priceInputField.getText().toString().replace(",", "").replace(
            currencySymbol.toRegex(),
            ""
        )
            .trim()

    /**
     * Reads the displayed weight, falling back to "0gm", and lets the calculator strip it down to
     * a number; sendGift sends this as Quantity.
     */
    val weightText: String
        get() {
            val g = widgetBinding.tvGoldWeight.getText()?.toString() ?: "0$weightUnit"
            return goldCalculator.cleanWeight(g)
        }

    /**
     * Inflates without attaching and then adds the root to the parent; a null parent throws at the
     * non-null assertion.
     */
    override fun addCustomView(parent: ViewGroup?) {
        widgetBinding = GiftWidgetBinding.inflate(
            LayoutInflater.from(parent!!.getContext())
        )
        parent.addView(widgetBinding.getRoot())
    }

    override fun getValue(): String? {
        return if (isAmountMode) this.amountText else this.weightText
    }

    /**
     * Runs once from the constructor after inflation. It loads the background image, reads the
     * campaign flags and optional jackpot banner, applies the configured minimum amount, and binds
     * the fields. It then builds the send button, name and mobile widgets, configures the amount
     * input and watcher, and finally loads suggestions.
     */
    override fun initialization(root: View?) {
        val amt = RemoteConfigManager.getInstance().dgMinAmount

        val landingData = DigitalGoldActivity.dgLandingData

        if (landingData.has("gift_background_img")) {
            backgroundUrl = landingData.getString("gift_background_img")
        }

        // A non-empty, valid URL is loaded with Picasso; any other value, including null, goes
        // through Glide.
        if (backgroundUrl != null && backgroundUrl!!.isNotEmpty() && AppUtils.isValidUrl(
                backgroundUrl
            )
        ) {
            val request = imageLoader.load(backgroundUrl)
            request.into(widgetBinding.ivGiftBackground)
        } else {
            val requestBuilder = Glide
                .with(widgetBinding.getRoot().getContext())
                .load(backgroundUrl?.let { Uri.parse(it) })

            requestBuilder.into(widgetBinding.ivGiftBackground)
        }

        // Read outside the try blocks, so a missing "dg_campaign_active" key throws out of the
        // constructor.
        campaignActive =
            DigitalGoldActivity.dgLandingData.getBoolean("dg_campaign_active")
        if (campaignActive) {
            minScratchAmount =
                DigitalGoldActivity.dgLandingData.getString("dg_assured_min_scratch")
        }

        // Falls back to "2000" when the reward key is missing or unreadable.
        try {
            goldRewardAmount =
                DigitalGoldActivity.dgLandingData.getString("dg_assured_gold_reward")
        } catch (e: JSONException) {
            goldRewardAmount = "2000"
        }

        try {
            // The banner is created at most once per widget and only while the campaign is active;
            // a blank message creates no banner.
            if (jackpotBanner == null && campaignActive) {
                val jackpotBuyGiftTicketText = DigitalGoldActivity.dgLandingData
                    .getString("buy_jackpot_tickets_msg")

                val jackpotBuyGiftTicketImageUrl = DigitalGoldActivity.dgLandingData
                    .getString("buy_jackpot_tickets_image")

                if (jackpotBuyGiftTicketText != null && jackpotBuyGiftTicketText.isNotEmpty()) {
                    jackpotBanner =
                        JackpotBanner(
                            widgetBinding.llTopLayout,
                            jackpotBuyGiftTicketText,
                            jackpotBuyGiftTicketImageUrl,
                        )
                }
            }
        } catch (e: Exception) {
            // Fall back to bundled landing data and retry
            DigitalGoldActivity.dgLandingData =
                JSONObject("{\n" +
                        "  \"dg_landing_splash\": [\n" +
                        "    {\n" +
                        "      \"image\": \"https://cdn.examplefin.example/images/mobile/android/Fly/dg_second.png\",\n" +
                        "      \"title\": \"Gift Gold To Earn Rewards\",\n" +
                        "      \"subtitle\": \"Earn assured rewards in digital gold by gifting gold worth ₹50 or above to your loved ones online.\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"image\": \"https://cdn.examplefin.example/images/mobile/android/Fly/dg_first.png\",\n" +
                        "      \"title\": \"Build Wealth For Your Future\",\n" +
                        "      \"subtitle\": \"Start investing in your future with 24K, 99.9% pure digital gold, for as low as ₹1.\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"image\": \"https://cdn.examplefin.example/images/mobile/android/Fly/dg_third.png\",\n" +
                        "      \"title\": \"Cash Out Anytime\",\n" +
                        "      \"subtitle\": \"Instant payout to your bank account whenever you choose to sell your gold.\"\n" +
                        "    }\n" +
                        "  ],\n" +
                        "  \"animated_landing_splash\": [\n" +
                        "    {\n" +
                        "      \"image\": \"https://cdn.examplefin.example/images/mobile/android/digital_gold/dg_onboarding_screen1.gif\",\n" +
                        "      \"title\": \"Secure Your Future in Gold\",\n" +
                        "      \"subtitle\": \"Gold prices have grown DOUBLE in the last 5 years! ₹35,220 in 2019 to ₹64,820 in 2024\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"image\": \"https://cdn.examplefin.example/images/mobile/android/digital_gold/dg_onboarding_screen2.gif\",\n" +
                        "      \"title\": \"Instant Gold Purchases\",\n" +
                        "      \"subtitle\": \"Affordable Gold investments at your fingertips! Buy 24K, 99.9% pure Gold worth ₹1 to ₹1.5 Lakhs.\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"image\": \"https://cdn.examplefin.example/images/mobile/android/digital_gold/dg_onboarding_screen3.gif\",\n" +
                        "      \"title\": \"Complete Control of your Gold\",\n" +
                        "      \"subtitle\": \"No making charges, no hassle!\\nBuy and sell Gold anytime and keep track of your investments.\"\n" +
                        "    }\n" +
                        "  ],\n" +
                        "  \"dg_assured_min_scratch\": 50,\n" +
                        "  \"dg_assured_gold_reward\": 2000,\n" +
                        "  \"getStarted_tnc_url\": \"https://api.examplefin.example/html/digigold-tnc.html\",\n" +
                        "  \"giftingSuggestionList\": [\n" +
                        "    \"\u20B9 21\",\n" +
                        "    \"\u20B9 101\",\n" +
                        "    \"\u20B9 501\"\n" +
                        "  ],\n" +
                        "  \"buyingSuggestionList\": [\n" +
                        "    \"\u20B9 10\",\n" +
                        "    \"\u20B9 100\",\n" +
                        "    \"\u20B9 1000\",\n" +
                        "    \"0.1 gm\",\n" +
                        "    \"1 gm\",\n" +
                        "    \"10 gm\"\n" +
                        "  ],\n" +
                        "  \"dg_max_scratch_cards\": 100,\n" +
                        "  \"dg_campaign_active\": true,\n" +
                        "  \"buy_rewards_campaign\": true,\n" +
                        "  \"buy_rewards_min_amount\": 49,\n" +
                        "  \"buy_win_assured_msg\": \"Buy Digital Gold worth ₹50 or above, and win assured gold rewards up to ₹2,000.\",\n" +
                        "  \"gift_win_assured_msg\": \"Gift Digital Gold worth ₹50 or above, and win assured gold rewards up to ₹2,000.\",\n" +
                        "  \"reward_eligible_gift_msg\": \"Congratulations! Your purchase is eligible for a reward.\",\n" +
                        "  \"reward_eligible_buy_msg\": \"Congratulations! Your purchase is eligible for a reward.\",\n" +
                        "  \"gift_background_img\": \"https://cdn.examplefin.example/images/mobile/android/digital_gold/dg_gift_background.png\",\n" +
                        "  \"gold_trend_image\": \"https://cdn.examplefin.example/images/mobile/android/digital_gold/dg_trend_new_img.png\",\n" +
                        "  \"pay_status_check_timer\": 45,\n" +
                        "  \"dashboard_info_list\": [\n" +
                        "    \"Examplefin Gold allow investors to buy gold in small denominations, as low as ₹1\",\n" +
                        "    \"Gold prices have surged by 90% during the last five years.\",\n" +
                        "    \"Gold is a historically proven hedge against inflation. Its value never depreciates to zero.\",\n" +
                        "    \"Secure storage in gold vaults eliminates physical risks like theft or loss.\",\n" +
                        "    \"Invest in digital gold or sell anytime & anywhere at the tap of a finger.\"\n" +
                        "  ],\n" +
                        "  \"pricetrend_reset_timer_days\": 1,\n" +
                        "  \"buy_jackpot_tickets_msg\": \"Every ₹100 invested in Digital Gold, you will get 10 tickets to participate in Daily Jackpot.\",\n" +
                        "  \"giftingSuggestionList_V2JP\": [\n" +
                        "    \"\u20B9 21\",\n" +
                        "    \"\u20B9 101\",\n" +
                        "    \"\u20B9 501\"\n" +
                        "  ],\n" +
                        "  \"buyingSuggestionList_V2JP\": [\n" +
                        "    \"\u20B9 10\",\n" +
                        "    \"\u20B9 50\",\n" +
                        "    \"\u20B9 100\",\n" +
                        "    \"0.1 gm\",\n" +
                        "    \"1 gm\",\n" +
                        "    \"10 gm\"\n" +
                        "  ],\n" +
                        "  \"popularList_JP\": [\n" +
                        "    \"\u20B9 50\",\n" +
                        "    \"\u20B9 100\",\n" +
                        "    \"\u20B9 101\",\n" +
                        "    \"\u20B9 501\",\n" +
                        "    \"1 gm\",\n" +
                        "    \"10 gm\"\n" +
                        "  ],\n" +
                        "  \"buy_jackpot_tickets_image\": \"https://cdn.examplefin.example/images/mobile/android/jackpot/jp_buygift_tickets.png\"\n" +
                        "}")
            // Once the shared DigitalGoldActivity.dgLandingData has been replaced with the bundled
            // JSON, banner creation is retried against it. The replacement stays in place for
            // every later reader, including loadSuggestions at the end of this method. Exceptions
            // in this retry are not caught.
            if (jackpotBanner == null && campaignActive) {
                val jackpotBuyGiftTicketText = DigitalGoldActivity.dgLandingData
                    .getString("buy_jackpot_tickets_msg")

                val jackpotBuyGiftTicketImageUrl = DigitalGoldActivity.dgLandingData
                    .getString("buy_jackpot_tickets_image")

                if (jackpotBuyGiftTicketText != null && jackpotBuyGiftTicketText.isNotEmpty()) {
                    jackpotBanner =
                        JackpotBanner(
                            widgetBinding.llTopLayout,
                            jackpotBuyGiftTicketText,
                            jackpotBuyGiftTicketImageUrl,
                        )
                }
            }
        }

        // A configured value such as "10" raises minAmount to 10, so amounts of 10 or less are
        // then rejected.
        if (amt != null && !amt.isEmpty()) {
            minAmount = amt.trim().toString().toInt()
        }


        priceInputField = this.widgetBinding.tfAmountField
        giftCardContainer = this.widgetBinding.rlGiftingContainer
        this.giftTitleField = this.widgetBinding.tvGiftFromToField

        buttonContainer = widgetBinding.proceedBtnLayout

        this.suggestionRecycler = this.widgetBinding.rvSuggestion
        // Three columns with vertical scrolling, so suggestions fill rows of three.
        val layoutManager: GridLayoutManager = GridLayoutManager(
            this.widgetBinding.getRoot().getContext(),
            3,
            GridLayoutManager.VERTICAL,
            false
        )
        suggestionRecycler.setLayoutManager(layoutManager)

        // Send button
        sendButton = ActionButton(
            buttonContainer, this.widgetBinding.getRoot().getContext().getString(R.string.send_gift),
            object : ItemClickCallback {
                // The clicked value is ignored; every tap runs the full send flow.
                override fun onItemClicked(value: String) {
                    sendGift()
                }
            }
        )

        val container = widgetBinding.llFieldsLayout
        val context = this.widgetBinding.getRoot().getContext()

        // Each name change is stored in prefillData and immediately retitles the gift card.
        nameWidget = NameInputWidget(
            container, context.getString(R.string.dg_gift_recipients_hint_name_txt), null, false,
            object : NameInputWidget.NameChangeListener {
                override fun onNameChanged(name: String) {
                    prefillData.put("name", name)
                    updateGiftTitle(name)
                }
            },
            scrollView
        )

        // A mobile change only refreshes the card title, using the name currently in the name
        // widget.
        mobileWidget = MobileNumberWidget(
            container, context.getString(R.string.dg_gift_mobile_hint_txt), " ",
            object : MobileNumberWidget.Callback {
                override fun onMobileChanged(mobile: String) {
                    updateGiftTitle(nameWidget.getValue())
                }
            }, scrollView
        )

        mobileWidget.preFillingData("")
        widgetBinding.tvGoldRate.setText(
            this.widgetBinding.getRoot().getContext().getString(
                R.string.gold_rate_per_miligram_template,
                rateFormat.format(goldRate)
            )
        )

        // The key listener set on the next line replaces this text input type's filtering, so only
        // the digits 0–9 can be typed; the rupee symbol and commas come only from programmatic
        // setText calls.
        priceInputField.setInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        )
        priceInputField.setKeyListener(DigitsKeyListener.getInstance("0123456789"))

        priceInputField.setImeOptions(EditorInfo.IME_ACTION_DONE)


        // Handles every amount edit. Empty input resets the weight to "0gm". Otherwise the text is
        // cleaned, converted to grams at goldRate, and written back formatted with the cursor
        // moved to the end. The amount is then validated and the card title is refreshed. The
        // error line is cleared first, so only the latest validation result is shown.
        priceInputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val currentGoldRupeeValue = s?.trim()?.toString()
                val truncatedGoldRupeeNumericString =
                    goldCalculator.cleanAmount(currentGoldRupeeValue!!)
                clearError()
                if (s == null || s.isEmpty() || truncatedGoldRupeeNumericString.isNullOrEmpty()) {
                    widgetBinding.tvGoldWeight.text = "0$weightUnit"
                } else {
                    // Detach while rewriting the field so the change does not re-enter here
                    widgetBinding.tfAmountField.removeTextChangedListener(this)
                    val currenciesValue = s.trim().toString()

                    // Runs on the text as the user left it, before the reformatted value is
                    // written back.
                    resetIfChanged(currenciesValue)
                    val currentGoldValue = goldCalculator.priceToWeight(
                        goldRate, truncatedGoldRupeeNumericString.toString()
                    ).toDouble()

                    widgetBinding.tvGoldWeight.text = goldCalculator.formatWithLimit(currentGoldValue)
                    widgetBinding.tfAmountField.setText(
                        goldCalculator.formatTruncatedAmount(truncatedGoldRupeeNumericString.toString())
                    )

                    // Moves the cursor to the end after the rewrite, so continued typing appends
                    // digits.
                    widgetBinding.tfAmountField.setSelection(widgetBinding.tfAmountField.getText()?.length ?: 0)
                    validateAmount()
                    updateGiftTitle(nameWidget.getValue())

                    // Reattached only after every programmatic change in this pass is finished.
                    widgetBinding.tfAmountField.addTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Because isAmountMode is always true, only the click listener is installed, and it only
        // clears pendingClick.
        if (this.isAmountMode) {
            priceInputField.setOnClickListener(View.OnClickListener { v: View? ->
                if (pendingClick) {
                    pendingClick = false
                }
            })
        } else {
            maxWeightField.setText(prefillGrams.toString() + " mg")
        }

        // Runs last because setupDGPreSugAdapter needs suggestionRecycler and its layout manager
        // to be in place.
        loadSuggestions()
    }

    /**
     * Checks only the amount; the full check with name, mobile and the own-number rule is
     * validateInputs.
     */
    override fun isValid(): Boolean {
        return validateAmount()
    }

    override fun setViewError(view: View?, error: String?) {
        // Nothing to do here
    }

    override fun unsetViewError(view: View?) {
        // Nothing to do here
    }

    /**
     * Converts rupees to grams at the current rate, for example 3000 at 6000 per gram gives 0.5.
     */
    fun toGrams(currency: Double): Double {
        return currency / this.goldRate
    }

    /**
     * On valid input, the method shows the loader and sends the receiver name, the mobile number,
     * an empty email, the displayed weight as Quantity and the amount rounded up to two decimals.
     * The loader is hidden 2000 ms later whether or not validation passed. The Handler uses the
     * calling thread's Looper, so the method must run on a thread that has one.
     */
    fun sendGift() {
        if (validateInputs()) {
            sendButton.showLoader(buttonContainer)

            val giftData = JSONObject()
            val df = DecimalFormat(
                "#######.##",
                DigitalGoldActivity.decimalSymbols
            )
            // Rounds up, so 100.001 is sent as "100.01", while whole amounts such as 101 are sent
            // as "101".
            df.setRoundingMode(RoundingMode.UP)

            val amount = this.amountText.trim().toDouble()

            giftData.put("ReceiverName", nameWidget.getValue())
            giftData.put("ReceiverMobileNumber", mobileWidget.getValue())
            giftData.put("ReceiverEmailAddress", "")
            giftData.put("Quantity", this.weightText.toDouble())
            giftData.put("Amount", df.format(amount))

            proceedListener.onProceed(giftData)
        }

        Handler(Looper.myLooper()!!).postDelayed(
            { sendButton.hideLoader(buttonContainer) },
            2000
        )
    }

    /**
     * The checks short-circuit in the order name, mobile, then amount, so the amount error appears
     * only once the name and mobile pass. A mobile number equal to the session user's own number
     * shows a dialog and fails the check.
     */
    fun validateInputs(): Boolean {
        if (this.nameWidget.isValid() && this.mobileWidget.isValid() && this.validateAmount()) {
            // Gifting to the user's own number is not allowed
            if (mobileWidget.getValue() == UserSessionManager.getInstance(widgetBinding.getRoot().getContext()).userMobile) {
                AlertDialogHelper.showMessageDialog(
                    this.widgetBinding.getRoot().getContext(), "",
                    widgetBinding.getRoot().getContext().getString(R.string.dg_own_number_err_txt),
                    "ok"
                )
                return false
            }
            return true
        }

        return false
    }

    /**
     * Floors to one decimal place, so 29.99 gives 29.9 and -1.25 gives -1.3.
     */
    fun floorToOneDecimal(value: Double): Double {
        return Math.floor(value * 10.0) / 10.0
    }
}
