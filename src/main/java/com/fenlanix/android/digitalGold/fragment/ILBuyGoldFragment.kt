package com.fenlanix.android.digitalGold.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.FormatUtils
import androidx.lifecycle.Observer

class ILBuyGoldFragment : Fragment() {



    //region Callbacks
    class PriceDataCallBack(private val modalClass: ILBuyGoldFragment) :
        FormatUtils.ItemSelectListener {
        /**
         * Any positive value opens the order screen in landing mode; zero or a negative value
         * sends the user to the gold dashboard.
         */
        override fun selectedItem(data: Double) {
            if (data > 0) {
                modalClass.loadOrderScreenFor(modalClass.landingMode)
            } else {
                modalClass.findNavController().navigate(R.id.il_gold_dashboard)
            }
        }
    }

    class AttachedpriceDataCallBack(private val modalClass: ILBuyGoldFragment) :
        FormatUtils.ItemSelectListener {
        override fun selectedItem(data: Double) {
            // Without the isAdded guard, findNavController could throw once the fragment is
            // detached; a late callback is dropped.
            if (modalClass.isAdded) {
                if (data > 0) {
                    modalClass.loadOrderScreenFor(modalClass.landingMode)
                } else {
                    modalClass.findNavController().navigate(R.id.il_gold_dashboard)
                }
            }
        }
    }

    class GoldBalanceCallback(private val originalData: ILBuyGoldFragment) :
        FormatUtils.ItemSelectListener {
        override fun selectedItem(data: Double) {
            if (data > 0) {
                originalData.loadOrderScreenFor(
                    originalData.landingMode
                )
            } else {
                originalData.findNavController().navigate(R.id.il_gold_dashboard)
            }
        }
    }

    class TokenResponseHandler(
        private val code: Int,
        private val goldFragmentInstance: ILBuyGoldFragment
    ) : (TokenResponse?) -> Unit {
        override fun invoke(token: TokenResponse?) {
            handleTokenResponse(token)
        }

        private fun handleTokenResponse(token: TokenResponse?) {
            // A missing level or a status other than 100 counts as failure. The progress bar is
            // dismissed, OK on the alert pops the back stack, and a DG_Error event is logged.
            if (token == null || token.info == null || token.info.status != 100 || token.data == null || token.data?.authToken == null) {
                goldFragmentInstance.progressBar?.dismiss()
                AlertDialogHelper.showOkDialog(
                    goldFragmentInstance.binding.root.context,
                    "Alert",
                    token?.info?.message ?: "Something went Wrong",
                    "ok"
                ) {
                    goldFragmentInstance.findNavController().popBackStack()
                }
                val data = hashMapOf<String, Any>().apply {
                    // Keeps at most the first 50 characters. For example, an 80-character message
                    // keeps characters 0 to 49, and shorter messages stay whole.
                    this["error_message"] = (token?.info?.message
                        ?: "Something went Wrong").substring(
                        0,
                        if ((token?.info?.message
                                ?: "Something went Wrong").length > 50
                        ) 50 else (token?.info?.message ?: "Something went Wrong").length
                    )
                    this["source_url"] = FormatUtils().stripBaseUrl(ApiConstants.JWT_API_URL)
                    // Holds either the numeric status or the string "no code", which is why the
                    // map values are Any.
                    this["error_code"] = token?.info?.status ?: "no code"
                    this["response"] = token?.toString() ?: "response is null"
                }
                Analytics.trackEvent("DG_Error", data)
                return
            }
            // Reached only with a non-null authToken. The first mode equal to code wins, and a
            // code that matches no mode does nothing.
            when (code) {
                goldFragmentInstance.modeRefresh -> {
                    goldFragmentInstance.fetchTodaysPriceFor(token.data!!.authToken!!)
                }

                goldFragmentInstance.landingMode -> {
                    goldFragmentInstance.fetchCurrentPriceFor(token.data!!.authToken!!)
                }

                goldFragmentInstance.modeInitial -> {
                    // The gold data refresh starts before the order is validated.
                    goldFragmentInstance.refreshGoldDataFor()
                    goldFragmentInstance.validateOrderFor(token.data!!.authToken!!)
                }

                goldFragmentInstance.modeRetry -> {
                    goldFragmentInstance.submitPayinFor(token.data!!.authToken!!)
                }
            }
        }
    }

    /**
     * The store, factory and extras come from the activity, so ViewModels are shared with its
     * other fragments. requireActivity throws if the fragment is not attached.
     */
    class ActivityViewModelStoreProvider(private val fragment: Fragment) :
        () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore
    }

    class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
        () -> ViewModelProvider.Factory {
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
    }

    class ActivityCreationExtrasProvider(
        private val provider: (() -> CreationExtras)?,
        private val fragment: Fragment
    ) : () -> CreationExtras {
        override fun invoke() = provider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

    class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            function.invoke(value)
        }
    }
    //endregion
}
