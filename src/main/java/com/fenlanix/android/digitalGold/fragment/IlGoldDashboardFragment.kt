package com.fenlanix.android.digitalGold.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import androidx.lifecycle.Observer

class IlGoldDashboardFragment : Fragment() {





    class DashboardTokenResponseHandler(
        private val code: Int,
        private val dashboardInstance: IlGoldDashboardFragment
    ) : (TokenResponse?) -> Unit {

        override fun invoke(response: TokenResponse?) = handleTokenResponse(response)

        private fun handleTokenResponse(response: TokenResponse?) {
            // This uses the same failure test as the buy screen's handler, but OK finishes the
            // whole activity and no analytics event is sent.
            if (response == null || response.info == null || response.info.status != 100 || response.data == null || response.data?.authToken == null) {
                dashboardInstance.progressBar?.dismiss()
                AlertDialogHelper.showOkDialog(
                    dashboardInstance.binding.root.context,
                    "Alert",
                    response?.info?.message ?: "Something went Wrong",
                    "ok"
                ) {
                    finishActivity()
                }
                return
            }
            // Only a valid authToken gets here; a code equal to none of the four request codes is
            // ignored.
            when (code) {
                dashboardInstance.yRequestCode -> {
                    // The request code is passed on, so this branch and the sellRequestCode branch
                    // call fetchBuyQuotesFor with only that argument differing.
                    dashboardInstance.fetchBuyQuotesFor(response.data!!.authToken!!, dashboardInstance.yRequestCode)
                }
                dashboardInstance.giftRequestCode -> {
                    dashboardInstance.fetchSellQuotesFor(response.data!!.authToken!!)
                }
                dashboardInstance.buyRequestCode -> {
                    dashboardInstance.fetchSellPriceDataFor(response.data!!.authToken!!)
                }
                dashboardInstance.sellRequestCode -> {
                    dashboardInstance.fetchBuyQuotesFor(response.data!!.authToken!!, dashboardInstance.sellRequestCode)
                }
            }
        }

        private fun finishActivity() = dashboardInstance.requireActivity().finish()
    }

    /**
     * ViewModel parts come from the host activity, so its ViewModels are shared. requireActivity
     * throws when the fragment is detached.
     */
    class DashboardViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore
    }

    class DashboardViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
    }

    class DashboardCreationExtrasProvider(
        private val provider: (() -> CreationExtras)?,
        private val fragment: Fragment
    ) : () -> CreationExtras {
        /**
         * A supplied extras provider takes precedence, and the activity defaults are used only
         * when it is null.
         */
        override fun invoke() = provider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

    class DashboardFunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            function.invoke(value)
        }
    }
}
