/*
 * Lets the user pick an amount on a seek bar, shows it as a formatted total with a ticket count,
 * and on submit launches the digital gold purchase with that amount. initialization first picks a
 * reward config from the eligibility data and reads the slider bounds from the general JSON. It
 * then sets up the bar and both texts, and only after that attaches the change listener that
 * recomputes them. The submit button reads the amount back from the total text, not from the bar.
 */
package com.fenlanix.android.Jackpot.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.digitalGold.models.JackpotConfig
import java.text.DecimalFormat
import unnamed.AmountFormatter
import unnamed.GetMoreTicketBinding
import unnamed.RequestKeyProvider

class GetMoreTicket : BaseFragment() {
    /**
     * Inflated in onCreateView; initialization relies on it already being set.
     */
    lateinit var wigetBinding: GetMoreTicketBinding
    private var jackpotRewardConfig: JackpotConfig? = null
    /**
     * These are the fallbacks when get_more_tickets is missing. Keys are read one by one, so a
     * missing later key keeps the earlier overrides and the remaining defaults. With these
     * defaults the first ticket count is 1000 × 0.01 = 10.
     */
    private var rateMultiplier = 0.01
    private var minValue = 100
    private var maxValue = 100_000
    private var defaultValue = 1_000
    private var step = 100

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        wigetBinding = GetMoreTicketBinding.inflate(inflater, container, false)
        return wigetBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialization(view)
    }

    override fun initialization(view: View) {
        val decimalFormatOnlyAmount = DecimalFormat(
            "##,##,###",
            JackpotActivity.decimalFormatSymbols
        )


        // Every entry is checked and a later match overwrites an earlier one. The last entry whose
        // ActivityName contains dgBuyType (case-sensitive) with a non-null IsPercentage wins; with
        // no match the config stays null.
        JackpotActivity.eligibilityData?.JackpotRewardConfig?.let {
            it.forEach {
                val isPercentage = it.IsPercentage
                val activityName = it.ActivityName
                if (activityName != null && activityName.contains(
                        RequestKeyProvider().dgBuyType,
                        false
                    ) && isPercentage != null
                ) {
                    jackpotRewardConfig = it
                }
            }
        }

        val jsonObjectData = JackpotActivity.generalData
        try {
            val jsonObject = jsonObjectData.getJSONObject("get_more_tickets")
            minValue = jsonObject.getInt("minValue")
            maxValue = jsonObject.getInt("maxValue")
            defaultValue = jsonObject.getInt("defaultValue")
            rateMultiplier = jsonObject.getDouble("rateMultiplier")
            step = jsonObject.getInt("step")

        } catch (e: Exception) {
            e.printStackTrace()
        }

        (requireActivity() as JackpotActivity).setStatusBarColorAsPerOpt(R.color.dg_FFF9E6, true)

        wigetBinding.backButton.setOnClickListener {
            this.requireActivity().onBackPressed()

        }

        wigetBinding.submitButton.setOnClickListener {
            // The amount is parsed from the shown total text via cleanAmount, so the
            // total_amt_field text and that cleaning must stay compatible.
            val activity = wigetBinding.root.context as JackpotActivity
            activity.launchDigitalGold(
                "Get_More_Tickets",
                AmountFormatter().cleanAmount(wigetBinding.totalAmountText.text.toString()).toDouble()
            )
        }

        // The SeekBar clamps progress to its min and max, so the bounds are set before the
        // default.
        wigetBinding.amountSeekBar.min = minValue
        wigetBinding.amountSeekBar.max = maxValue
        wigetBinding.amountSeekBar.progress = defaultValue

        wigetBinding.totalAmountText.text = getString(
            R.string.total_amt_field,
            decimalFormatOnlyAmount.format(wigetBinding.amountSeekBar.progress.toDouble())
        )
        // The initial count uses rateMultiplier; later updates use calculateTickets with the
        // reward config instead.
        wigetBinding.ticketCountText.text = decimalFormatOnlyAmount.format(wigetBinding.amountSeekBar.progress * rateMultiplier)

        wigetBinding.amountSeekBar.incrementProgressBy(step)
        wigetBinding.amountSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, p1: Int, fromUser: Boolean) {
                var newProgress = p1
                // Setting the bound re-enters this callback with the clamped value; this pass
                // still formats the raw value.
                if (newProgress < minValue) {
                    wigetBinding.amountSeekBar.progress = minValue
                } else if (newProgress > maxValue) {
                    wigetBinding.amountSeekBar.progress = maxValue
                } else {
                    // Snap the value down to a multiple of the configured step
                    newProgress =
                        (newProgress / step) * step
                }
                // For example, progress 1,250 with step 100 snaps to 1,200 before both texts are
                // built.
                try {
                    wigetBinding.totalAmountText.text = getString(
                        R.string.total_amt_field,
                        decimalFormatOnlyAmount.format(newProgress.toDouble())

                    )


                    // Without a reward config the count falls back to a fixed 10.
                    jackpotRewardConfig?.let {
                        wigetBinding.ticketCountText.text =
                            decimalFormatOnlyAmount.format(
                                AmountFormatter().calculateTickets(
                                    newProgress.toDouble(),
                                    it
                                ).toDouble()
                            )
                    }
                        ?: run {
                            wigetBinding.ticketCountText.text = "10"
                        }

                } catch (e: Exception) {
                    // Any failure in formatting or ticket calculation leaves fixed fallback texts
                    // instead of ending the callback with an exception.
                    wigetBinding.totalAmountText.text = getString(R.string.total_amt_field, "100")
                    wigetBinding.ticketCountText.text = "10"
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }

        })


    }

    override fun getScreenName(): String {
        return "GetMoreTicket"
    }

}
