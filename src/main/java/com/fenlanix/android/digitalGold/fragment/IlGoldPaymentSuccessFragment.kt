/*
 * Shows a successful gold purchase or sale, then moves to the vault screen either when the done
 * button is tapped or when a countdown ends. setupViews starts the timer first and then fills the
 * amount text from the arguments. The timer is kept in a field so that the done button and
 * onDestroyView can cancel it. Both exits take the same route: an explicit action when the current
 * destination is the transfer screen, otherwise a direct jump to the vault destination.
 */
package com.fenlanix.android.digitalGold.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import java.text.DecimalFormat
import unnamed.FormatUtils
import unnamed.IlGoldPaymentSuccessBinding
import unnamed.RequestKeyProvider

class IlGoldPaymentSuccessFragment : BaseFragment() {
    private lateinit var binding: IlGoldPaymentSuccessBinding
    /**
     * Null until startRedirectTimer runs. Every cancel goes through this field.
     */
    private var timer: CountDownTimer? = null
    private val argsHelper = RequestKeyProvider()

    override fun getScreenName(): String = "IL_GOLD_PAYMENT_SUCCESSFUL"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IlGoldPaymentSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        startRedirectTimer()
        (binding.root.context as DigitalGoldActivity).showOrHide(false)
        if (arguments != null) {
            // Keeps at most two fraction digits and drops them when they are zero, so 12.0 is
            // shown as 12.
            val df = DecimalFormat("##,##,###.##",
                DigitalGoldActivity.decimalSymbols
            )
            // The quantity key wins, and the amount key is read only when no quantity is present.
            // With neither key, the amount text is left unchanged.
            if (requireArguments().containsKey(argsHelper.qtyKey)) {

                val qty = df.format(requireArguments().getString(argsHelper.qtyKey)?.trim()?.toDouble() ?: 0.0)
                val msg = binding.root.context.getString(
                    R.string.dg_payment_success_template,
                    qty,
                )
                // The whole message and the formatted quantity followed by mg are passed together
                // with the colour resource.
                val formattedMsg = FormatUtils().colorAndBoldSpan(binding.root.context, msg, "${qty}mg", R.color.ilg_1C1C1C)

                binding.amountText.text = formattedMsg
            } else if (requireArguments().containsKey(argsHelper.amtKey)) {
                val price = df.format(requireArguments().getString(argsHelper.amtKey)?.trim()?.toDouble())
                val msg = binding.root.context.getString(
                    R.string.dg_sell_success_template,
                    price,
                )
                val formattedMsg = FormatUtils().colorAndBoldSpan(binding.root.context, msg, "${price}mg",R.color.ilg_1C1C1C)
                binding.amountText.text = formattedMsg
            }
        }

        binding.apply {
            doneButton.setOnClickListener {
                navigateToVault()
            }
        }
    }


    private fun navigateToVault() {
        // Cancelling first stops the timer's onFinish from navigating a second time after this
        // navigation.
        cancelTimer()
        val id = findNavController().currentDestination
        if (id != null) {
            if (id.id == R.id.il_gc_payment_transfered_fragment) {
                findNavController().navigate(R.id.action_il_gold_success_to_il_gold_vault)
            } else {
                findNavController().navigate(R.id.il_gold_vault_fragment)
            }
        } else {
            findNavController().navigate(R.id.il_gold_vault_fragment)
        }
    }

    // Shows a seven second countdown, then moves on to the vault
    private fun startRedirectTimer() {
        binding.redirectText.visibility = View.VISIBLE
        timer = object : CountDownTimer(7000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time: 3500 ms left gives 3, and 999 ms
                // gives 0.
                val currentStep: String = "${millisUntilFinished / 1000}"
                val msg = binding.root.context.getString(R.string.redirecting_template, "$currentStep Sec")
                // With 3 left, an "s" is appended to the whole message. At 1 or 0 the message is
                // shown as it is.
                if (currentStep.toInt() > 1) {
                    binding.redirectText.text = "${msg}s"
                } else {
                    binding.redirectText.text = msg
                }


            }

            // Uses the same route choice as navigateToVault, but without cancelling, because the
            // timer has already run out.
            override fun onFinish() {
                val id = findNavController().currentDestination
                if (id != null) {
                    if (id.id == R.id.il_gc_payment_transfered_fragment) {
                        findNavController().navigate(R.id.action_il_gold_success_to_il_gold_vault)
                    } else {
                        findNavController().navigate(R.id.il_gold_vault_fragment)
                    }
                } else {
                    findNavController().navigate(R.id.il_gold_vault_fragment)
                }
            }
        }
        timer?.start()
    }

    /**
     * Does nothing when no timer was created.
     */
    private fun cancelTimer() {
        timer?.cancel()
    }

    // The countdown ends with its screen (Back pops it), so its onFinish never navigates from a fragment left.
    override fun onDestroyView() {
        super.onDestroyView()
        cancelTimer()
    }
}
