/*
 * Shows the failed-payment screen of the gold flow and sends the user back to the buy or sell
 * screen. onViewCreated calls setupViews, which hides part of the host activity, reads the
 * optional "from" argument into a field and wires the done button. The button's handler reads that
 * field only when tapped and picks a navigation action from its value.
 */
package com.fenlanix.android.digitalGold.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import unnamed.IlGoldPaymentFailedBinding
import unnamed.RequestKeyProvider

class IlGoldPaymentFailedFragment : BaseFragment() {
    private lateinit var binding: IlGoldPaymentFailedBinding
    /**
     * Stays null unless the arguments carry "from". If it is null or holds any value other than
     * buy or sell, tapping done does nothing.
     */
    private var from : String? = null
    private val argsHelper = RequestKeyProvider()

    override fun getScreenName(): String = "IL_GOLD_PAYMENT_FAILED"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IlGoldPaymentFailedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        (binding.root.context as DigitalGoldActivity).showOrHide(false)
        // requireArguments throws when no arguments are set, so the null check has to come first.
        if (arguments != null) {
            if (requireArguments().containsKey("from"))
                from = requireArguments().getString("from")
        }

        binding.apply {
            titleText.text = requireContext().getString(R.string.dg_payment_failed)
            doneButton.setOnClickListener {
                val arg = Bundle()
                // Both the key and the value come from the provider, and this one bundle is passed
                // to whichever destination is chosen.
                arg.putString(argsHelper.accountHolderNameKey,argsHelper.fromRegistrationKey)
                // Go back to the screen the payment was started from
                when {
                    from.equals("sell", true) -> {
                    findNavController().navigate(R.id.action_il_payment_failed_to_il_gold_sell, arg)
                }
                    from.equals("buy", true) -> {
                        findNavController().navigate(R.id.action_il_payment_failed_to_il_gold_buy, arg)
                    }
                }
            }
        }
    }
}
