/*
 * Shows the user's digital gold vault: the current buy rate, held weight and its value, price
 * change, scratch card count and the latest transactions. onCreateView either draws at once from
 * dashboard data cached on DigitalGoldActivity, using a rate passed in the arguments, or calls
 * fetchToken(true). fetchToken gets an auth token and hands it to fetchDashboard, which stores the
 * response on DigitalGoldActivity and calls updateDashboard. updateDashboard shows transactions
 * already held or calls fetchToken(false) to load the history. goldRate, transactions,
 * transactionHistory, historyTotal and the progress bar carry state between these steps, and every
 * failure ends in an OK dialog that finishes the host activity.
 */
package com.fenlanix.android.digitalGold.fragment

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGTransactionHistoryAPIResponse
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import org.json.JSONObject
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.ApiUrls
import unnamed.UserSessionManager
import unnamed.AppUtils
import unnamed.RequestKeyProvider
import unnamed.FragmentIlGoldVaultBinding
import unnamed.FormatUtils
import unnamed.GoldTransactionAdapter
import com.bumptech.glide.request.RequestOptions
import unnamed.ComponentServices
import unnamed.NetworkUtils
import unnamed.PrefsUtil
import unnamed.TransactionHistoryViewModel
import unnamed.ViewModelProviderFactory

class IlGoldVaultFragment : BaseFragment(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: PrefsUtil

    @Inject
    lateinit var helper: UserSessionManager

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var networkHelper: ComponentServices

    /**
     * Set in onCreateView, so every method that touches views must run after it.
     */
    private lateinit var binding: FragmentIlGoldVaultBinding
    /**
     * Scoped to the host activity in onCreateView, so other fragments of the same activity get the
     * same instance; it is only assigned when isAdded is true.
     */
    lateinit var transactionHistoryViewModel: TransactionHistoryViewModel

    /**
     * Created by fetchToken and dismissed by whichever later stage finishes or fails; before the
     * first fetchToken it is null and the dismiss calls do nothing.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Total quantity of gift card transactions, rebuilt from zero on each history response and
     * shown in the gift card info text.
     */
    private var historyTotal = 0.0
    /**
     * Pre-tax buy price per unit, taken from the dashboard response or from the fragment
     * arguments; multiplied by the held weight for the total value.
     */
    private var goldRate = 0.0
    /**
     * Sorted history shown in the list; filled only while it is null or empty, so a later history
     * response does not replace it.
     */
    private var transactions: ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>? = null

    /**
     * Whole history response, kept so the view-all screen can receive it as JSON.
     */
    private var transactionHistory: ILGTransactionHistoryAPIResponse? = null

    private val keys = RequestKeyProvider()
    /**
     * At most two fractional digits with trailing zeros dropped, so 12.50 prints as "12.5";
     * updateDashboard switches its rounding to DOWN.
     */
    private val priceFormat = DecimalFormat("#######.##", DigitalGoldActivity.decimalSymbols)
    private val weightFormat = DecimalFormat("#######.####", DigitalGoldActivity.decimalSymbols)

    private val calculator = FormatUtils()

    override fun getScreenName(): String = "IL_GOLD_VAULT"

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * Public view of historyTotal; fetchTransactionHistory resets it and adds to it through this
     * property.
     */
    var historyTotalValue: Double
        get() = historyTotal
        set(history) {
            historyTotal = history
        }


    /**
     * Sends the dashboard request with the given token and observes the result on the view
     * lifecycle, so the callback stops once the view is destroyed. On success it fills the shared
     * fields on DigitalGoldActivity and calls updateDashboard. On failure it shows a dialog and
     * logs DG_Error. The progress bar is dismissed before either path.
     */
    fun fetchDashboard(token: String) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            val url = ApiUrls.DASHBOARD_URL
            val paramObject = JSONObject()
            paramObject.put(
                keys.sourceKey,
                keys.sourceValue
            )
            // GUserId is sent both at top level and again inside the nested payload.
            paramObject.put("GUserId", prefsUtil.getGUserId())
            paramObject.put(keys.customerIdKey, prefsUtil.getGoldCustomerId())
            paramObject.put(
                keys.userIdKey,
                prefsUtil.getGoldUserId()
            )
            paramObject.put(
                keys.orderIdKey,
                DigitalGoldActivity.orderId
            )
            paramObject.put(keys.externalRefNoKey, DigitalGoldActivity.externalRefNo)
            paramObject.put(keys.appUserIdKey, prefsUtil.getAppUserId())
            // fetchTransactionHistory uses the same service id and request type.
            paramObject.put(keys.serviceIdKey, 489)
            paramObject.put(
                keys.requestTypeKey,
                "3"
            )
            // Nested payload carrying the user and customer ids; the history request adds the
            // account reference here.
            val ePayloadData = JSONObject()
            ePayloadData.put("GUserId", prefsUtil.getGUserId())
            ePayloadData.put(keys.payloadCustomerIdKey, prefsUtil.getGoldCustomerId())
            paramObject.put(keys.payloadKey, ePayloadData)
            transactionHistoryViewModel.fetchGoldDashboard(
                screenName,
                token,
                url,
                paramObject
            ).observe(viewLifecycleOwner) { response ->
                progressBar?.dismiss()
                // Success needs status 100 and non-null data; anything else, including a null
                // response, takes the error path.
                if (response != null && response.info != null && response.info!!.status == 100 && response.data != null) {
                    val resData = response.data!!
                    // Price and Buy are force-unwrapped, so a status 100 response without them
                    // throws here.
                    goldRate = resData.Price?.Buy!!.PreTaxAmount.toDouble()
                    if (resData.Quantity != null) {
                        // Both quantities are rounded to four decimals by formatting and parsing
                        // back, e.g. 2.345678 becomes 2.3457; they are only updated when Quantity
                        // is present.
                        DigitalGoldActivity.balanceQuantity =
                            weightFormat.format((resData.Quantity?.BalQuantity!!)).toDouble()
                        DigitalGoldActivity.blockedQuantity =
                            weightFormat.format(resData.Quantity?.BlockedQuantity!!).toDouble()
                    }
                    // A null gift card value is stored as 0.0.
                    DigitalGoldActivity.giftCardValue = (resData.GiftCardValue ?: "0.0").toDouble()
                    // A null or empty count becomes 0, so "" and null both give 0 and "3" gives 3.
                    val receiverGiftCardCount = resData.ReceiverGiftCardCount ?: "0"
                    DigitalGoldActivity.receiverGiftCardCount =
                        (if (receiverGiftCardCount.isNotEmpty()) receiverGiftCardCount else "0").toInt()
                    // Cached here so that a later onCreateView can skip this request when a gold
                    // rate argument is passed.
                    DigitalGoldActivity.dashboardData = response.data
                    updateDashboard()
                } else {
                    // Pressing ok finishes the host activity, so the vault never stays open
                    // without data.
                    AlertDialogHelper.showOkDialog(
                        binding.root.context,
                        "Alert",
                        response?.info?.message ?: "Something went Wrong",
                        "ok",
                        { finishActivityOnError() })
                    val errorProperties = HashMap<String, Any>()
                    // Logs at most the first 50 characters: a 72-character message is cut to 50,
                    // while a 20-character one is kept whole.
                    errorProperties["error_message"] =
                        (response?.info?.message ?: "Something went Wrong").substring(
                            0,
                            if ((response?.info?.message ?: "Something went Wrong").length > 50) 50
                            else (response?.info?.message ?: "Something went Wrong").length
                        )
                    errorProperties["source_url"] =
                        FormatUtils().stripBaseUrl(url)
                    // Uses the server status when one exists, otherwise the text "no code".
                    errorProperties["error_code"] = response?.info?.status ?: "no code"
                    errorProperties["response"] = response?.toString() ?: "response is null"
                    Analytics.logEvent("DG_Error", errorProperties)
                }
            }
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok",
                { finishActivityOnError() })
        }
    }

    /**
     * Shows a progress bar, requests an auth token and then chains on: loadDashboard true leads to
     * fetchDashboard, false leads to fetchTransactionHistory. The bar stays open across the
     * chained call and is dismissed by that call or by this method's error path. Token failures
     * and missing connectivity finish the activity after the dialog.
     */
    fun fetchToken(loadDashboard: Boolean = false) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Each call builds a new bar and overwrites the reference, so only the latest one can
            // be dismissed later.
            progressBar = FenlaNixProgressBarV2(requireActivity(), false)
            progressBar?.show()

            transactionHistoryViewModel.hitTokenApi()
                .observe(viewLifecycleOwner) { response ->
                    if (response != null && response.info != null && response.info!!.status == 100 &&
                        response.data != null && response.data!!.authToken != null
                    ) {
                        if (loadDashboard) {
                            fetchDashboard(response.data!!.authToken)
                        } else {
                            fetchTransactionHistory(response.data!!.authToken)
                        }
                    } else {
                        progressBar?.dismiss()
                        AlertDialogHelper.showOkDialog(
                            binding.root.context,
                            "Alert",
                            response?.info?.message ?: "Something went Wrong",
                            "ok",
                            { finishActivityOnAlert() })
                        val errorProperties = HashMap<String, Any>()
                        errorProperties["error_message"] =
                            (response?.info?.message ?: "Something went Wrong").substring(
                                0,
                                if ((response?.info?.message ?: "Something went Wrong").length > 50) 50
                                else (response?.info?.message ?: "Something went Wrong").length
                            )
                        errorProperties["source_url"] =
                            FormatUtils().stripBaseUrl(ApiUrls.JWT_API_URL)
                        errorProperties["error_code"] = response?.info?.status ?: "no code"
                        errorProperties["response"] = response?.toString() ?: "response is null"
                        Analytics.logEvent("DG_Error", errorProperties)
                    }
                }
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok",
                { finishActivityOnAlert() })
        }
    }

    /**
     * Draws the vault from DigitalGoldActivity.dashboardData and goldRate, wires the buttons, and
     * then either shows transactions already held or starts the history fetch.
     */
    private fun updateDashboard() {
        if (DigitalGoldActivity.dashboardData != null) {
            // The price-change row is only computed when the buy price has a day value; otherwise
            // it keeps its layout state.
            if (DigitalGoldActivity.dashboardData!!.Price?.PriceTrend?.BuyPrice?.day != null) {
                updateGoldPrice(DigitalGoldActivity.dashboardData!!.Price!!)
            }
        }
        // The card row shows only when the trimmed count parses above zero: " 3 " shows "3", "0"
        // hides the row, and null or empty also hide it. A non-numeric count throws in toInt.
        if (!DigitalGoldActivity.dashboardData?.ScratchCardCount.isNullOrEmpty() &&
            DigitalGoldActivity.dashboardData?.ScratchCardCount!!.trim().toInt() > 0
        ) {
            binding.scratchCardCount.text =
                DigitalGoldActivity.dashboardData?.ScratchCardCount!!.trim()
            binding.scratchCardLayout.visibility = View.VISIBLE
        } else {
            binding.scratchCardLayout.visibility = View.GONE
        }
        binding.hiddenContainer.visibility = View.GONE
        // Casts the context to DigitalGoldActivity, so this only works while that activity hosts
        // the fragment.
        binding.backButton.setOnClickListener { view: View? -> (binding.root.context as DigitalGoldActivity).onBackPressed() }
        // historyTotalValue is 0.0 until a history response arrives; fetchTransactionHistory
        // rewrites this text with the real total.
        binding.giftCardInfo.text = getString(
            R.string.include_gift_card, weightFormat.format(
                historyTotalValue
            )
        )
        priceFormat.roundingMode = RoundingMode.DOWN
        // Prefers the raw balance from the dashboard over the rounded copy cached on the activity.
        var weight =
            DigitalGoldActivity.dashboardData?.Quantity?.BalQuantity ?: DigitalGoldActivity.balanceQuantity
        // formatAmount rounds to whole units before formatting.
        binding.goldRateText.text = getString(R.string.gold_rate_grams, formatAmount(goldRate))
        binding.goldWeightText.text = getString(R.string.gold_weight, weightFormat.format(weight))
        // Total value is weight times rate, e.g. 1.5 × 6000.4 = 9000.6, which formatAmount rounds
        // to 9001.
        binding.totalAmountText.text = getString(
            R.string.total_amt_field, formatAmount(
                weight * goldRate
            )
        )
        val requestOptions = RequestOptions()
        Glide.with(binding.root.context)
            .load(R.drawable.safe_box_animated_ico)
            .apply(requestOptions)
            .into(binding.safeBoxImage)
        binding.buyButton.setOnClickListener { view: View -> onBuyClick(view) }
        binding.sellButton.setOnClickListener { view: View -> onSellClick(view) }
        // Transactions already held, or a cached history response, are drawn without a request;
        // otherwise a new token and history request starts, with its own progress bar.
        if (transactions != null && !transactions!!.isEmpty() ||
            transactionHistory != null
        ) {
            showTransactions()
        } else {
            fetchToken(false)
        }
    }

    /**
     * Computes the change between the current rate and the day price, scaled by the held balance
     * through calculator.profit. A zero change hides both price-change views. Any other value
     * fills the text, arrow and color from the same inputs. The caller has checked that day is
     * non-null, which makes the force-unwrap hold. With no quantity the balance falls back to 0.0.
     */
    private fun updateGoldPrice(price: ILGoldDashboardResponse.ILGolddashboardResponseData.GoldPrice) {
        val day = price.PriceTrend?.BuyPrice?.day
        val change = calculator.profit(
            goldRate,
            day!!.toDouble(),
            DigitalGoldActivity.dashboardData?.Quantity?.BalQuantity ?: "0.0".toDouble()
        )
        if (change == 0.0) {
            binding.priceChangeLabel.visibility = View.GONE
            binding.priceChangeText.visibility = View.GONE
        } else {
            val priceChange = binding.priceChangeText
            priceChange.text = calculator.buildReturnsText(
                binding.root.context,
                goldRate,
                day.toDouble(),
                DigitalGoldActivity.dashboardData?.Quantity?.BalQuantity ?: "0.0".toDouble()
            )
            // Arrow and text color are both chosen by the calculator from the same change value,
            // so they always agree.
            priceChange.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                calculator.getArrowDrawable(binding.root.context, change), null
            )
            priceChange.setTextColor(
                calculator.getReturnColor(
                    binding.root.context,
                    change
                )
            )
            binding.priceChangeLabel.visibility = View.VISIBLE
            binding.priceChangeText.visibility = View.VISIBLE
        }
    }

    /**
     * Same request shape as fetchDashboard, plus the gold account reference in the payload. On
     * success it stores the response and sums gift card quantities into historyTotalValue. It
     * fills transactions only if they are still empty and then calls showTransactions. Without
     * connectivity, the dialog finishes the activity.
     */
    fun fetchTransactionHistory(token: String) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            val url = ApiUrls.TRANSACTION_HISTORY_URL
            val requestBody = JSONObject()
            requestBody.put(
                keys.sourceKey,
                keys.sourceValue
            )
            requestBody.put("GUserId", prefsUtil.getGUserId())
            requestBody.put(keys.customerIdKey, prefsUtil.getGoldCustomerId())
            requestBody.put(
                keys.userIdKey,
                prefsUtil.getGoldUserId()
            )
            requestBody.put(
                keys.orderIdKey,
                DigitalGoldActivity.orderId
            )
            requestBody.put(keys.externalRefNoKey, DigitalGoldActivity.externalRefNo)
            requestBody.put(keys.appUserIdKey, prefsUtil.getAppUserId())
            requestBody.put(keys.serviceIdKey, 489)
            requestBody.put(
                keys.requestTypeKey,
                "3"
            )
            val payloadData = JSONObject()
            payloadData.put("GUserId", prefsUtil.getGUserId())
            payloadData.put(keys.payloadCustomerIdKey, prefsUtil.getGoldCustomerId())
            payloadData.put(keys.payloadAccountRefKey, prefsUtil.getGoldAccountRef())
            requestBody.put(keys.payloadKey, payloadData)
            transactionHistoryViewModel.fetchTransactionHistory(
                screenName,
                token,
                url,
                requestBody
            ).observe(viewLifecycleOwner) { response ->
                if (response != null && response.info != null && response.info!!.status == 100 && response.data != null) {
                    progressBar?.dismiss()
                    transactionHistory = response
                    // Reset before summing so that repeated responses do not add up across calls.
                    historyTotalValue = 0.0
                    if (response.data!!.isNotEmpty()) {
                        // Sum the quantities of gift card transactions
                        for (transaction in response.data!!) {
                            // Only entries whose type equals the gift card type count, and a null
                            // type is compared as "". Null or empty quantities add 0, so
                            // quantities "0.5", null and "1.25" give 1.75.
                            if ((transaction.type ?: "") == keys.giftCardType) {
                                val quantity = transaction.quantity ?: "0.0"
                                historyTotalValue += (if (quantity.isNotEmpty()) quantity else "0.0").toDouble()
                            }
                        }
                    }
                    binding.giftCardInfo.text =
                        getString(R.string.include_gift_card, weightFormat.format(historyTotalValue))
                    // Once filled, the list shown is kept; later responses only update
                    // transactionHistory and the gift card total.
                    if (transactions.isNullOrEmpty()) {
                        transactions = sortTransactions(response.data!!)
                    }
                    showTransactions()
                } else {
                    progressBar?.dismiss()
                    AlertDialogHelper.showOkDialog(
                        binding.root.context,
                        "Alert",
                        response?.info?.message ?: "Something went Wrong",
                        "ok",
                        { finishActivityOnError() })
                    val errorProperties = HashMap<String, Any>()
                    errorProperties["error_message"] =
                        (response?.info?.message ?: "Something went Wrong").substring(
                            0,
                            if ((response?.info?.message ?: "Something went Wrong").length > 50) 50
                            else (response?.info?.message ?: "Something went Wrong").length
                        )
                    errorProperties["source_url"] =
                        FormatUtils().stripBaseUrl(url)
                    errorProperties["error_code"] = response?.info?.status ?: "no code"
                    errorProperties["response"] = response?.toString() ?: "response is null"
                    Analytics.logEvent("DG_Error", errorProperties)
                }
            }
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok",
                { finishActivityOnNetworkError() })
        }
    }

    /**
     * Rounds to the nearest whole number first (1234.5 becomes 1235, 1234.4 becomes 1234) and then
     * formats it through AppUtils.
     */
    fun formatAmount(amount: Double): String {
        return AppUtils.DecimalFormeter(Math.round(amount).toInt())
    }

    // Sorted by creation date, newest first
    fun sortTransactions(
        transaction: ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>
    ): ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData> {
        // sortedBy puts entries with a null createdAt first, so after reversal they come last.
        // Entries with equal createdAt end up in reverse input order because the stable ascending
        // sort is reversed.
        val sorted = ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>()
        sorted.addAll(transaction.sortedBy { it.createdAt }.reversed())
        return sorted
    }

    /**
     * Shows at most five entries: limit starts at 1 and each added entry raises it, so adding
     * stops once it reaches 6. Eight entries show five and make view-all visible. Five entries
     * show all five and hide it. An empty list leaves the views unchanged.
     */
    private fun populateTransactionList(list: ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>) {
        if (!list.isEmpty() && list.size >= 1) {
            var limit = 1
            val selectedTransactions = ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>()
            // The loop still walks the whole list after five entries, but adds nothing more.
            for (data in list) {
                if (limit < 6) {
                    limit++
                    selectedTransactions.add(data)
                }
            }
            if (list.size > 5) {
                binding.viewAllTransactions.visibility = View.VISIBLE
            } else
                binding.viewAllTransactions.visibility = View.GONE
            // A new layout manager and adapter are built on every call, replacing any earlier
            // ones.
            val layoutManager: RecyclerView.LayoutManager? = LinearLayoutManager(
                binding.root.context, RecyclerView.VERTICAL, false
            )
            binding.transactionList.layoutManager = layoutManager
            val adapter: RecyclerView.Adapter<*> =
                GoldTransactionAdapter(binding.root.context, selectedTransactions)
            binding.transactionList.adapter = adapter
            binding.transactionList.visibility = View.VISIBLE
        }
    }

    /**
     * Draws the list or the empty state from transactions. In both cases it attaches the view-all
     * listener and makes the transactions section visible.
     */
    fun showTransactions() {
        if (transactions != null && !transactions!!.isEmpty()) {
            populateTransactionList(transactions!!)
            binding.emptyTransactions.visibility = View.GONE
            binding.transactionList.visibility = View.VISIBLE
        } else {
            binding.emptyTransactions.visibility = View.VISIBLE
            binding.transactionList.visibility = View.GONE
        }
        binding.viewAllTransactions.setOnClickListener { view -> onTransactionHistoryClick(view) }
        binding.transactionsLayout.visibility = View.VISIBLE
    }

    /**
     * Logs the buy click with source Vault before choosing the buy route.
     */
    private fun onBuyClick(view: View) {
        val eventProperties = HashMap<String, Any>()
        eventProperties["Click_Source"] = "Vault"
        Analytics.logEvent("DG_Buy_Click", eventProperties)
        navigateToBuyGold()
    }

    /**
     * Logs the sell click with source Vault before choosing the sell route.
     */
    private fun onSellClick(view: View) {
        val eventProperties = HashMap<String, Any>()
        eventProperties["Click_Source"] = "Vault"
        Analytics.logEvent("DG_Sell_Click", eventProperties)
        navigateToSell()
    }

    /**
     * Passes the whole history response as JSON in the bundle; Gson turns a null response into the
     * text "null".
     */
    private fun onTransactionHistoryClick(view: View) {
        val bundle = Bundle()
        val gson = Gson()
        val response = gson.toJson(transactionHistory)
        bundle.putString(keys.transactionHistoryKey, response)
        findNavController().navigate(
            R.id.il_gold_vault_to_il_gold_transaction_history,
            bundle
        )
    }

    /**
     * Opens the buy screen only when both gold ids are stored and the dashboard reports
     * IsKYCVerified equal to 1. Otherwise, including when there is no dashboard data, it opens the
     * short form marked as the buy flow.
     */
    private fun navigateToBuyGold() {
        if (!prefsUtil.getGoldUserId().isNullOrEmpty() &&
            !prefsUtil.getGoldCustomerId().isNullOrEmpty()
        ) {
            if (DigitalGoldActivity.dashboardData != null && DigitalGoldActivity.dashboardData!!.IsKYCVerified == 1) {
                val bundle = Bundle()
                bundle.putString(
                    keys.navigationSourceKey,
                    keys.vaultScreenValue
                )
                findNavController().navigate(
                    R.id.action_il_gold_vault_to_il_gold_buy_gold,
                    bundle
                )
            } else {
                val bundle = Bundle()
                bundle.putString(
                    keys.navigationSourceKey,
                    keys.buyFlowValue.toString()
                )
                findNavController().navigate(
                    R.id.il_gold_vault_to_il_gold_shortform,
                    bundle
                )
            }
        } else {
            val bundle = Bundle()
            bundle.putString(
                keys.navigationSourceKey,
                keys.buyFlowValue.toString()
            )
            findNavController().navigate(R.id.il_gold_vault_to_il_gold_shortform, bundle)
        }
    }

    /**
     * With both gold ids stored, IsKYCVerified equal to 0 leads to the short form for selling.
     * Otherwise, dashboard data with an account number leads to the sell screen. Any other case,
     * including no dashboard data, leads to the bank form. Without the ids it always opens the
     * short form marked as the sell flow.
     */
    private fun navigateToSell() {
        if (!prefsUtil.getGoldUserId().isNullOrEmpty() &&
            !prefsUtil.getGoldCustomerId().isNullOrEmpty()
        ) {
            if (DigitalGoldActivity.dashboardData != null && DigitalGoldActivity.dashboardData!!.IsKYCVerified == 0) {
                val bundle = Bundle()
                bundle.putString(keys.navigationSourceKey, keys.sellFlowValue.toString())
                findNavController().navigate(
                    R.id.il_gold_vault_to_il_gold_shortform,
                    bundle
                )
            } else if (DigitalGoldActivity.dashboardData != null &&
                !DigitalGoldActivity.dashboardData?.AccountNumber.isNullOrEmpty()
            ) {
                val bundle = Bundle()
                bundle.putString(
                    keys.navigationSourceKey,
                    keys.vaultScreenValue
                )
                // Only these two routes check isAdded before navigating; when the fragment is
                // detached, the click does nothing.
                if (isAdded)

                    findNavController().navigate(
                        R.id.action_il_gold_vault_to_il_gold_sell_gold,
                        bundle
                    )
            } else {
                if (isAdded)
                    findNavController().navigate(R.id.il_gold_vault_to_il_gold_bankform)
            }
        } else {
            val bundle = Bundle()
            bundle.putString(
                keys.navigationSourceKey,
                keys.sellFlowValue.toString()
            )
            findNavController().navigate(R.id.il_gold_vault_to_il_gold_shortform, bundle)
        }
    }

    /**
     * All three finish handlers end the host activity the same way; each is passed as the ok
     * action of a different dialog.
     */
    private fun finishActivityOnError() {
        requireActivity().finish()
    }

    private fun finishActivityOnAlert() {
        requireActivity().finish()
    }

    private fun finishActivityOnNetworkError() {
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentIlGoldVaultBinding.inflate(layoutInflater, container, false)
        // The view model comes from the activity scope, so it outlives this fragment's view.
        if (isAdded) {
            transactionHistoryViewModel = ViewModelProvider(
                requireActivity(),
                viewModelProvidersFactory
            ).get(
                TransactionHistoryViewModel::class.java
            )
        }
        (requireActivity() as DigitalGoldActivity).showOrHide(false)
        (requireActivity() as DigitalGoldActivity).applyStatusBarColor(R.color.yellow_FFF9E6, true)

        // No cached dashboard means a full token-then-dashboard load. Cached data plus a gold rate
        // argument draws at once, with "6123.45" parsed to 6123.45. Cached data without that
        // argument still reloads. A null value stored under the rate key throws at the
        // force-unwrap.
        if (DigitalGoldActivity.dashboardData == null) {
            fetchToken(true)
        } else if (arguments != null && requireArguments().containsKey(keys.goldRateKey)) {
            goldRate = java.lang.Double.valueOf(requireArguments().getString(keys.goldRateKey)!!)
            updateDashboard()
        } else {
            fetchToken(true)
        }
        return binding.root
    }
}
