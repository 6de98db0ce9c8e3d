/*
 * Shows personal loan offers in up to three lists (one selected offer, pre-approved offers and
 * curated offers) and lets the user narrow the last two by amount, tenure, lender and feature. The
 * constructor inflates the layout into the given parent and binds every view. A caller then passes
 * offers to setAdapter, which splits them into sections, derives the amount and tenure ranges and
 * runs filterOffers. Alternatively, setAdapterTrackApp binds unfiltered lists with the filter bar
 * hidden. Filter choices come from a bottom sheet or the inline amount field and are kept in the
 * LoanAmountStore object. Apply, Reset and the amount fields' done action rerun filterOffers,
 * which rebuilds the adapters from the stored source lists.
 */
package com.fenlanix.android.HomeRevamp.widgets

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.HomeRevamp.Adapters.PersonalLoanAdapter
import com.fenlanix.android.R
import com.fenlanix.android.applicationTrackerNew.ApplicationTrackerActivity
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData
import com.fenlanix.android.plRevamp.ui.PLLenderListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import org.json.JSONObject
import unnamed.AmountFormatter
import unnamed.BaseApiFragment
import unnamed.BottomSheetOfferBinding
import androidx.core.content.ContextCompat
import unnamed.FilterChipAdapter
import unnamed.KeyboardUtils
import unnamed.LoanAmountStore
import unnamed.RemoteConfigManager
import unnamed.UserSessionManager
import unnamed.formatIntString

/**
 * Built directly with a parent ViewGroup and a host Activity rather than through a fragment
 * transaction. When plLenderListFragment is given, it is passed to every PersonalLoanAdapter
 * through the longer constructor. The LiveData observers are registered only when lifecycleOwner
 * is non-null.
 */
class OfferListWidget(
        parent: ViewGroup, private val offerListLanding: String, private val mContext: Activity, private val lifecycleOwner: LifecycleOwner? = null, plLenderListFragment: PLLenderListFragment? = null
) : BaseApiFragment() {

    interface OnListFragmentListener {
        fun onListInteraction(item: PersonalLoanDetailsResponseData, position: Int)
    }

    /**
     * These are fallback minimums, overwritten in initialization from the remote filter_config.
     * setAdapter uses them when the offers yield no usable minimum amount or tenure.
     */
    private var minTenureFb: Int = 3
    private var minLoanAmtFB: Int = 1000
    /**
     * These steps set picker granularity. Amounts are rounded down to a multiple of loanStep and
     * tenures to a multiple of tenureStep; for example, 25,400 with step 1000 becomes 25,000.
     */
    private var tenureStep = 3
    private var loanStep = 1000
    private var adapterLender: FilterChipAdapter? = null
    private var adapterFeature: FilterChipAdapter? = null
    /**
     * These are the picker bounds. setAdapter widens them from offer data and does not reset them
     * between calls, so offers from earlier calls still shape the ranges. A minLoanAmount of 0
     * means no offer amount has been read yet.
     */
    private var minLoanAmount: Int = 0
    private var maxLoanAmount: Int = 2000
    private var minTenure: Int = 3
    private var maxTenure: Int = 6
    lateinit var curated: TVInterMedium
    lateinit var pre_approved: TVInterMedium

    /**
     * Holds the current tenure and amount for display. initObserver pushes the values into the
     * inline fields, and showFilterBsd seeds the sheet's seek bars from them each time it opens.
     */
    private val tenureValue = MutableLiveData<Int>()
    /**
     * Both are created on the first showFilterBsd call and nulled only by Reset.
     */
    private var bsDialog: BottomSheetDialog? = null
    private var bottomSheetBinding: BottomSheetOfferBinding? = null
    private val loanAmountValue = MutableLiveData<Int>()

    /**
     * Holds the distinct lender names and non-empty highlights from the last setAdapter call; they
     * become the chip options in the sheet.
     */
    private var lenderList = ArrayList<String>()
    private var featureList = ArrayList<String>()

    private lateinit var rvpl3: RecyclerView
    private lateinit var selected: TVInterMedium
    private lateinit var adapterpl: PersonalLoanAdapter
    private lateinit var adapterCurated: PersonalLoanAdapter
    private lateinit var adapterSelected: PersonalLoanAdapter
    lateinit var offer_ll: NestedScrollView
    lateinit var rvpl: RecyclerView
    lateinit var rvpl2: RecyclerView
    val priceFunctions = AmountFormatter()
    private lateinit var amountField: EditText
    private lateinit var tenureField: TVInterMedium
    private lateinit var amountRl: ImageView
    private lateinit var tenureRl: RelativeLayout
    private lateinit var filterRl: RelativeLayout
    private lateinit var filter_layout: CardView
    private lateinit var viewMoreOffers: TVInterMedium
    /**
     * True while the sheet is showing. All three entry-point click handlers check it, so repeated
     * taps cannot open the sheet twice.
     */
    private var bsdOpen: Boolean = false
    /**
     * This refers to the LoanAmountStore object itself, so the amount, tenure, lenders and
     * features stored here outlive this widget and are seen by every instance.
     */
    private var plFilter: LoanAmountStore = LoanAmountStore
    private lateinit var root: View
    val plLenderListFragment: PLLenderListFragment? = plLenderListFragment
    /**
     * These are the unfiltered offer sections from the last setAdapter or setAdapterTrackApp call.
     * filterOffers always starts from them, so successive filter changes never lose offers.
     */
    private var curatedOffers = ArrayList<PersonalLoanDetailsResponseData>()
    private var preApproved = ArrayList<PersonalLoanDetailsResponseData>()
    /**
     * Runs after every property initializer above it, so the step and minimum defaults already
     * exist when initialization overwrites them, and all lateinit views are bound before any
     * public method can be called.
     */
    init { getView(parent) }

    /**
     * Filters both sections with the current plFilter and passes the chosen amount and tenure to
     * the adapters. A stored value of 0 or less means none has been chosen, so the range maximum
     * is used instead; for example, amount 0 with maxLoanAmount 300,000 gives 300,000.
     */
    private fun filterOffers() {
        CoroutineScope(Dispatchers.Main).launch {
            val fPreApprovedOffers = getFilteredList(preApproved)
            val fCuratedOffers = getFilteredList(curatedOffers)
            val fAmount = if (plFilter.amount > 0) plFilter.amount else maxLoanAmount
            val fTenure = if (plFilter.tenure > 0) plFilter.tenure else maxTenure
            setOfferRV(fPreApprovedOffers, fCuratedOffers, fAmount, fTenure)
        }
    }

    /**
     * Applies the lender filter, then the feature filter, each only when its plFilter list is
     * non-empty, so empty lists return the input unchanged. Lenders match nb_name exactly. The
     * feature filter also keeps offers with an empty highlight, since those never become a chip.
     * Example: lenders [A] and features [X] over offers (A,X), (A,''), (B,X) keeps the first two.
     * A new list is built for each applied filter, and the input list is not modified.
     */
    fun getFilteredList(input: ArrayList<PersonalLoanDetailsResponseData>): ArrayList<PersonalLoanDetailsResponseData> {
        var input1 = input
        if (plFilter.lenders.isNotEmpty()) {
            val fArray = ArrayList<PersonalLoanDetailsResponseData>()
            for (item in input1) {
                if (plFilter.lenders.contains(item.nb_name)) {
                    fArray.add(item)
                }
            }
            input1 = fArray
        }
        if (plFilter.features.isNotEmpty()) {
            val fArray = ArrayList<PersonalLoanDetailsResponseData>()
            for (item in input1) {
                if (plFilter.features.contains(item.highlight) || item.highlight.isEmpty()) {
                    fArray.add(item)
                }
            }
            input1 = fArray

        }
        return input1
    }

    /**
     * Without a lifecycleOwner no observer is registered, so the inline amount and tenure fields
     * are not refreshed from the LiveData values. Both observers ignore null and 0.
     */
    private fun initObserver() {
        lifecycleOwner?.let {
            //LOAN AMOUNT
            loanAmountValue.observe(it) { integer ->
                if (integer != null && integer != 0) {
                    // The amount is grouped by formatIntString and placed in the total_amt_field
                    // string template.
                    amountField.setText(mContext.getString(R.string.total_amt_field, integer.toString().formatIntString()))
                }
            }

            //TENURE OBSERVER
            tenureValue.observe(it) { integer ->
                if (integer != null && integer != 0) {
                    tenureField.text = "$integer Months"
                }
            }
        }
    }

    /**
     * Each section gets a fresh adapter and is shown with its header when its list has items, and
     * is hidden with its header otherwise. offer_ll is only ever made visible here, so when both
     * lists are empty it keeps its previous visibility.
     */
    private suspend fun setOfferRV(fPreApprovedOffers: ArrayList<PersonalLoanDetailsResponseData>, fCuratedOffers: ArrayList<PersonalLoanDetailsResponseData>, fAmount: Int, fTenure: Int) = withContext(Dispatchers.Main) {
        if (fPreApprovedOffers.isNotEmpty()) {
            rvpl.visibility = View.VISIBLE
            pre_approved.visibility = View.VISIBLE
            if (plLenderListFragment != null) {
                adapterpl = PersonalLoanAdapter(offerListLanding, mContext, getFilteredList(fPreApprovedOffers), plLenderListFragment, fAmount, fTenure)
            } else {
                adapterpl = PersonalLoanAdapter(offerListLanding, mContext, getFilteredList(fPreApprovedOffers), fAmount, fTenure)
            }
            // Stable ids must be set before the adapter is attached to a RecyclerView, which is
            // why this call comes before the adapter assignment.
            adapterpl.setHasStableIds(true)
            rvpl.adapter = adapterpl
            offer_ll.visibility = View.VISIBLE
        } else {
            rvpl.visibility = View.GONE
            pre_approved.visibility = View.GONE
        }

        if (fCuratedOffers.isNotEmpty()) {
            rvpl2.visibility = View.VISIBLE
            curated.visibility = View.VISIBLE
            if (plLenderListFragment != null) {
                adapterCurated = PersonalLoanAdapter(offerListLanding, mContext, getFilteredList(fCuratedOffers), plLenderListFragment, fAmount, fTenure)
            } else {
                adapterCurated = PersonalLoanAdapter(offerListLanding, mContext, getFilteredList(fCuratedOffers), fAmount, fTenure)
            }
            adapterCurated.setHasStableIds(true)
            rvpl2.adapter = adapterCurated
            offer_ll.visibility = View.VISIBLE
        } else {
            rvpl2.visibility = View.GONE
            curated.visibility = View.GONE
        }
    }

    /**
     * Opens the filter sheet on the amount tab when isLoan is true, and on the lender tab
     * otherwise. Every opening re-seeds the seek bars and texts from the LiveData values, so edits
     * left behind by Close are discarded. Chip selections live in the reused adapters and last
     * until Reset.
     */
    private fun showFilterBsd(isLoan: Boolean) {
        bsdOpen = true
        // The dialog and its binding are built once and reused. Close and Apply dismiss it but
        // keep the binding, which keeps chip selections. Reset dismisses it and nulls both, so the next open
        // rebuilds with the current lender and feature lists. Seek bar min and max are also set
        // only here, so ranges widened by a later setAdapter reach the sheet only after a reset.
        if (bsDialog == null) {
            bsDialog = BottomSheetDialog(mContext, R.style.BottomSheetDialogThemeOffer)
            bottomSheetBinding = BottomSheetOfferBinding.inflate(LayoutInflater.from(mContext))
            bsDialog!!.setContentView(bottomSheetBinding!!.root)
            // Starts fully expanded so every panel and the Apply, Reset and Close buttons are
            // reachable without dragging.
            bsDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED

            val binding = bottomSheetBinding!!
            // UI SET UP
            binding.apply {

                // Inside binding.apply these names resolve to the sheet's own views, not to the
                // widget's fields of the same name such as amountField.
                rvFeatures.setFocusable(false)
                rvFeatures.setHasFixedSize(true)
                rvFeatures.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)

                rvLenders.setFocusable(false)
                rvLenders.setHasFixedSize(true)
                rvLenders.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)

                // The bar positions equal the real values, with no offset, so a progress value is
                // read directly as an amount or as a number of months.
                seekLoanAmount.min = minLoanAmount
                seekTenure.min = minTenure
                seekLoanAmount.max = maxLoanAmount
                seekTenure.max = maxTenure

                // LOAN AMOUNT
                seekLoanAmount.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Writes the bar's value into the sheet's amount text on every move, including
                    // moves made by code. Nothing is stored until Apply.
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        var progress = progress
                        if (progress < minLoanAmount) {
                            seekLoanAmount.progress = minLoanAmount
                        } else if (progress > maxLoanAmount) {
                            seekLoanAmount.progress = maxLoanAmount
                        } else {
                            // Only the displayed text is rounded here; for example, 25,400 shows
                            // as 25,000. The bar keeps its exact position, and Apply rounds the
                            // same way when it reads it.
                            progress = progress / loanStep * loanStep
                        }
                        amountField.setText(mContext.getString(R.string.total_amt_field, progress.toString().formatIntString()))
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                })

                // TENURE CHANGE
                seekTenure.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Snaps the bar to a multiple of tenureStep. Setting progress inside the
                    // callback fires it again with the snapped value, which then passes through
                    // unchanged. Example: step 3, progress 8 sets the bar to 6 and shows "6
                    // Months".
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        var progress = progress
                        if (progress < minTenure) {
                            seekTenure.progress = minTenure
                        } else if (progress > maxTenure) {
                            seekTenure.progress = maxTenure
                        } else {
                            progress = progress / tenureStep * tenureStep
                            seekTenure.progress = progress
                        }
                        tvTenure.text = "$progress Months"
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                })


                // Reformats the sheet's amount text after each edit, using cleanAmount and then
                // formatIntString.
                amountField.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                    override fun afterTextChanged(editable: Editable?) {
                        val s1 = priceFunctions.cleanAmount(editable?.trim()?.toString()!!)
                        // The watcher detaches before setText and reattaches afterward; otherwise
                        // its own setText would call afterTextChanged again without end.
                        amountField.removeTextChangedListener(this)
                        amountField.setText(s1.toString().formatIntString())
                        // Moves the caret to the end, because replacing the text would otherwise
                        // move it.
                        amountField.setSelection(amountField.text?.length ?: 0)
                        amountField.addTextChangedListener(this)
                    }
                })

                // Reacts to the keyboard's search or done action, or to an Enter key-down. Any
                // other action only hides the keyboard.
                amountField.setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, event ->

                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                        KeyboardUtils.hideKeyboard(mContext)
                        amountField.clearFocus()

                        // Clamps the typed amount into the bar's range. Empty or unparsable text
                        // moves the bar to the maximum; for example, with a range of 10,000 to
                        // 300,000, "450,000" gives 300,000.
                        if (view?.text?.trim().toString().length > 0) {
                            try {
                                var amount = Integer.parseInt(priceFunctions.cleanAmount(view?.text?.trim().toString()))

                                if (amount > maxLoanAmount) {
                                    seekLoanAmount.progress = maxLoanAmount
                                } else if (amount < minLoanAmount) {
                                    seekLoanAmount.progress = minLoanAmount
                                } else {
                                    seekLoanAmount.progress = amount
                                }
                            } catch (e: NumberFormatException) {
                                seekLoanAmount.progress = maxLoanAmount
                            }
                        } else {
                            seekLoanAmount.progress = maxLoanAmount
                        }

                        // The stored amount is read back from the bar and rounded down to
                        // loanStep. Unlike Apply, this step updates plFilter.amount and reruns the
                        // filter immediately.
                        loanAmountValue.value = seekLoanAmount.progress / loanStep * loanStep
                        plFilter.amount = loanAmountValue.value!!
                        updateOfferList()
                    } else {
                        KeyboardUtils.hideKeyboard(mContext)
                    }
                    // Returning false leaves the action unconsumed, so the keyboard's default
                    // handling still runs.
                    false
                })

                // The range labels are written only when the sheet is built, matching the seek bar
                // bounds set above.
                tvMinAmount.text = mContext.getString(R.string.total_amt_field, minLoanAmount.toString().formatIntString())
                tvMinTenure.text = "$minTenure Months"

                tvMaxAmount.text = mContext.getString(R.string.total_amt_field, maxLoanAmount.toString().formatIntString())
                tvMaxTenure.text = "$maxTenure Months"
                // LENDER LIST ADAPTER
                if (lenderList.isNotEmpty()) {
                    adapterLender = FilterChipAdapter(mContext, lenderList)
                    adapterLender!!.setHasStableIds(true)
                    rvLenders.adapter = adapterLender
                }
                // FEATURE ADAPTER
                if (featureList.isNotEmpty()) {
                    adapterFeature = FilterChipAdapter(mContext, featureList)
                    adapterFeature!!.setHasStableIds(true)
                    rvFeatures.adapter = adapterFeature
                }
            }
        }

        // CHECK AMOUNT SELECTED
        if (isLoan) {
            bottomSheetBinding!!.tabAmount.performClick()
        } else {
            bottomSheetBinding!!.tabLender.performClick()
        }
        // Puts the bars back on the current LiveData values, or on the range maximum when a value
        // was never set.
        bottomSheetBinding!!.seekLoanAmount.progress = loanAmountValue.value ?: maxLoanAmount
        bottomSheetBinding!!.seekTenure.progress = tenureValue.value ?: maxTenure
        bottomSheetBinding!!.amountField.setText(mContext.getString(R.string.total_amt_field, loanAmountValue.value.toString().formatIntString()))
        bottomSheetBinding!!.tvTenure.text = tenureValue.value.toString() + " Months"
        // RESET
        bottomSheetBinding!!.btnReset.setOnClickListener {
            // SET VALUES TO MAX
            plFilter.amount = maxLoanAmount
            plFilter.tenure = maxTenure
            // Setting the LiveData values as well lets the inline amount and tenure fields show
            // the maxima through the observers.
            loanAmountValue.value = maxLoanAmount
            tenureValue.value = maxTenure
            //FEATURE AND LENDER FILTER
            plFilter.lenders = ArrayList()
            plFilter.features = ArrayList()
            // With the lender and feature lists empty, getFilteredList returns both sections
            // whole.
            updateOfferList()
            bsdOpen = false
            bsDialog?.dismiss()
            bsDialog = null
            bottomSheetBinding = null
        }

        // SELECT LOAN AMOUNT
        bottomSheetBinding!!.tabAmount.setOnClickListener {
            // Each tab handler shows its own panel, hides the other two and highlights only its
            // own tab. Tenure has a separate panel, but Apply reads both bars whichever tab is
            // showing.
            bottomSheetBinding!!.amountLayout.visibility = View.VISIBLE
            bottomSheetBinding!!.tenureLayout.visibility = View.GONE
            bottomSheetBinding!!.lenderLayout.visibility = View.GONE
            bottomSheetBinding!!.tabAmount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_F3F4F6))
            bottomSheetBinding!!.tabTenure.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            bottomSheetBinding!!.tabLender.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }

        // SELECT TENURE
        bottomSheetBinding!!.tabTenure.setOnClickListener {
            bottomSheetBinding!!.amountLayout.visibility = View.GONE
            bottomSheetBinding!!.tenureLayout.visibility = View.VISIBLE
            bottomSheetBinding!!.lenderLayout.visibility = View.GONE
            bottomSheetBinding!!.tabTenure.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_F3F4F6))
            bottomSheetBinding!!.tabLender.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            bottomSheetBinding!!.tabAmount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }

        // SELECT LENDER
        bottomSheetBinding!!.tabLender.setOnClickListener {
            bottomSheetBinding!!.amountLayout.visibility = View.GONE
            bottomSheetBinding!!.tenureLayout.visibility = View.GONE
            bottomSheetBinding!!.lenderLayout.visibility = View.VISIBLE
            bottomSheetBinding!!.tabLender.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_F3F4F6))
            bottomSheetBinding!!.tabTenure.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            bottomSheetBinding!!.tabAmount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }

        // CLOSE
        bsDialog?.setCancelable(false)
        // Close dismisses the sheet without touching plFilter or the LiveData, so the offer lists
        // stay as they were. Because setCancelable(false) blocks back presses and outside taps,
        // Close, Apply and Reset are the only ways bsdOpen is cleared.
        bottomSheetBinding!!.btnClose.setOnClickListener {
            bsdOpen = false
            bsDialog?.dismiss()
        }

        // APPLY
        bottomSheetBinding!!.btnApply.setOnClickListener {
            // The amount is rounded down to loanStep, for example 123,456 to 123,000. The tenure
            // is taken as is, because the tenure listener has already snapped it to tenureStep.
            loanAmountValue.value = bottomSheetBinding!!.seekLoanAmount.progress / loanStep * loanStep
            tenureValue.value = bottomSheetBinding!!.seekTenure.progress
            plFilter.amount = bottomSheetBinding!!.seekLoanAmount.progress / loanStep * loanStep
            plFilter.tenure = bottomSheetBinding!!.seekTenure.progress
            //FILTER LENDER
            if (adapterLender != null && adapterLender!!.selectedItems.isNotEmpty()) {
                val selectedLender = ArrayList<String>()
                // selectedItems only decides whether any chip is chosen; the stored labels come
                // from the chip text of selectedHolders.
                for (viewHolder in adapterLender?.selectedHolders!!) {
                    selectedLender.add(viewHolder.chip.text.toString())
                }
                plFilter.lenders = ArrayList(selectedLender)
            } else {
                plFilter.lenders = ArrayList()
            }

            //FILTER FEATURE
            if (adapterFeature != null && adapterFeature!!.selectedItems.isNotEmpty()) {
                val selectedFeature = ArrayList<String>()
                for (viewHolder in adapterFeature?.selectedHolders!!) {
                    selectedFeature.add(viewHolder.chip.text.toString())
                }
                plFilter.features = ArrayList(selectedFeature)
            } else {
                plFilter.features = ArrayList()
            }
            // UPDATING OFFER LIST
            updateOfferList()
            // The lists are rebuilt before the sheet is dismissed. The dialog and binding are
            // kept, so the chip selections are still there the next time the sheet opens.
            bsdOpen = false
            bsDialog?.dismiss()
        }

        //OPEN DIALOG
        bsDialog?.show()
    }

    /**
     * Every filter change goes through this single entry point into filterOffers.
     */
    private fun updateOfferList() {
        filterOffers()
    }

    /**
     * Inflates offer_widget_pl without attaching and then adds it to parent. A null parent fails
     * at the non-null assertion.
     */
    override fun addCustomView(parent: ViewGroup?) {
        root = View.inflate(parent!!.context, R.layout.offer_widget_pl, null)
        parent.addView(root)
    }

    override fun getScreenName(): String = "Offer_Screen"

    /**
     * addCustomView must run first, because initialization reads the lateinit root it assigns.
     */
    override fun getView(parent: ViewGroup?): View {
        addCustomView(parent)
        initialization(root)
        return root
    }

    override fun getWidgetType(): Int = 0

    /**
     * Binds every lateinit view, loads step sizes and minimums from remote config, sets up the
     * three offer RecyclerViews and wires the inline amount field and the sheet's entry points.
     */
    override fun initialization(view: View?) {
        rvpl = view!!.findViewById(R.id.rvpl)
        rvpl2 = view.findViewById(R.id.rvplcur)
        rvpl3 = view.findViewById(R.id.rvplSel)
        pre_approved = view.findViewById(R.id.pre_app_tv)
        curated = view.findViewById(R.id.curated_tv)
        selected = view.findViewById(R.id.sel_tv)
        offer_ll = view.findViewById(R.id.offer_ll)
        viewMoreOffers = view.findViewById(R.id.view_more_offers)
        amountRl = view.findViewById(R.id.edit_ico)
        filter_layout = view.findViewById(R.id.filter_layout)
        tenureRl = view.findViewById(R.id.tenure_rl)
        filterRl = view.findViewById(R.id.filter_rl)
        amountField = view.findViewById(R.id.amount_field)
        tenureField = view.findViewById(R.id.tenure)

        try {
            val remoteConfig = RemoteConfigManager.getInstance().generalConfig
            // A null or empty general config is replaced by an embedded JSON default. Only its
            // filter_config block is read here.
            val remoteJson = if (remoteConfig.isNullOrEmpty()) "{\n  \"allow_session401_logs\": true,\n  \"Add_Client_IP_PL\": true,\n  \"Cr_New_User_Title\": \"Check score & get gold rewards up to \u20b91000\",\n  \"Cr_New_User_Subtitle\": [\n    \" Check reported utilisation for all accounts\",\n    \" View reported payment history\",\n    \" Refresh your report every month\"\n  ],\n  \"Cr_New_User_Cta\": \"Claim your reward\",\n  \"FLDG_Ids\": [\n    144,\n    154,\n    164,\n    174\n  ],\n  \"FLDG_Popup_ConditionStates\": [\n    43\n  ],\n  \"lender_images_array\": [\n    \"https://cdn.example/live/images/partner-logo/mobile/FederalLogo.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/yes-bank.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/kreditbee-logo.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/prefr.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/hdfc.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/yes-bank.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/bajaj-fin.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/money-view.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/cashe.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/Axis.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/IDFC_First_Bank_logo.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/fibe.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/mpokket-logo.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/MoneyTap.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/indusind-old.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/tata-capital.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/instamoney.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/lnt-logo.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/IIFL.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/protium.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/smartCoin.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/zype.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/Kissht.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/abfl.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/neogrowth.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/branch-logo.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/abfl.png\",\n    \"https://cdn.example/live/images/partner-logo/mobile/ambit.png\"\n  ],\n  \"home_banner_pl_max_offer_count\": 2,\n  \"home_banner_cc_max_offer_count\": 2,\n  \"home_banner_offer_feature_count\": 3,\n  \"highlight_items\": [\n    {\n      \"item\": \"lamf\",\n      \"redirection_url\": \"ext_https://uat.example/Loan-Against-Mutual-Funds\"\n    },\n    {\n      \"item\": \"apptracker\",\n      \"redirection_url\": \"\"\n    },\n    {\n      \"item\": \"crreport\",\n      \"redirection_url\": \"\"\n    },\n    {\n      \"item\": \"jackpot\",\n      \"redirection_url\": \"\"\n    }\n  ],\n  \"android_app_icon_new\": \"SplashActivityChristmas\",\n  \"filter_config\": {\n    \"tenure_step\": 3,\n    \"amount_step\": 1000,\n    \"min_amount_value\": 1000,\n    \"min_tenure_value\": 3\n  },\n  \"secure_card_data\": {\n    \"card_title\": \"ANQ CARD\",\n    \"image_url\": \"https://cdn.example/live/images/mobile/android/secured-cards/anq-main-card.png\",\n    \"items\": [\n      {\n        \"icon\": \"https://cdn.example/live/images/mobile/android/secured-cards/opt-1.png\",\n        \"text\": \"Welcome bonus of \u20b9200 bounties\"\n      },\n      {\n        \"icon\": \"https://cdn.example/live/images/mobile/android/secured-cards/opt-2.png\",\n        \"text\": \"Flat 1% bounties on multiples of \u20b9150\"\n      },\n      {\n        \"icon\": \"https://cdn.example/live/images/mobile/android/secured-cards/opt-3.png\",\n        \"text\": \"Unlock rewards on spends\"\n      },\n      {\n        \"icon\": \"https://cdn.example/live/images/mobile/android/secured-cards/opt-4.png\",\n        \"text\": \"Unlock gold & bitcoin rewards on spends\"\n      }\n    ]\n  },\n  \"cc_filter_fee_id_array\": [\n    {\n      \"id\": \"0\",\n      \"text\": \"NULL\"\n    },\n    {\n      \"id\": \"1\",\n      \"text\": \"Lifetime Free\"\n    },\n    {\n      \"id\": \"2\",\n      \"text\": \"First Year Free Only\"\n    },\n    {\n      \"id\": \"3\",\n      \"text\": \"(\u20b90 - \u20b91,000)\"\n    },\n    {\n      \"id\": \"4\",\n      \"text\": \"(\u20b91,000 - \u20b95,000)\"\n    },\n    {\n      \"id\": \"5\",\n      \"text\": \"(above \u20b95,000)\"\n    }\n  ]\n}" else RemoteConfigManager.getInstance().generalConfig
            val root = JSONObject(remoteJson)

            // A missing key or malformed JSON throws into the catch block, which restores all four
            // values together. Any values already assigned before the failure are therefore
            // overwritten, and the fields never end up partly from config and partly from
            // defaults.
            loanStep = root.getJSONObject("filter_config").getInt("amount_step")
            tenureStep = root.getJSONObject("filter_config").getInt("tenure_step")
            minLoanAmtFB = root.getJSONObject("filter_config").getInt("min_amount_value")
            minTenureFb = root.getJSONObject("filter_config").getInt("min_tenure_value")

        } catch (e: Exception) {
            loanStep = 1000
            tenureStep = 3
            minLoanAmtFB = 1000
            minTenureFb = 3
        }

        rvpl.run {
            isFocusable = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        }

        // Observers are registered only after amountField and tenureField are bound, because their
        // callbacks write to those views.
        initObserver()

        rvpl2.run {
            isFocusable = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        }

        rvpl3.run {
            isFocusable = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        }

        // The edit icon and the tenure row open the amount tab, and the filter row opens the
        // lender tab. bsdOpen blocks reopening while the sheet is up.
        amountRl.setOnClickListener { if (!bsdOpen) showFilterBsd(true) }
        filterRl.setOnClickListener { if (!bsdOpen) showFilterBsd(false) }
        tenureRl.setOnClickListener { if (!bsdOpen) showFilterBsd(true) }

        // Applies the same reformatting as the sheet's watcher to the inline amount field,
        // detaching itself during its own setText for the same reason.
        amountField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val s1 = priceFunctions.cleanAmount(editable?.trim()?.toString()!!)
                amountField.removeTextChangedListener(this)
                amountField.setText(s1.toString().formatIntString())
                amountField.setSelection(amountField.text?.length ?: 0)
                amountField.addTextChangedListener(this)
            }
        })

        // Unlike the sheet, this clamps the typed amount into the LiveData value without rounding
        // to loanStep. Example: with a range of 10,000 to 300,000, "5,000" gives 10,000 and
        // "450,000" gives 300,000, and empty or unparsable text gives 300,000. It then stores the
        // value in plFilter and refilters.
        amountField.setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                KeyboardUtils.hideKeyboard(mContext)
                amountField.clearFocus()
                if (view?.text?.trim().toString().length > 0) {
                    try {
                        val amount = Integer.parseInt(priceFunctions.cleanAmount(view?.text?.trim().toString()))
                        if (amount > maxLoanAmount) {
                            loanAmountValue.value = maxLoanAmount
                        } else if (amount < minLoanAmount) {
                            loanAmountValue.value = minLoanAmount
                        } else {
                            loanAmountValue.value = amount
                        }
                    } catch (e: NumberFormatException) {
                        loanAmountValue.value = maxLoanAmount
                    }
                } else {
                    loanAmountValue.value = maxLoanAmount
                }
                plFilter.amount = loanAmountValue.value!!
                updateOfferList()
            } else {
                KeyboardUtils.hideKeyboard(mContext)
            }
            false
        })

    }

    fun scrollToTop() {
        // Resets the offer scroll container to its top-left position.
        offer_ll.scrollTo(0, 0)
    }

    /**
     * Rebuilds the sections and picker ranges from a new offer list, restores any amount or tenure
     * already stored in plFilter and then filters. Offers with isOfferselected "1" feed only the
     * selected section. All other offers widen the ranges, supply lender and feature chips, and
     * are sorted into curated or pre-approved.
     */
    fun setAdapter(personalLoanDetails: ArrayList<PersonalLoanDetailsResponseData>) {
        filter_layout.visibility = View.VISIBLE
        //LENDER LIST/FEATURE LIST
        lenderList = ArrayList()
        featureList = ArrayList()
        curatedOffers = ArrayList()
        preApproved = ArrayList()
        var index = 0
        val selectedOfferList = ArrayList<PersonalLoanDetailsResponseData>()

        for (er in personalLoanDetails) {
            // Every selected offer is counted in index, but only the first one is shown.
            if (er.isOfferselected == "1") {
                index++
                if (selectedOfferList.isEmpty()) {
                    selectedOfferList.add(er)
                }
            } else {
                // A failure while reading an offer's amount or tenure is recorded, and the offer
                // is still sorted into a section below. Range and chip updates already made for it
                // stay in place, and those after the failure are skipped.
                try {
                    if (maxLoanAmount < er.loanamount.toInt()) {
                        maxLoanAmount = er.loanamount.toInt()
                    }
                    // The first parsable amount seeds minLoanAmount from 0; after that, only
                    // smaller amounts lower it. Example: amounts 50,000 then 20,000 give a minimum
                    // of 20,000.
                    if (minLoanAmount > 0) {
                        if (minLoanAmount > er.loanamount.toInt()) {
                            minLoanAmount = er.loanamount.toInt()
                        }
                    } else {
                        minLoanAmount = er.loanamount.toInt()
                    }
                    // These comparisons start from the current fields, so the tenure range never
                    // narrows below the field values inherited from earlier calls or the defaults.
                    if (minTenure > er.getMinTenure()) {
                        minTenure = er.getMinTenure()
                    }
                    if (maxTenure < er.getMaxTenure()) {
                        maxTenure = er.getMaxTenure()
                    }
                    // Each lender name is added once.
                    if (lenderList.isEmpty() || !lenderList.contains(er.nb_name)) {
                        lenderList.add(er.nb_name)
                    }
                    // Each non-empty highlight is added once. Offers without a highlight add no
                    // chip, which is why getFilteredList always keeps them.
                    if (featureList.isEmpty() || !featureList.contains(er.highlight)) {
                        if (!er.highlight.isNullOrEmpty()) {
                            featureList.add(er.highlight)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                // The section is matched case-insensitively: any offerPageSection containing
                // "curated" goes to curated. Everything else, including a null or empty section,
                // goes to pre-approved.
                if (!er.offerPageSection.isNullOrEmpty()) {
                    val isCuratedOfferCheck = er.offerPageSection.lowercase(Locale.ROOT).contains("curated")

                    if (isCuratedOfferCheck) {
                        curatedOffers.add(er)
                    } else {
                        preApproved.add(er)
                    }
                } else {
                    preApproved.add(er)
                }
            }
        }
        // The stored count covers the two filterable sections only and excludes selected offers.
        UserSessionManager.getInstance(mContext).plOfferCount = curatedOffers.size + preApproved.size

        if (preApproved.isEmpty() && curatedOffers.isEmpty()) {
            filter_layout.visibility = View.GONE
        }

        // A minimum of 0 (no parsable amount) or one equal to the maximum falls back to the config
        // minimum. A maximum at or below the minimum becomes minimum plus loanStep. Example: a
        // single 2,000 offer with the starting maximum of 2,000 gives min 1,000 and max 2,000 with
        // the config defaults.
        if (minLoanAmount == 0 || minLoanAmount == maxLoanAmount) {
            minLoanAmount = minLoanAmtFB
        }
        if (maxLoanAmount <= minLoanAmount) {
            maxLoanAmount = minLoanAmount + loanStep
        }

        // A minimum tenure of 2 or less, or one equal to the maximum, falls back to the config
        // value. The maximum is then kept at least one tenureStep above the minimum; for example,
        // with min 3 and max 3 and the config minimum 3, max becomes 6.
        if (minTenure <= 2 || minTenure == maxTenure) {
            minTenure = minTenureFb
        }
        if (maxTenure <= minTenure) {
            maxTenure = minTenure + tenureStep
        }

        // Shows the range maxima first. If plFilter holds earlier choices, they overwrite these
        // values below.
        amountField.setText(mContext.getString(R.string.total_amt_field, maxLoanAmount.toString().formatIntString()))
        tenureValue.value = maxTenure
        loanAmountValue.value = maxLoanAmount

        // The selected offer is shown with the range maxima and is never filtered.
        if (selectedOfferList.isNotEmpty()) {
            rvpl3.visibility = View.VISIBLE
            selected.visibility = View.VISIBLE
            if (plLenderListFragment != null) {
                adapterSelected = PersonalLoanAdapter(offerListLanding, mContext, selectedOfferList, plLenderListFragment, maxLoanAmount, maxTenure)
            } else {
                adapterSelected = PersonalLoanAdapter(offerListLanding, mContext, selectedOfferList, maxLoanAmount, maxTenure)
            }

            adapterSelected.setHasStableIds(true)
            rvpl3.adapter = adapterSelected
            offer_ll.visibility = View.VISIBLE

            // The link appears only when more than one offer is selected, and opens the
            // application tracker tagged with OfferList as the landing source.
            if (index > 1) {
                viewMoreOffers.text = "View $index Open Application(s)"
                viewMoreOffers.visibility = View.VISIBLE
                viewMoreOffers.setOnClickListener {
                    val intent = Intent(mContext, ApplicationTrackerActivity::class.java).apply {
                        putExtra("User_Landing_Source", "OfferList")
                    }
                    mContext.startActivity(intent)
                }
            }
        }

        // Because plFilter is shared, earlier choices are carried over to the new offer list and
        // shown in the inline fields.
        if (plFilter.amount > 0) {
            loanAmountValue.value = plFilter.amount
        }
        if (plFilter.tenure > 0) {
            tenureValue.value = plFilter.tenure
        }

        // Must run after the source lists are rebuilt above, since filtering starts from them.
        filterOffers()

    }

    /**
     * Binds pre-approved and curated offers directly, with the filter bar hidden and no plFilter
     * applied. Only offers with isOfferselected exactly "0" are used. The maxima passed to the
     * adapters only grow here, and the minimums and chip lists are left as they were.
     */
    fun setAdapterTrackApp(personalLoanDetails: ArrayList<PersonalLoanDetailsResponseData>) {
        filter_layout.visibility = View.GONE

        curatedOffers = ArrayList()
        preApproved = ArrayList()

        for (er in personalLoanDetails) {
            if (er.isOfferselected == "0") {
                try {
                    if (maxLoanAmount < er.loanamount.toInt()) {
                        maxLoanAmount = er.loanamount.toInt()
                    }
                    // The maximum tenure here comes from desiredTenure, not from getMaxTenure as
                    // in setAdapter.
                    if (maxTenure < er.desiredTenure.toInt()) {
                        maxTenure = er.desiredTenure.toInt()
                    }
                } catch (e: java.lang.Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                if (!er.offerPageSection.isNullOrEmpty()) {
                    val isCuratedOfferCheck = er.offerPageSection.lowercase(Locale.ROOT).contains("curated")

                    if (isCuratedOfferCheck) {
                        curatedOffers.add(er)
                    } else {
                        preApproved.add(er)
                    }
                } else {
                    preApproved.add(er)
                }
            }
        }

        // This mirrors setOfferRV but uses the unfiltered sections and the range maxima instead of
        // filtered lists and chosen values.
        if (preApproved.isNotEmpty()) {
            rvpl.visibility = View.VISIBLE
            pre_approved.visibility = View.VISIBLE
            if (plLenderListFragment != null) {
                adapterpl = PersonalLoanAdapter(offerListLanding, mContext, preApproved, plLenderListFragment, maxLoanAmount, maxTenure)
            } else {
                adapterpl = PersonalLoanAdapter(offerListLanding, mContext, preApproved, maxLoanAmount, maxTenure)
            }

            adapterpl.setHasStableIds(true)
            rvpl.adapter = adapterpl
            offer_ll.visibility = View.VISIBLE
        } else {
            rvpl.visibility = View.GONE
            pre_approved.visibility = View.GONE
        }

        if (curatedOffers.isNotEmpty()) {
            rvpl2.visibility = View.VISIBLE
            curated.visibility = View.VISIBLE
            if (plLenderListFragment != null) {
                adapterCurated = PersonalLoanAdapter(offerListLanding, mContext, curatedOffers, plLenderListFragment, maxLoanAmount, maxTenure)
            } else {
                adapterCurated = PersonalLoanAdapter(offerListLanding, mContext, curatedOffers, maxLoanAmount, maxTenure)
            }

            adapterCurated.setHasStableIds(true)
            rvpl2.adapter = adapterCurated
            offer_ll.visibility = View.VISIBLE
        } else {
            rvpl2.visibility = View.GONE
            curated.visibility = View.GONE
        }
    }

}
