package unnamed

import android.view.ViewGroup

/**
 * Dashboard card for unclaimed jackpot winnings; its button hands the amount to the callback,
 * which opens the claim flow.
 */
class ClaimWidget(parent: ViewGroup, private val callback: StringCallback) {

    private val card = JackpotWidgetViews.card(parent.context)
    private val message = JackpotWidgetViews.text(parent.context, bold = true)
    private var amount = "0"

    init {
        card.addView(message)
        card.addView(JackpotWidgetViews.button(parent.context, "Claim as Digital Gold") { callback.onResult(amount) })
        JackpotWidgetViews.addTo(parent, card)
    }

    fun setAmount(value: String) {
        amount = value
        message.text = "You have \u20B9$value of unclaimed winnings"
    }

    fun setVisibility(visibility: Int) {
        card.visibility = visibility
    }
}
