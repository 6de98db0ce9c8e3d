package unnamed

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

/**
 * Today's draw card: how many tickets are in today's draw and when the result is out. Before the
 * draw its button refreshes the dashboard ("refresh" to onFailure) and shows the last result
 * (onFailure with ""); once drawn it opens today's summary (onSuccess).
 */
class DrawResultWidget(
    private val lifecycleOwner: LifecycleOwner,
    parent: ViewGroup,
    private val callback: ResultCallback3
) {

    private val card = JackpotWidgetViews.card(parent.context)
    private val status = JackpotWidgetViews.text(parent.context, bold = true)
    private val detail = JackpotWidgetViews.text(parent.context)
    private val action = JackpotWidgetViews.button(parent.context, "") { onAction() }
    private val lastResult = JackpotWidgetViews.button(parent.context, "Last result") { callback.onFailure("") }
    private var drawn = false

    init {
        card.addView(status)
        card.addView(detail)
        card.addView(action)
        card.addView(lastResult)
        JackpotWidgetViews.addTo(parent, card)
    }

    fun bind(todayTickets: Int, serverTimeStamp: String, claimPending: Boolean) {
        FeatureFlags.setServerTime(serverTimeStamp)
        drawn = FeatureFlags.isEnabled()
        status.text = "$todayTickets " + (if (todayTickets == 1) "ticket" else "tickets") + " in today's draw"
        detail.text = when {
            claimPending -> "You have winnings to claim"
            drawn -> "Today's result is out"
            else -> "Results at 6:00 PM"
        }
        action.text = if (drawn) "View result" else "Refresh"
    }

    private fun onAction() {
        if (drawn) callback.onSuccess("") else callback.onFailure("refresh")
    }
}
