package unnamed

import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenlanix.android.Jackpot.model.WinnerDetailsRes

/**
 * Foot of the jackpot dashboard: the latest winners and the how-to-play, more-tickets and FAQ
 * entries (JackpotOption values to the listener).
 */
class JackpotFooter(private val parent: ViewGroup, listener: FooterListener) {

    private val card = JackpotWidgetViews.card(parent.context)
    private val winners = JackpotWidgetViews.text(parent.context)

    init {
        val context = parent.context
        card.addView(winners)
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        row.addView(JackpotWidgetViews.button(context, "How to play") { listener.onOptionSelected(JackpotOption.HOW_TO_PLAY.value) })
        row.addView(JackpotWidgetViews.button(context, "Get more tickets") { listener.onOptionSelected(JackpotOption.GET_MORE_TICKS.value) })
        row.addView(JackpotWidgetViews.button(context, "FAQs") { listener.onOptionSelected(JackpotOption.FAQ.value) })
        card.addView(row)
        JackpotWidgetViews.addTo(parent, card)
    }

    fun setWinnerDetails(details: List<WinnerDetailsRes>?) {
        val list = details.orEmpty().filter { !it.UserName.isNullOrEmpty() }
        winners.text = if (list.isEmpty()) "" else
            "Recent winners: " + list.joinToString(", ") { it.UserName + " \u20B9" + (it.Amount ?: 0) }
    }

    fun release() {
        parent.removeView(card)
    }
}
