/*
 * Builds and drives a gold trading input widget that converts between a rupee amount and a gold
 * weight at the live price held in amountLiveData. Construction inflates the view and attaches
 * observers, then initialization sets up the inputs, denomination grids, text watchers and mode. A
 * price update flows through the amountLiveData observer into the rate label and the weight
 * adapter, then rewrites both fields. Their text watchers then recompute the opposite value, the
 * ticket count and validation. sellSelectedLiveData decides which pair of fields is visible, and
 * getValue, getAmountText and getWeightText read whichever pair that is. Submission reaches
 * listener only after validateAmount passes against minAmount and maxAmount.
 */
package unnamed

import android.content.Context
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.fenlanix.android.R
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldEligibleResponseData
import com.fenlanix.android.digitalGold.models.JackpotConfig
import java.text.DecimalFormat
import androidx.core.content.ContextCompat

/**
 * amount is the starting gold price and limit the amount cap. When maxWeightLimit is given and
 * mode is 1, the held weight bounds the trade instead. ctx and both backgrounds are read from
 * parentView during field initialization, before init runs.
 */
class GoldBuyWidget(
    private val viewLifeCycleOwner: LifecycleOwner,
    private val parentView: ViewGroup,
    amount: Double,
    limit: Double = 180000.0,
    maxWeightLimit: Double? = null,
    private val listener: SubmitListener,
    private val initialAmount: Double? = null,
    private val isSellMode: Boolean = false,
    private val mode: Int = 0,
    private val eligibilityData: ILGoldEligibleResponseData? = null,
    private val labelMap: HashMap<Int, String>? = null
) : BaseWidget() {

    private lateinit var widgetBinding: GoldBuyWidgetBinding

    /**
     * Current gold price. Every conversion between amount and weight reads it with !!, so it must
     * hold a value before any text watcher fires.
     */
    private val amountLiveData = MutableLiveData<Double>()
    /**
     * Upper bounds for validation, set in init. In mode 1 with a weight limit, maxAmount is
     * rescaled on each price change.
     */
    private var maxAmount: Double = 0.0
    private var maxWeight: Double = 0.0
    /**
     * Number of characters of the fetching text that animateFetchingText shows on its next frame.
     */
    private var typedLength = 0
    /**
     * Defaults to 1 and is replaced in initialization from remote config.
     */
    private var minAmount: Int = 1
    /**
     * Set only by setupMode outside mode 1. While it is null no tickets are computed, and
     * getTicketCount needs it non-null.
     */
    private var jackpotConfig: JackpotConfig? = null

    private val analyticsParams: HashMap<String, Any> = hashMapOf()

    /**
     * Default chip labels. initialization replaces both lists when the landing data holds a
     * non-empty suggestion array.
     */
    private var denominationAmount: ArrayList<String> =
        arrayListOf("₹ 10", "₹ 100", "₹ 1000")
    private var denominationWeight: ArrayList<String> =
        arrayListOf("0.1 gm", "0.5 gm", "1 gm")

    private val rupee = "₹"
    private val gram = "gm"

    /**
     * rupeeDecimal also caps the whole-gram digits in parseAmountValue and is the decimal count
     * passed when formatting weights. gramDecimal caps the fractional gram digits.
     */
    private val rupeeDecimal = 2
    private val gramDecimal = 4

    private lateinit var adapterRv: DGPreSugAdapter
    private lateinit var adapterRv2: DGPreSugAdapter

    private val sellSelectedLiveData = MutableLiveData<Boolean>()
    private val calc = AmountFormatter()
    private val ctx: Context = parentView.context

    private val errorBg = ContextCompat.getDrawable(ctx, R.drawable.rect_rounded_cur_8_white_bg_error_outline)
    private val normalBg = ContextCompat.getDrawable(ctx, R.drawable.rect_rounded_cur_8_yellow_dg_bg)

    /**
     * Cleaned numeric text of the last tapped chip. It is reset to null once the typed value
     * differs from it.
     */
    private var selectedDenomination: String? = null
    /**
     * True while onDenominationInput writes a field, so that clearSelectionIfChanged, reached from
     * the watcher during that write, keeps the chip just chosen.
     */
    private var suppressTextWatch = false

    /**
     * Picks the over-limit error message and whether price changes rescale maxAmount.
     */
    private val hasNoLimit = maxWeightLimit == null

    init {
        widgetName = "Buy_New_Widget"
        amountLiveData.value = amount
        // validateAmount rejects amount > maxAmount, so limit itself fails: 180000 gives 179999
        // allowed, and the error text adds the 1 back.
        maxAmount = limit - 1

        // Mode 1 is the sell flow, limited by the weight the user holds
        if (maxWeightLimit != null && mode == 1) {
            maxWeight = maxWeightLimit
            // Example: 2.0 g held at a price of 6000 gives maxAmount 12000.
            maxAmount = maxWeight * amountLiveData.value!!
        } else {
            // The weight bound follows from the amount bound, e.g. 179999 / 6000 ≈ 29.9998 before
            // calc.floorToTenth.
            maxWeight = calc.floorToTenth(maxAmount / amountLiveData.value!!)
        }

        // The binding must exist before the observers or initialization touch widgetBinding.
        addCustomView(parentView)
        observeLiveData()
        initialization(widgetBinding.root)
        // Set after initialization, which already drew a first empty frame from 0. Later frames
        // start at 14, the length of "Fetching price", so only the dots animate.
        typedLength = 14
    }

    /**
     * Formats the rate with at most two fraction digits using DigitalGoldActivity.decimalSymbols,
     * then places it in the gold_rate_grams string.
     */
    private fun formatGoldRate(context: Context, goldRate: Double): String {
        return context.getString(
            R.string.gold_rate_grams,
            DecimalFormat(
                "##,##,###.##",
                DigitalGoldActivity.decimalSymbols
            ).format(goldRate)
        )
    }

    private fun observeLiveData() {
        // Null or non-positive prices are ignored and the fetching animation keeps running. A
        // positive price hides the animation, shows the rate and rewrites the fields so their
        // watchers reconvert at the new price.
        amountLiveData.observe(viewLifeCycleOwner) { price ->
            if (price != null && price > 0.0) {
                // Keeps the sell cap tied to the held weight, e.g. 2 g at 6500 becomes 13000.
                if (!hasNoLimit && mode == 1) maxAmount = maxWeight * price
                widgetBinding.animatedTextView.visibility = View.GONE
                widgetBinding.fetchText.text =
                    formatGoldRate(widgetBinding.root.context, amountLiveData.value!!)
                widgetBinding.fetchText.visibility = View.VISIBLE
                syncFieldText()
            }
        }
        // Every emitted value, even a repeat, redoes field visibility and clears the error.
        sellSelectedLiveData.observe(viewLifeCycleOwner) {
            refreshRadioState()
        }
    }

    private fun setListener() {
        widgetBinding.dgBuyWidgetButton.setOnClickListener {
            if (isValid()) listener.clickedSubmitBtn()
        }
        // Radio checks only write sellSelectedLiveData, and its observer applies the visibility.
        widgetBinding.radioButtonGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == widgetBinding.sellRadioBtn.id)
                sellSelectedLiveData.value = true
            else if (checkedId == widgetBinding.buyRadioBtn.id)
                sellSelectedLiveData.value = false
        }
    }

    /**
     * Reads the weight field that is visible and returns "0" when the cleaned text is blank.
     */
    fun getWeightText(): String {
        val raw = if (widgetBinding.rlFieldsForWeight.visibility == View.VISIBLE) {
            widgetBinding.sellWeightText.text.toString()
        } else {
            widgetBinding.joyEditText.text.toString()
        }
        return calc.cleanWeight(raw).ifBlank { "0" }
    }

    /**
     * Splits a dotted gram string into whole and fraction parts, prices each with weightToPrice
     * and sums them. For example, "1.25" prices 1 and 0.25 separately. Text without a dot returns
     * 0.0, so callers use it only when a dot is present. The whole part is cut to its first
     * rupeeDecimal characters and the fraction to gramDecimal.
     */
    private fun parseAmountValue(text: String): Double {
        val parts = text.split('.')
        if (parts.size < 2) return 0.0
        var wholeGrams = parts[0].trim()
        if (wholeGrams.length > rupeeDecimal) {
            wholeGrams = wholeGrams.substring(0, rupeeDecimal)
        }
        var decimalGrams = parts[1].trim()
        val decimalText = if (decimalGrams.isNotEmpty()) {
            if (decimalGrams.length > gramDecimal) {
                decimalGrams = decimalGrams.substring(0, gramDecimal)
            }
            "0.$decimalGrams"
        } else {
            "0"
        }
        // A blank whole part, as in ".5", prices as "0".
        val wholeAmount = if (wholeGrams.isNotBlank())
            calc.weightToPrice(amountLiveData.value!!, wholeGrams.toDouble()) else "0"
        val decimalAmount = if (decimalText.isNotBlank())
            calc.weightToPrice(amountLiveData.value!!, decimalText.toDouble()) else "0"
        return wholeAmount.toDouble() + decimalAmount.toDouble()
    }

    /**
     * Mode 1 hides the radio group and forces the amount fields. Every other mode hides the timer
     * and looks for a jackpot config.
     */
    private fun setupMode(mode: Int) {
        if (mode == 1) {
            widgetBinding.radioButtonGroup.visibility = View.GONE
            widgetBinding.rlFieldsForAmount.visibility = View.VISIBLE
            widgetBinding.rlFieldsForWeight.visibility = View.GONE
            widgetBinding.buyOnlyLayout.visibility = View.GONE
            widgetBinding.safeBoxIcon.visibility = View.GONE
            widgetBinding.buyButtonText.text = "Sell Gold"
        } else {
            widgetBinding.liveGoldTimerLayout.visibility = View.GONE
            val rewardConfigs = eligibilityData?.JackpotRewardConfig
            if (!rewardConfigs.isNullOrEmpty()) {
                // The last matching reward config wins
                for (config in eligibilityData!!.JackpotRewardConfig!!) {
                    // A config matches when its activity name contains AppConstants().twoCode and
                    // IsPercentage is set. The joy symbol shows once any config matches.
                    if (config.ActivityName?.contains(AppConstants().twoCode) == true && config.IsPercentage != null) {
                        jackpotConfig = config
                        widgetBinding.joySymbol.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * setText fires the amount watcher, so weight, tickets and validation update too.
     */
    fun showAmountText(amount: Double) {
        widgetBinding.tfAmountField.setText(calc.formatAmount(amount))
    }

    /**
     * Checks the visible amount field. The over-max check runs before the under-min check. With
     * limit 180000 and no weight limit, 180000 fails with the "less than" message, while 179999
     * passes if it is at least minAmount.
     */
    private fun validateAmount(): Boolean {
        if (getAmountText().isEmpty()) {
            showErrorMessage("Amount should be at least $minAmount")
            return false
        }
        val amount = getAmountText().toDouble()
        return when {
            amount > maxAmount -> {
                if (hasNoLimit)
                    showErrorMessage("Amount should be less than ${calc.formatAmount(maxAmount + 1)}")
                else
                    showErrorMessage("You do not have sufficient balance, for this order.")
                false
            }
            amount < minAmount -> {
                showErrorMessage("Amount should be at least $minAmount")
                false
            }
            else -> {
                clearError()
                true
            }
        }
    }

    /**
     * Sell shows the amount chips and amount fields, buy shows the weight chips and weight fields.
     * getValue and getAmountText follow this visibility.
     */
    private fun refreshRadioState() {
        clearError()
        if (sellSelectedLiveData.value == true) {
            widgetBinding.radioButtonGroup.check(widgetBinding.sellRadioBtn.id)
            widgetBinding.rvAmount.visibility = View.VISIBLE
            widgetBinding.rvWeight.visibility = View.GONE
            widgetBinding.rlFieldsForWeight.visibility = View.GONE
            widgetBinding.rlFieldsForAmount.visibility = View.VISIBLE
        } else {
            widgetBinding.radioButtonGroup.check(widgetBinding.buyRadioBtn.id)
            widgetBinding.rvAmount.visibility = View.GONE
            widgetBinding.rvWeight.visibility = View.VISIBLE
            widgetBinding.rlFieldsForAmount.visibility = View.GONE
            widgetBinding.rlFieldsForWeight.visibility = View.VISIBLE
        }
    }

    /**
     * Non-positive values are dropped, so the price used in the conversions never becomes zero or
     * negative here.
     */
    fun setAmount(value: Double) {
        if (value > 0) amountLiveData.value = value
    }

    private fun loadSafeBoxIcon() {
        Glide.with(widgetBinding.root.context)
            .load(R.drawable.safe_box_animated_ico)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(widgetBinding.safeBoxIcon)
    }

    fun showFetchMessage(strToShow: String) {
        widgetBinding.liveGoldTimerTv.text = strToShow
        widgetBinding.liveGoldTimerLayout.visibility = View.VISIBLE
    }

    /**
     * Swaps in the error outline and shows the message, and clearError reverses both.
     */
    private fun showErrorMessage(error: String?) {
        widgetBinding.dgSwitchLayout.background = errorBg
        widgetBinding.joyErrorLayout.text = error
        widgetBinding.joyErrorLayout.visibility = View.VISIBLE
    }

    /**
     * A chip label containing calc.prefix fills the amount field, and one containing calc.suffix
     * fills the weight field. The cleaned number is remembered and logged with the weight label
     * given "gm". Writes happen while suppressTextWatch is true.
     */
    private fun onDenominationInput(query: String) {
        suppressTextWatch = true
        val input = query.trim()
        if (input.isNotEmpty()) {
            if (input.contains(calc.prefix)) {
                val cleaned = calc.cleanAmount(input)
                widgetBinding.tfAmountField.setText(calc.formatAmount(cleaned.toDouble()))
                selectedDenomination = cleaned
                analyticsParams["Denomination_Chosen"] = cleaned
                Analytics.trackEvent("Denomination_Clicked", analyticsParams)
                suppressTextWatch = false
            } else if (input.contains(calc.suffix)) {
                val cleaned = calc.cleanWeight(input)
                widgetBinding.sellWeightText.setText(calc.formatWithLimit(cleaned.toDouble()))
                selectedDenomination = cleaned
                analyticsParams["Denomination_Chosen"] = "${cleaned}gm"
                Analytics.trackEvent("Denomination_Clicked", analyticsParams)
                suppressTextWatch = false
            }
        }
    }

    /**
     * Gives the weight adapter the new price first. It then rewrites each non-empty field with its
     * cleaned text, and each setText fires that field's watcher to reconvert at the current price.
     */
    private fun syncFieldText() {
        refreshRadioState()
        if (::adapterRv2.isInitialized) {
            adapterRv2.updatePrice(amountLiveData.value!!)
        }
        if (!widgetBinding.sellWeightText.text.isNullOrEmpty()) {
            val weightInput = calc.cleanAmount(widgetBinding.sellWeightText.text!!.trim().toString())
            if (weightInput.isNotEmpty()) widgetBinding.sellWeightText.setText(weightInput)
        }
        if (!widgetBinding.tfAmountField.text.isNullOrEmpty()) {
            val amountInput = calc.cleanAmount(widgetBinding.tfAmountField.text!!.trim().toString())
            if (amountInput.isNotEmpty()) widgetBinding.tfAmountField.setText(amountInput)
        }
    }

    /**
     * Both adapters route chip taps to onDenominationInput, and only the weight adapter is also
     * given the price.
     */
    private fun createAmountAdapter() {
        adapterRv = DGPreSugAdapter(widgetBinding.root.context, denominationAmount, object : DenominationClickListener {
            override fun onDenominationClicked(value: String) {
                onDenominationInput(value)
            }
        }, labelMap)
    }

    private fun createWeightAdapter() {
        adapterRv2 = DGPreSugAdapter(widgetBinding.root.context, denominationWeight, object : DenominationClickListener {
            override fun onDenominationClicked(value: String) {
                onDenominationInput(value)
            }
        }, labelMap)
        adapterRv2.updatePrice(amountLiveData.value!!)
    }

    /**
     * The weight grid gets an adapter only when weight suggestions exist, so rvWeight may have
     * none. For that reason clearSelectionIfChanged casts it with as?.
     */
    private fun bindAdapters() {
        if (!::adapterRv.isInitialized) createAmountAdapter()
        widgetBinding.rvAmount.adapter = adapterRv
        if (denominationWeight.isNotEmpty()) {
            if (!::adapterRv2.isInitialized) createWeightAdapter()
            widgetBinding.rvWeight.adapter = adapterRv2
        }
    }

    private fun setupRecyclerViews() {
        // Three-column vertical grid for each chip list.
        val amountLayoutManager = GridLayoutManager(ctx, 3, GridLayoutManager.VERTICAL, false)
        val weightLayoutManager = GridLayoutManager(ctx, 3, GridLayoutManager.VERTICAL, false)
        widgetBinding.rvAmount.layoutManager = amountLayoutManager
        widgetBinding.rvWeight.layoutManager = weightLayoutManager
        bindAdapters()
    }

    private fun addTextWatchers() {
        // Empty input shows zero weight and validates. Otherwise the watcher detaches itself
        // before rewriting tfAmountField, since writing it inside afterTextChanged would call this
        // watcher again, and it reattaches at the end.
        widgetBinding.tfAmountField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(input: Editable?) {
                val cleanedInput = calc.cleanAmount(input?.trim()?.toString()!!)
                clearError()
                if (input.isNullOrEmpty() || cleanedInput.isEmpty()) {
                    widgetBinding.joyEditText.setText("0$gram")
                    validateAmount()
                    return
                }
                widgetBinding.tfAmountField.removeTextChangedListener(this)
                clearSelectionIfChanged(input.trim().toString())
                // Tickets come from the typed amount. A parse failure is logged and counts as 0.
                if (jackpotConfig != null) {
                    val ticketCount = calc.calculateTickets(
                        try {
                            cleanedInput.trim().ifEmpty { "0" }.toDouble()
                        } catch (e: Exception) {
                            val params = HashMap<String, Any>()
                            params["Request"] = cleanedInput
                            Analytics.trackError("API_Error", params)
                            0.0
                        },
                        jackpotConfig!!
                    )
                    widgetBinding.tvTickets.text = ticketCount.toString()
                }
                // Shows the weight that the typed amount buys at the current price.
                widgetBinding.joyEditText.setText(
                    calc.formatWithLimit(
                        calc.priceToWeight(
                            amountLiveData.value!!,
                            cleanedInput.trim().ifEmpty { "0" }
                        ).toDouble()
                    )
                )
                // setText resets the selection, so the caret is moved back to the end.
                widgetBinding.tfAmountField.setText(calc.formatTruncatedAmount(cleanedInput))
                widgetBinding.tfAmountField.setSelection(widgetBinding.tfAmountField.text?.length ?: 0)
                validateAmount()
                widgetBinding.tfAmountField.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Unlike the amount watcher, this one checks the chip selection before the early exit.
        // Empty input, or dotted text that calc.isValidNumber rejects, shows a zero selling
        // amount.
        widgetBinding.sellWeightText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(input: Editable?) {
                val cleanedInput = calc.cleanWeight(input?.trim()?.toString()!!)
                clearError()
                clearSelectionIfChanged(input?.trim()?.toString()!!)
                if (input.isNullOrEmpty() || cleanedInput.isEmpty() ||
                    (cleanedInput.contains('.') && !calc.isValidNumber(cleanedInput))
                ) {
                    widgetBinding.sellingAmountText.setText(calc.formatAmount(0.0))
                    validateAmount()
                    return
                }
                widgetBinding.sellWeightText.removeTextChangedListener(this)
                if (cleanedInput.contains('.')) {
                    // A lone "." becomes "0." before formatting and pricing.
                    val formattedInput = if (cleanedInput.length == 1 && cleanedInput.contains('.')) {
                        "0."
                    } else {
                        cleanedInput
                    }
                    widgetBinding.sellWeightText.setText(calc.formatWeight(formattedInput, rupeeDecimal))
                    // Dotted weights are priced through parseAmountValue. Whole numbers are priced
                    // directly, and a parse failure gives 0.
                    val amount = parseAmountValue(formattedInput)
                    widgetBinding.sellingAmountText.setText(calc.formatAmount(amount))
                } else {
                    widgetBinding.sellingAmountText.setText(
                        calc.formatAmount(
                            try {
                                calc.weightToPrice(amountLiveData.value!!, cleanedInput.toDouble())
                                    .toDouble()
                            } catch (e: NumberFormatException) {
                                0.0
                            }
                        )
                    )
                    widgetBinding.sellWeightText.setText(
                        calc.formatWithLimit(cleanedInput.toDouble(), rupeeDecimal)
                    )
                }
                // Read after the rewrite, so it measures the formatted text including any suffix.
                val cursorPos = widgetBinding.sellWeightText.text?.length ?: 0
                if (jackpotConfig != null) {
                    // Tickets use the computed selling amount, not the weight.
                    val ticketCount =
                        calc.calculateTickets(
                            calc.cleanAmount(widgetBinding.sellingAmountText.text.toString()).toDouble(),
                            jackpotConfig!!
                        )
                    widgetBinding.tvTickets.text = ticketCount.toString()
                }
                // Keep the cursor in front of the weight suffix
                widgetBinding.sellWeightText.setSelection(
                    if (cursorPos > 0) cursorPos - calc.suffix.length else 0
                )
                validateAmount()
                widgetBinding.sellWeightText.addTextChangedListener(this)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Restores the normal outline and empties the message text.
     */
    private fun clearError() {
        widgetBinding.dgSwitchLayout.background = normalBg
        widgetBinding.joyErrorLayout.text = ""
        widgetBinding.joyErrorLayout.visibility = View.VISIBLE
    }

    /**
     * Inflates without a parent and then adds the root. parentViewGroup must be non-null.
     */
    override fun addCustomView(parentViewGroup: ViewGroup?) {
        widgetBinding = GoldBuyWidgetBinding.inflate(LayoutInflater.from(parentViewGroup?.context))
        parentViewGroup!!.addView(widgetBinding.root)
    }

    /**
     * Returns the amount text while the amount fields are visible, otherwise the weight text.
     */
    override fun getValue(): String {
        return if (widgetBinding.rlFieldsForAmount.visibility == View.VISIBLE) getAmountText() else getWeightText()
    }

    /**
     * Runs once from init. setupMode is called last so its mode-specific visibility applies after
     * the defaults.
     */
    override fun initialization(viewToExtract: View) {
        widgetBinding.sellRadioBtn.setButtonDrawable(R.drawable.dg_radio_button_selector_design_drawable)
        widgetBinding.buyRadioBtn.setButtonDrawable(R.drawable.dg_radio_button_selector_design_drawable)
        // Sell is selected by default, so the amount fields start visible.
        sellSelectedLiveData.value = true
        // A missing price or one below 1 starts the fetching animation in place of the rate label.
        if (amountLiveData.value == null || amountLiveData.value!! < 1) {
            widgetBinding.fetchText.visibility = View.GONE
            animateFetchingText("Fetching price...")
        }
        analyticsParams["Click_Source"] = "Buy"
        val suggestionsJson = DigitalGoldActivity.dgLandingData
        // In mode 1, or when no buy minimum is configured, the sell minimum is used, falling back
        // to 1. Otherwise the trimmed buy minimum is used, and both are parsed with toInt.
        minAmount = if (RemoteConfigManager.getInstance().getDgMinAmount()
                .isNullOrEmpty() || mode == 1
        ) {
            if (RemoteConfigManager.getInstance().getDgMinSellAmount()
                    .isNullOrEmpty()
            ) 1
            else
                RemoteConfigManager.getInstance().getDgMinSellAmount()
                    .toInt()
        } else {
            RemoteConfigManager.getInstance().getDgMinAmount().trim().toInt()
        }
        if (suggestionsJson.has("buyingSuggestionList_V2JP")) {
            val suggestions = suggestionsJson.getJSONArray("buyingSuggestionList_V2JP")
            if (suggestions.length() > 0) {
                denominationAmount.clear()
                denominationWeight.clear()
                for (i in 0 until suggestions.length()) {
                    val item = suggestions.getString(i)
                    // Items containing "gm" become weight chips and all others amount chips, so
                    // ["₹ 50", "2 gm"] gives one of each.
                    if (!item.contains("gm")) denominationAmount.add(item) else denominationWeight.add(
                        item
                    )
                }
            }
        }
        widgetBinding.tfAmountField.apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            // The amount field accepts digits only, while the weight field also accepts a dot.
            keyListener = DigitsKeyListener.getInstance("0123456789")
            imeOptions = EditorInfo.IME_ACTION_DONE
        }
        widgetBinding.sellWeightText.apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            keyListener = DigitsKeyListener.getInstance("0123456789.")
            imeOptions = EditorInfo.IME_ACTION_DONE
        }
        setupRecyclerViews()
        setListener()
        addTextWatchers()
        loadSafeBoxIcon()
        setupMode(mode)
    }

    /**
     * Shows or clears the error as a side effect.
     */
    override fun isValid(): Boolean {
        return validateAmount()
    }

    override fun setViewError(view: View, errorMessage: String) {}

    /**
     * Shows the first typedLength characters and reschedules itself every 100 ms on the current
     * looper while the price is non-positive and the owner is not destroyed. Frames run 14 to 17
     * characters, then reset to 14 once typedLength reaches 18. An exception is printed and ends
     * the loop, since no new frame is posted.
     */
    private fun animateFetchingText(text: String) {
        try {
            widgetBinding.animatedTextView.text = text.subSequence(0, typedLength++)
            Handler(Looper.myLooper()!!).postDelayed({
                if ((amountLiveData.value ?: 0.0) <= 0.0 &&
                    viewLifeCycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED
                ) {
                    if (typedLength > text.length) typedLength = 14
                    animateFetchingText("Fetching price...")
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun unsetViewError(view: View) {}

    /**
     * Values are compared numerically, so "100" and "100.00" count as the same chip. The prefix or
     * suffix in the text decides which grid is cleared.
     */
    private fun clearSelectionIfChanged(currentText: String) {
        if (selectedDenomination == null || suppressTextWatch) return
        val input = currentText.trim()
        if (input.isEmpty()) return
        if (input.contains(calc.prefix)) {
            val currentValue = calc.cleanAmount(input).ifEmpty { "0" }
            if (selectedDenomination!!.toDouble() != currentValue.toDouble()) {
                (widgetBinding.rvAmount.adapter as DGPreSugAdapter).clearSelection()
                selectedDenomination = null
            }
        } else if (input.contains(calc.suffix)) {
            val currentValue = calc.cleanWeight(input).ifEmpty { "0" }
            if (selectedDenomination!!.toDouble() != currentValue.toDouble()) {
                (widgetBinding.rvWeight.adapter as? DGPreSugAdapter)?.clearSelection()
                selectedDenomination = null
            }
        }
    }

    /**
     * Same check and callback as the submit button.
     */
    fun submitIfValid() {
        if (isValid()) listener.clickedSubmitBtn()
    }

    /**
     * Reads tfAmountField while the amount fields are visible, otherwise sellingAmountText, and
     * returns "0" when the cleaned text is blank.
     */
    fun getAmountText(): String {
        val raw = if (widgetBinding.rlFieldsForAmount.visibility == View.VISIBLE)
            widgetBinding.tfAmountField.text.toString()
        else
            widgetBinding.sellingAmountText.text.toString()
        return calc.cleanAmount(raw).ifBlank { "0" }
    }

    /**
     * Callable only after setupMode found a matching jackpot config, because jackpotConfig is read
     * with !!.
     */
    fun getTicketCount(): Int =
        calc.calculateTickets(getAmountText().toDouble(), jackpotConfig!!)
}
