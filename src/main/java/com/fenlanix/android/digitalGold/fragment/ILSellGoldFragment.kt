package com.fenlanix.android.digitalGold.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import java.text.DecimalFormat
import javax.inject.Inject
import org.json.JSONObject
import unnamed.AppUtils
import unnamed.GoldDashboardViewModel
import unnamed.NetworkUtils2
import unnamed.PrefsUtil
import unnamed.RequestKeyProvider
import unnamed.URLConstant
import unnamed.ViewModelProviderFactory

/**
 * The sell screen (il_sell_gold), reached from the dashboard with its sell quote and rate, from the
 * vault, or from the bank form with the payout account. The user enters the milligrams to sell and
 * sees the payout at the quoted rate; confirming takes a fresh token and sends the sell quote for
 * execution, which credits the payout account. Success goes to the payment success screen with the
 * amount received.
 */
class ILSellGoldFragment : BaseFragment(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: PrefsUtil

    private lateinit var dashboardViewModel: GoldDashboardViewModel
    private val keys = RequestKeyProvider()
    private val amountFormat = DecimalFormat("##,##,###.##", DigitalGoldActivity.decimalSymbols)

    /** Rupees per mg: the dashboard's quote rate, else none (the server prices the sale). */
    private var ratePerMg = 0.0
    private lateinit var quantityInput: EditText
    private lateinit var amountText: TextView

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun getScreenName(): String = "DG_SELL_GOLD"

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.il_sell_gold_fragment, container, false)
        dashboardViewModel = ViewModelProvider(this, viewModelProvidersFactory)[GoldDashboardViewModel::class.java]
        quantityInput = root.findViewById(R.id.etSellQuantity)
        amountText = root.findViewById(R.id.tvSellAmount)
        val rateText = root.findViewById<TextView>(R.id.tvSellRate)
        val args = arguments
        if (args != null) {
            ratePerMg = args.getDouble(keys.currentGoldPriceKey, 0.0)
            // The quote carries the quantity it was priced for; it is the starting entry.
            val quote = args.getString(keys.quotesDataKey)?.let {
                Gson().fromJson(it, ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData::class.java)
            }
            quote?.quantity?.toDoubleOrNull()?.takeIf { it > 0 }?.let { quantityInput.setText((it * 1000).toString()) }
        }
        rateText.text = if (ratePerMg > 0) "₹" + amountFormat.format(ratePerMg) + "/mg" else ""
        quantityInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showAmount()
        })
        showAmount()
        root.findViewById<Button>(R.id.btnSellGold).setOnClickListener(this)
        (root.context as? DigitalGoldActivity)?.showOrHide(false)
        return root
    }

    private fun quantityMg(): Double = quantityInput.text.toString().trim().toDoubleOrNull() ?: 0.0

    private fun showAmount() {
        val mg = quantityMg()
        amountText.text = if (mg > 0 && ratePerMg > 0) "₹" + amountFormat.format(mg * ratePerMg) else ""
    }

    override fun onClick(v: View?) {
        val mg = quantityMg()
        if (mg <= 0) {
            quantityInput.error = "Please enter the quantity to sell"
            return
        }
        if (!NetworkUtils2.isConnected(requireContext())) {
            AppUtils.showNoNetworkAlert(requireActivity())
            return
        }
        (activity as? DigitalGoldActivity)?.showProgressBar()
        dashboardViewModel.hitTokenApi().observe(viewLifecycleOwner) { response ->
            val token = response?.data?.authToken
            if (token == null) {
                (activity as? DigitalGoldActivity)?.hideProgressBar()
                AlertDialogHelper.showMessageDialog(
                    requireContext(), "Alert", "An unknown error occurred. Please try again later", "Ok"
                )
                return@observe
            }
            sell(token, mg)
        }
    }

    /** The sell quote for mg, sent for execution to the account the user is paid into. */
    private fun sell(token: String, mg: Double) {
        val requestBody = JSONObject()
        requestBody.put(keys.requestSourceKey, keys.requestSourceValue)
        requestBody.put("GUserId", prefsUtil.getGoldUserId())
        requestBody.put(keys.accountIdKey, prefsUtil.getGoldAccountId())
        requestBody.put(keys.accountNameKey, prefsUtil.getGoldAccountName())
        requestBody.put(keys.latitudeKey, DigitalGoldActivity.latitude)
        requestBody.put(keys.longitudeKey, DigitalGoldActivity.longitude)
        requestBody.put(keys.deviceIdKey, prefsUtil.getDeviceId())
        requestBody.put(keys.platformKey, "3")
        requestBody.put("quantity", mg / 1000)
        requestBody.put("execute", "1")
        // The payout account, when the bank form sent the user here.
        for (key in listOf(keys.accountNumberCamelKey, keys.ifscKey, keys.nameKey)) {
            arguments?.getString(key)?.let { requestBody.put(key, it) }
        }
        val userData = JSONObject()
        userData.put("GUserId", prefsUtil.getGoldUserId())
        userData.put(keys.userAccountIdKey, prefsUtil.getGoldAccountId())
        requestBody.put(keys.userDataKey, userData)

        dashboardViewModel.getSellQuotes(getScreenName(), token, URLConstant.ILG_SELL_QUOTES_API, requestBody)
            .observe(viewLifecycleOwner) { response ->
                (activity as? DigitalGoldActivity)?.hideProgressBar()
                if (response?.info?.status == 100 && response.data != null) {
                    val bundle = Bundle()
                    bundle.putString(keys.amtKey, response.data!!.totalAmount ?: (mg * ratePerMg).toString())
                    findNavController().navigate(R.id.il_payment_success, bundle)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        requireContext(), "Alert",
                        response?.info?.message ?: "An unknown error occurred. Please try again later", "Ok"
                    )
                }
            }
    }
}
