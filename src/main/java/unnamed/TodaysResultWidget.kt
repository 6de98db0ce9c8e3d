package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.Jackpot.model.JackpotDashboardResData

/**
 * Card with today's jackpot result once drawn: what was won today and in all, a link to the
 * draw summary, and the result reveal (or, with nothing left to reveal, the claim flow).
 */
class TodaysResultWidget(private val parent: ViewGroup, private val listener: Listener) {

    interface Listener {
        fun onSummaryClicked(strValue: String)
        fun onResultClicked(strValue: String)
    }

    private val card = JackpotWidgetViews.card(parent.context)
    private val title = JackpotWidgetViews.text(parent.context, bold = true)
    private val totals = JackpotWidgetViews.text(parent.context)
    private val visibility = MutableLiveData<Boolean>()
    private var drawDate = ""
    private var resultToReveal = false

    init {
        card.addView(title)
        card.addView(totals)
        card.addView(JackpotWidgetViews.button(parent.context, "See result") {
            listener.onResultClicked(if (resultToReveal) drawDate else "")
        })
        card.addView(JackpotWidgetViews.button(parent.context, "Draw summary") { listener.onSummaryClicked(drawDate) })
        JackpotWidgetViews.addTo(parent, card)
    }

    fun bind(todayWon: Int, totalWon: Int, serverTimeStamp: String, data: JackpotDashboardResData) {
        FeatureFlags.setServerTime(serverTimeStamp)
        val drawn = FeatureFlags.isEnabled()
        drawDate = FeatureFlags.getTodayDate()
        val summary = data.SummaryDetails?.firstOrNull()
        val todayEntered = summary != null && summary.Date == drawDate && (summary.TicketCount ?: 0) > 0
        resultToReveal = drawn && todayEntered
        title.text = if (todayWon > 0) "You won \u20B9$todayWon today" else "Today's draw result"
        totals.text = "Total won: \u20B9$totalWon"
        val show = drawn && todayEntered
        card.visibility = if (show) View.VISIBLE else View.GONE
        visibility.value = show
    }

    fun getVisibilityData(): LiveData<Boolean> = visibility

    fun release() {
        parent.removeView(card)
    }
}
