/*
 * Shows the gold transaction history with a bottom-sheet filter. setupViews parses the history
 * JSON from the arguments with Gson, sorts it newest first and binds it to a
 * GoldTransactionAdapter. If the arguments lack the key, it navigates to the vault fragment
 * instead. The filter sheet pre-checks its boxes from selectedFilters, and its Apply and Clear
 * buttons call applyFilters. applyFilters runs filterTransactions and filterByTypes over the
 * unfiltered list in transactions and pushes the result to the adapter. selectedFilters is the
 * state shared between the sheet and the filter logic.
 */
package com.fenlanix.android.digitalGold.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import unnamed.GoldTransactionAdapter
import com.fenlanix.android.digitalGold.models.ILGTransactionHistoryAPIResponse
import org.json.JSONException
import unnamed.AppConstants
import unnamed.RequestKeyProvider
import unnamed.FormatUtils
import unnamed.IlGoldFilterSheetBinding
import unnamed.IlGoldNewTxnBinding

class IlGoldNewTxnFragment : BaseFragment() {
    private lateinit var binding: IlGoldNewTxnBinding
    /**
     * Supplies transactionHistoryKey, the argument key under which the history JSON is passed.
     */
    private val lifecycleHelper: RequestKeyProvider = RequestKeyProvider()
    private var adapter: GoldTransactionAdapter? = null
    /**
     * The full history sorted newest first; it stays null if no history arguments were parsed, and
     * filterByTypes then returns an empty list.
     */
    private var transactions: ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>? = null
    /**
     * Starts as the same list instance as transactions, and is then replaced by each applyFilters
     * call.
     */
    private var filteredTransactions: ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>? = null


    val title = "Transaction History"
    /**
     * These type strings are compared case-insensitively against each item's type.
     */
    val typeBuy = "BUY"
    val typeSell = "SELL"
    val typeScratchCard = "SCRATCHCARD"
    val typeJackpot = "JACKPOT"
    val typeGift = "GIFT"

    /**
     * Records the types chosen in the last filterTransactions call; choosing scratch card adds
     * both SCRATCHCARD and JACKPOT, so that choice counts as two entries.
     */
    private var selectedFilters: ArrayList<String> = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = IlGoldNewTxnBinding.inflate(layoutInflater, container, false)
        setupViews()
        return binding.root
    }

    private fun setupViews() {


        (binding.root.context as DigitalGoldActivity).showOrHide(false)
        (requireActivity() as DigitalGoldActivity).applyStatusBarColor(R.color.yellow_FFF9E6,true)

        // With no arguments at all, no list is loaded and no navigation happens, so the list stays
        // empty.
        if (arguments != null) {
            if (requireArguments().containsKey(lifecycleHelper.transactionHistoryKey)) {
                // The string read here is the JSON of the history response, despite the variable
                // name.
                val showBottomBar =
                    requireArguments().getString(lifecycleHelper.transactionHistoryKey)
                val gson = Gson()
                val responseType: ILGTransactionHistoryAPIResponse =
                    gson.fromJson(showBottomBar, ILGTransactionHistoryAPIResponse::class.java)
                this.transactions = responseType.data
                // data!! throws if the response has no data array; createdAt values 5, 9 and null
                // sort as 9, 5, null.
                val sortedItems =
                    responseType.data!!.sortedWith(NewestFirstSortComparator())
                val sortedItemsArraList = ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>()
                sortedItemsArraList.addAll(sortedItems)

                this.transactions = sortedItemsArraList
                // Both fields refer to the same ArrayList, which is also the list the adapter
                // receives first.
                this.filteredTransactions = sortedItemsArraList

                val layoutManager = LinearLayoutManager(
                    binding.root.context, LinearLayoutManager.VERTICAL, false
                )
                binding.transactionList.layoutManager = layoutManager
                adapter = GoldTransactionAdapter(
                    binding.root.context, filteredTransactions!!
                )
                binding.transactionList.adapter = adapter

            } else {
                // Arguments that exist without the history key send the user to the vault screen.
                findNavController().navigate(R.id.il_gold_vault_fragment)
            }
        }


        binding.filterIcon.setOnClickListener {
            showFilterSheet()
        }
        binding.backButton.setOnClickListener {
            (binding.root.context as DigitalGoldActivity).onBackPressed()
        }


        binding.filterIcon.setOnClickListener {
            showFilterSheet()
        }


    }

    /**
     * Picks include mode or exclude mode. Buy+Sell gives [BUY, SELL] (2 entries), which are kept.
     * Buy+Scratch gives [BUY, SCRATCHCARD, JACKPOT] (3 entries), so SELL and GIFT are excluded
     * instead. Buy+Sell+Gift excludes only SCRATCHCARD, keeping JACKPOT and any other type. All
     * four boxes leave nothing to exclude, and no boxes leave nothing to keep; both return every
     * transaction.
     */
    fun filterTransactions(
        isBuy: Boolean,
        isSell: Boolean,
        isGift: Boolean,
        isScratchCard: Boolean
    ): ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData> {
        selectedFilters.clear()
        var tempList1 = arrayListOf(typeBuy, typeSell, typeGift, typeScratchCard)
        if (isBuy) {
            selectedFilters.add(typeBuy)
            tempList1.remove(typeBuy)
        }
        if (isSell) {
            selectedFilters.add(typeSell)
            tempList1.remove(typeSell)
        }
        if (isGift) {
            selectedFilters.add(typeGift)
            tempList1.remove(typeGift)
        }
        if (isScratchCard) {
            selectedFilters.add(typeScratchCard)
            selectedFilters.add(typeJackpot)
            tempList1.remove(typeScratchCard)
            tempList1.remove(typeJackpot)
        }

        // The count includes JACKPOT, so scratch card plus any one other box already switches to
        // exclude mode.
        if (selectedFilters.size > 2) { //if more than 2 selected filter will do opposite  filter in tempList1.size
            return filterByTypes(tempList1, true)
        } else {   //if  2 or less than 2  selected filter will do  filter in selectedfilter
            return filterByTypes(selectedFilters, false)
        }
    }

    /**
     * The list holds types to drop when isInvertFilter is true and types to keep when it is false,
     * whatever the parameter name says. The first entry goes to type1 and each later entry
     * overwrites type2, so only the first and last entries count; callers here pass at most two.
     */
    fun filterByTypes(
        typesNotRequired: ArrayList<String>,
        isInvertFilter: Boolean
    ): ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData> {

        val size = typesNotRequired.size
        var notRequiredtransactionType1: String? = null
        var notRequiredtransactionType2: String? = null
        for (i in 0 until size) {
            when {
                notRequiredtransactionType1 == null -> {
                    notRequiredtransactionType1 = typesNotRequired[i]
                }

                else -> {
                    notRequiredtransactionType2 = typesNotRequired[i]
                }
            }
        }


        val allTransactions = transactions

        var filterTransactions = ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>()

        // A null or empty history returns a new empty list.
        if (!allTransactions.isNullOrEmpty()) {


            // Exclude mode keeps items whose type matches neither value, including items with a
            // null type; include mode keeps only items that match one of them. The result is
            // sorted newest first again.
            if (notRequiredtransactionType1 != null && notRequiredtransactionType2 != null) {  //if two filter will do

                val firstFilterList =
                    allTransactions.filter {
                        if (isInvertFilter)
                            it.type?.equals(notRequiredtransactionType1, true) != true
                                    && it.type?.equals(
                                notRequiredtransactionType2,
                                true
                            ) != true
                        else it.type?.equals(notRequiredtransactionType1, true) == true
                                || it.type?.equals(
                            notRequiredtransactionType2,
                            true
                        ) == true
                    }
                        .sortedWith(NewestFirstComparator())
                filterTransactions.addAll(firstFilterList)
            } else {
                // The single-type case follows the same rules, so a null type is kept only in
                // exclude mode.
                if (notRequiredtransactionType1 != null) {  //if 1 filter will do

                    val firstFilterList =
                        allTransactions.filter {
                            if (isInvertFilter)
                                it.type?.equals(
                                    notRequiredtransactionType1,
                                    true
                                ) != true
                            else it.type?.equals(notRequiredtransactionType1, true) == true
                        }
                            .sortedWith(NewestFirstFilterComparator())
                    filterTransactions.addAll(firstFilterList)
                } else {
                    // With no types, the full list itself is returned rather than a copy.
                    filterTransactions = allTransactions
                }
            }
        }

        return filterTransactions
    }

    fun applyFilters(
        isBuy: Boolean,
        isSell: Boolean,
        isGift: Boolean,
        isScratchCard: Boolean
    ) {
        // Each call filters from the unfiltered transactions, not from the current result, so
        // successive filters do not stack.
        filteredTransactions = filterTransactions(isBuy, isSell, isGift, isScratchCard)

        // The type check also skips the update when no adapter was set because no history was
        // loaded.
        if(binding.transactionList.adapter is GoldTransactionAdapter){
            (binding.transactionList.adapter as GoldTransactionAdapter).updateItems(filteredTransactions!!)
        }

    }




    fun showFilterSheet() {
        FormatUtils()
        try {

            val dialog =
                BottomSheetDialog(binding.root.context, R.style.BottomSheetDialogTheme)

            val sheetBinding =
                IlGoldFilterSheetBinding.inflate(LayoutInflater.from(binding.root.context))
            dialog.setContentView(sheetBinding.root)
            // Opens the sheet fully expanded instead of starting it partly shown.
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Only BUY, SELL, GIFT and SCRATCHCARD map to a box; the JACKPOT entry matches no
            // branch and is ignored.
            if (selectedFilters.isNotEmpty()) {
                selectedFilters.forEach {
                    when {
                        it.equals(typeBuy, true) -> sheetBinding.buyCheck.isChecked = true
                        it.equals(typeSell, true) -> sheetBinding.sellCheck.isChecked = true
                        it.equals(typeGift, true) -> sheetBinding.giftCheck.isChecked = true
                        it.equals(typeScratchCard, true) -> sheetBinding.scratchCheck.isChecked =
                            true
                    }
                }
            }


            // Closing the sheet without Apply leaves selectedFilters and the list unchanged.
            sheetBinding.applyButton.setOnClickListener {
                applyFilters(
                    sheetBinding.buyCheck.isChecked,
                    sheetBinding.sellCheck.isChecked,
                    sheetBinding.giftCheck.isChecked,
                    sheetBinding.scratchCheck.isChecked
                )

                dialog.dismiss()
            }

            // Unchecks every box and reapplies, which resets the list to all transactions.
            sheetBinding.clearButton.setOnClickListener {

                sheetBinding.buyCheck.isChecked = false
                sheetBinding.sellCheck.isChecked = false
                sheetBinding.giftCheck.isChecked = false
                sheetBinding.scratchCheck.isChecked = false

                selectedFilters.clear()

                applyFilters(
                    sheetBinding.buyCheck.isChecked,
                    sheetBinding.sellCheck.isChecked,
                    sheetBinding.giftCheck.isChecked,
                    sheetBinding.scratchCheck.isChecked
                )

                dialog.dismiss()
            }
            // The sheet is shown only while the fragment still has a context.
            if (context != null) {
                dialog.show()
            }
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }


    override fun getScreenName(): String {
        return "IL_GOLD_TRANSACTION_HISTORY_CONTAINER"
    }
}
