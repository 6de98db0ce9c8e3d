/*
 * Shows a digital gold user's received or sent gift cards from a list passed in through the
 * fragment arguments, and sends a gift request for a card that the list adapter reports through
 * its callback. newInstance packs the list and a label into a Bundle. onCreateView inflates the
 * binding, builds the view model and calls initFromArguments, which turns the label into a
 * transaction code and calls filterGiftCards to filter, sort newest first and install a
 * GiftCardAdapter. When the adapter reports a card, fetchTokenAndSubmit gets a token and then
 * submitGiftRequest posts the request. The shared progressBar field is shown by the first step and
 * dismissed on every outcome of either step.
 */
package com.fenlanix.android.digitalGold.fragment

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse.ILGolddashboardResponseData
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.FormatUtils
import unnamed.FragmentIlGoldAllGiftCardsBinding
import unnamed.GiftCardAdapter
import unnamed.GiftCardsViewModel
import unnamed.GiftStatusHelper
import unnamed.NetworkUtils
import unnamed.PrefsUtil
import unnamed.RequestKeyProvider
import unnamed.ViewModelFactory

/**
 * Implements HasAndroidInjector so that Dagger can inject children through this fragment's own
 * injector.
 */
class IlGoldAllGiftCardsFragment : BaseFragment(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector
    override fun getScreenName(): String = "IL_GOLD_ALL_GIFT_CARDS"

    /**
     * Supplies the JSON key names and partner values that submitGiftRequest uses to build its
     * request body.
     */
    private val apiKeys = RequestKeyProvider()
    /**
     * Holds the label from the arguments at first, then is replaced in initFromArguments by the
     * code "GIFT_TXN_REDEEMED" or "GIFT_TXN_SHARED".
     */
    private var filterValue = ""
    private val receivedLabel = "Received Gifts"
    private val sentLabel = "Sent Gifts"
    private var title = ""
    /**
     * Passed to GiftCardAdapter, and is set in initFromArguments before setupRecyclerView runs.
     */
    private var isReceived = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelProvidersFactory and prefsUtil are set
        // before onCreateView uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory
    lateinit var giftCardsViewModel: GiftCardsViewModel
    lateinit var application: Application
    private lateinit var binding: FragmentIlGoldAllGiftCardsBinding
    /**
     * Created in fetchTokenAndSubmit and null until then, so the dismiss calls on the offline
     * paths do nothing before the first submit.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    @Inject
    lateinit var prefsUtil: PrefsUtil

    /**
     * Set by filterGiftCards from its rejected argument, not from its Int status argument.
     */
    private var status: String? = null
    private var giftCardType: String? = null
    private var source: String? = null
    private var cardCategory: String? = null
    private var tag: String? = null
    private var historyData: ArrayList<ILGolddashboardResponseData.GiftCardsData>? =
        null

    companion object {
        /**
         * defaultFilterValue is matched against "Received Gifts" ignoring case, and any other
         * value, including an empty one, opens the sent view.
         */
        fun newInstance(
            defaultFilterValue: String,
            completeListing: ArrayList<ILGolddashboardResponseData.GiftCardsData>
        ): IlGoldAllGiftCardsFragment {
            val args = Bundle()
            val fragment = IlGoldAllGiftCardsFragment()
            // Read back in initFromArguments under the same "historyData" key.
            args.putSerializable("historyData", completeListing)
            args.putString("filterValue", defaultFilterValue)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The binding and the view model must exist before initFromArguments, because
        // filterGiftCards writes to the binding's views.
        binding = FragmentIlGoldAllGiftCardsBinding.inflate(layoutInflater, container, false)
        giftCardsViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(GiftCardsViewModel::class.java)
        initFromArguments()
        return binding.root
    }

    private fun initFromArguments() {
        // If the cast fails, historyData stays null and filterGiftCards returns without setting up
        // the list, so the layout stays as inflated.
        if (arguments != null && requireArguments().containsKey("historyData")) {
            try {
                historyData =
                    requireArguments().getSerializable("historyData") as ArrayList<ILGolddashboardResponseData.GiftCardsData>?
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
        }

        if (arguments != null && requireArguments().containsKey("filterValue")) {
            // The !! throws if the key is present but holds null.
            filterValue = requireArguments().getString("filterValue")!!
        }

        // For example, "received gifts" gives GIFT_TXN_REDEEMED with the title "Received Gifts"
        // and isReceived true, while "Sent Gifts" or "" gives GIFT_TXN_SHARED with isReceived
        // false.
        if (filterValue.equals(receivedLabel, true)) {
            filterValue = "GIFT_TXN_REDEEMED"
            title = receivedLabel
            isReceived = true
        } else {
            filterValue = "GIFT_TXN_SHARED"
            title = sentLabel
            isReceived = false
        }
        if (filterValue.isNotEmpty()) {
            // Maps the redeemed code to 0 and any other code to 1.
            val txnType = if (filterValue == "GIFT_TXN_REDEEMED") 0 else 1
            // With rejected null and a non-empty type, filterGiftCards takes its second branch and
            // keeps the cards whose GiftCardType matches the code.
            filterGiftCards(txnType, null, filterValue, null)
        }

        binding.navigateButton.setOnClickListener { it ->
            findNavController().navigate(R.id.il_gold_gift_fragment)
        }
    }

    /**
     * Records its arguments in the fields, then does nothing more when historyData is null or
     * empty. Both filtering branches keep the cards whose GiftCardType equals giftCardType,
     * ignoring case, and with no type the whole list is used. For example, with GIFT_TXN_SHARED a
     * card typed "gift_txn_shared" is kept and one typed "GIFT_TXN_REDEEMED" is dropped.
     */
    private fun filterGiftCards(
        status: Int,
        rejected: String?,
        giftCardType: String?,
        source: String?,
        cardCategory: String? = null,
        tag: String? = null
    ) {
        this.status = rejected
        this.giftCardType = giftCardType
        this.source = source
        this.cardCategory = cardCategory
        this.tag = tag
        if (!historyData.isNullOrEmpty()) {
            var filteredData: ArrayList<ILGolddashboardResponseData.GiftCardsData> = arrayListOf()

            if (rejected.isNullOrEmpty().not() && giftCardType.isNullOrEmpty().not()) {
                val finalList: ArrayList<ILGolddashboardResponseData.GiftCardsData> =
                    arrayListOf()
                historyData?.filter {
                    it.GiftCardType.equals(giftCardType, true)
                }?.let {
                    finalList.addAll(it)
                }

                filteredData.addAll(finalList)
            } else if (giftCardType.isNullOrEmpty().not()) {
                val finalList: ArrayList<ILGolddashboardResponseData.GiftCardsData> =
                    arrayListOf()
                historyData?.filter {
                    it.GiftCardType.equals(giftCardType, true)
                }?.let {
                    finalList.addAll(it)
                }
                filteredData.addAll(finalList)
            } else {
                // filteredData becomes historyData itself, but sortByTransactionDate copies it
                // into a new list, so the adapter never receives historyData directly.
                filteredData = historyData as ArrayList<ILGolddashboardResponseData.GiftCardsData>
            }
            // An empty result still goes through setupRecyclerView, so the empty view shows over
            // an empty adapter.
            if (filteredData.isEmpty()) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.GONE
            }
            setupRecyclerView(sortByTransactionDate(filteredData))
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Builds the outer body from prefsUtil ids, the amount and quantity held by
     * DigitalGoldActivity, app version 489 and order type "3". It then edits giftData in place and
     * nests it under requestKey. The result is observed and ends with either a refresh or an alert
     * that closes the screen.
     */
    private fun submitGiftRequest(authToken: String?, giftData: JSONObject) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            val url = ApiKeys.giftTransactionUrl
            val requestBody = JSONObject()
            requestBody.put(apiKeys.partnerIdKey, apiKeys.fenlanixKey)
            requestBody.put("GUserId", prefsUtil.userGid)
            requestBody.put(apiKeys.dgUserRefIdKey, prefsUtil.dgUserRefId)
            requestBody.put(apiKeys.mmtcCustomerRefIdKey, prefsUtil.mmtcCustomerRefId)
            requestBody.put(
                apiKeys.amountInrKey,
                DigitalGoldActivity.amountInr
            )
            requestBody.put(
                apiKeys.buyQuantityKey,
                DigitalGoldActivity.buyQuantity
            )
            requestBody.put(apiKeys.imeiNoKey, prefsUtil.deviceId)
            requestBody.put(
                apiKeys.appVersionKey,
                489
            )
            requestBody.put(apiKeys.orderTypeKey, "3")
            // JSONObject.get throws JSONException if "ToBeStatus" or "GiftCardType" is missing, so
            // giftData must carry both from the card's JSON.
            giftData.put(
                apiKeys.giftCardStatusKey,
                giftData.get("ToBeStatus")
            )
            giftData.put(apiKeys.giftCardTypeKey, giftData.get("GiftCardType"))
            giftData.put(apiKeys.isReceivedKey, "0")
            giftData.put(apiKeys.customerRefNoKey, prefsUtil.dgUserRefId)
            requestBody.put(apiKeys.requestKey, giftData)

            // The observer is tied to viewLifecycleOwner, so a response that arrives after the
            // view is destroyed is not handled.
            giftCardsViewModel.postData(
                screenName,
                authToken!!,
                url,
                requestBody
            ).observe(viewLifecycleOwner, Observer { response ->


                if (response != null && response.info != null && response.info.status == 100 && response.data != null) {
                    if (response.data?.SuccessFlag == true) {
                        // The success event and bottom sheet are shown only when the card's Status
                        // differs from GiftStatusHelper's cancelled status. A cancelled card still
                        // reaches the refresh and dismiss below.
                        if (giftData.has("Status") && giftData.get(
                                "Status"
                            ) != GiftStatusHelper().getStatusCancelled()
                        ) {
                            Analytics.trackEvent(
                                "Gift_Transfer_Success",
                                context
                            )

                            // JSONObject.get throws if "Quantity" is absent, and its string form
                            // is what the bottom sheet displays.
                            val quantity: Any? = giftData.get("Quantity")

                            BottomSheetsRepo().showGiftCardClaimedSuccessBottomSheet(
                                binding.root.context,
                                quantity.toString(),
                                findNavController()
                            )


                        }

                        sendRefreshMessage()
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                        progressBar?.dismiss()
                    } else {
                        progressBar?.dismiss()
                        // Pressing OK closes the screen, which requires the host activity to be a
                        // DigitalGoldActivity, or the cast throws.
                        AlertDialogHelper.showOkDialog(
                            binding.root.context,
                            "Alert",
                            response?.info?.message
                                ?: "Something went Wrong", "ok"
                        ) {
                            (requireActivity() as DigitalGoldActivity).closeScreen()
                        }
                        // Truncates the error to at most 50 characters: an 80-character message
                        // keeps its first 50, and the 20-character fallback "Something went Wrong"
                        // is kept whole.
                        val openRequests: HashMap<String, Any> = hashMapOf(
                            "error_message" to (response?.info?.message
                                ?: "Something went Wrong").substring(
                                0,
                                if ((response?.info?.message
                                        ?: "Something went Wrong").length <= 50) (response?.info?.message
                                        ?: "Something went Wrong").length else 50
                            ),
                            "source_url" to FormatUtils().stripBaseUrl(url)
                        )
                        Analytics.trackEventWithParams(
                            "DG_Error",
                            openRequests
                        )
                    }
                } else {
                    // Covers a null response, a missing info, a status other than 100 or null
                    // data, with the same alert and error event as a false SuccessFlag.
                    progressBar?.dismiss()
                    AlertDialogHelper.showOkDialog(
                        binding.root.context,
                        "Alert",
                        response?.info?.message ?: "Something went Wrong",
                        "ok"
                    ) {
                        (requireActivity() as DigitalGoldActivity).closeScreen()
                    }
                    val openRequests: HashMap<String, Any> = hashMapOf(
                        "error_message" to (response?.info?.message
                            ?: "Something went Wrong").substring(
                            0,
                            if ((response?.info?.message
                                    ?: "Something went Wrong").length <= 50) (response?.info?.message
                                    ?: "Something went Wrong").length else 50
                        ),
                        "source_url" to FormatUtils().stripBaseUrl(url)
                    )

                    Analytics.trackEventWithParams(
                        "DG_Error",
                        openRequests
                    )
                }
            })

        } else {
            // When offline, the bar is dismissed and a connectivity message is shown. The screen
            // stays open and nothing is retried.
            progressBar?.dismiss()
            AlertDialogHelper.showMessageDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg), "ok"
            )
        }
    }


    /**
     * Entry point for the adapter callback: checks the network, shows a new progress bar, fetches
     * a token, and hands it to submitGiftRequest only when status is 100 and authToken is
     * non-null.
     */
    private fun fetchTokenAndSubmit(
        giftData: JSONObject
    ) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressBar = FenlaNixProgressBarV2(requireActivity(), false)
            progressBar?.show()
            giftCardsViewModel.hitTokenApi().observe(viewLifecycleOwner, Observer { response ->
                if (response != null && response.info != null && response.info.status == 100 && response.data?.authToken != null) {
                    // The !! calls cannot throw here, because the condition above has already
                    // checked data and authToken for null.
                    val token = response.data!!.authToken!!
                    submitGiftRequest(token, giftData)
                } else {
                    progressBar?.dismiss()
                    // Unlike the failures in submitGiftRequest, a failed token fetch shows a plain
                    // message and leaves the screen open.
                    AlertDialogHelper.showMessageDialog(
                        binding.root.context,
                        "Alert",
                        response?.info?.message ?: "Something went Wrong",
                        "ok"
                    )
                }
            })
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showMessageDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg), "ok"
            )
        }
    }


    /**
     * Each call installs a new layout manager and adapter, replacing any earlier ones.
     */
    private fun setupRecyclerView(
        giftList: java.util.ArrayList<ILGolddashboardResponseData.GiftCardsData>
    ) {
        binding.recyclerView.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter =
            GiftCardAdapter(binding.root.context, giftList, isReceived,
                object : BottomSheetsRepo.CancelApplyGiftCard {
                    // Gson names JSON fields after the model's properties unless they are
                    // annotated, and submitGiftRequest later reads ToBeStatus, GiftCardType,
                    // Status and Quantity from this object.
                    override fun cancelApplyGC(giftCardData: ILGolddashboardResponseData.GiftCardsData) {
                        // Convert the gift card data to a JSON string
                        val json = Gson().toJson(giftCardData)

                        // Convert that JSON string to a JSONObject for the request
                        val jsonObject = JSONObject(json)

                        fetchTokenAndSubmit(jsonObject)
                    }

                })
        // Hides the loading view only once a list has been installed, so it stays visible whenever
        // filterGiftCards returns early.
        binding.loadingView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }


    /**
     * Sorts a copy of the list newest first by TransactionDate in the form "MM/dd/yyyy HH:mm:ss".
     * A null or empty date counts as the epoch, so that card lands at the end. A non-empty date
     * that does not parse makes SimpleDateFormat.parse throw ParseException.
     */
    private fun sortByTransactionDate(
        filteredData: java.util.ArrayList<ILGolddashboardResponseData.GiftCardsData>
    ): java.util.ArrayList<ILGolddashboardResponseData.GiftCardsData> {
        val sortedTransaction: java.util.ArrayList<ILGolddashboardResponseData.GiftCardsData> =
            arrayListOf()
        val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault())

        val sortedList = filteredData.sortedWith { o1, o2 ->
            val firstChildDate =
                if (o1?.TransactionDate == null || o1.TransactionDate?.length == 0) Date(0) else simpleDateFormat.parse(
                    o1.TransactionDate!!
                )
            val secondChildDate =
                if (o2?.TransactionDate == null || o2.TransactionDate?.length == 0) Date(0) else simpleDateFormat.parse(
                    o2.TransactionDate!!
                )
            // Compares in ascending order, and the reversed call below turns that into newest
            // first. Cards with equal dates therefore end up in reverse input order.
            return@sortedWith firstChildDate.compareTo(secondChildDate)
        }.reversed()

        // Copies into an ArrayList, because sortedWith and reversed return a plain List and
        // setupRecyclerView takes an ArrayList.
        sortedTransaction.addAll(sortedList)

        return sortedTransaction
    }

}
