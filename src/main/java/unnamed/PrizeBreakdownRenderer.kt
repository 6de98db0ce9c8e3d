package unnamed

import android.view.ViewGroup
import com.fenlanix.android.Jackpot.model.PrizeBreakDownRes

/**
 * The jackpot prize table: the prize for each number of matching numbers (split between winners
 * where marked).
 */
class PrizeBreakdownRenderer(parent: ViewGroup, prizes: List<PrizeBreakDownRes>) {

    init {
        val card = JackpotWidgetViews.card(parent.context)
        card.addView(JackpotWidgetViews.text(parent.context, "Prize breakdown", bold = true))
        for (prize in prizes) {
            val split = if (prize.IsSplitable == true) " (shared among winners)" else ""
            card.addView(JackpotWidgetViews.text(parent.context,
                (prize.NoOfMatches ?: "") + " matches: \u20B9" + (prize.Prize ?: 0) + split))
        }
        JackpotWidgetViews.addTo(parent, card)
    }
}
