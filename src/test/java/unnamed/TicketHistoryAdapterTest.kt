package unnamed

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.Jackpot.model.TicketDetailsRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Jackpot draw history rows: a month header opens each later month, unrevealed draws offer
 * "see what you won", counts read "ticket"/"tickets", and load-more sits on the last row only
 * while that row is after the journey start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TicketHistoryAdapterTest {

    private fun row(date: String, count: Int, revealed: Boolean) =
        TicketDetailsRes().apply { Date = date; TicketCount = count; IsResultRevealed = revealed; AmountWon = 0 }

    private fun bindAll(adapter: TicketHistoryAdapter): List<TicketHistoryAdapter.HistoryViewHolder> {
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        return (0 until adapter.itemCount).map { pos ->
            (adapter.onCreateViewHolder(parent, pos) as TicketHistoryAdapter.HistoryViewHolder)
                .also { adapter.onBindViewHolder(it, pos) }
        }
    }

    private fun listener() = object : TicketHistoryAdapter.OnTicketActionListener {
        override fun onLoadMore() {}
        override fun onSeeWhatWon(date: String) {}
        override fun onRowClick(date: String) {}
    }

    @Test
    fun rowsShowMonthHeadersCountsRevealAndLoadMore() {
        val rows = arrayListOf(row("2024-03-20", 2, true), row("2024-03-05", 1, false), row("2024-02-10", 1, false))
        val holders = bindAll(TicketHistoryAdapter(ApplicationProvider.getApplicationContext(), rows, "2024-01-01", listener(), null))

        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), holders.map { it.monthView.visibility })
        assertEquals("Feb 2024", holders[2].monthView.text.toString())
        assertEquals(listOf("2 tickets", "1 ticket"), holders.take(2).map { it.ticketCountView.text.toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE), holders.take(2).map { it.seeWhatWonButton.visibility })
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), holders.map { it.loadMoreButton.visibility })
        assertEquals("10 Feb", holders[2].dateView.text.toString())

        // The last row on or before the journey start has nothing more to load.
        val atStart = bindAll(TicketHistoryAdapter(ApplicationProvider.getApplicationContext(), rows, "2024-02-10", listener(), null))
        assertEquals(View.GONE, atStart[2].loadMoreButton.visibility)
    }
}
