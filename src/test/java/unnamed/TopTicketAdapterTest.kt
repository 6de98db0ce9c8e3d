package unnamed

import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.Jackpot.model.TicketDetailsListRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Jackpot ticket row: "3-17-22" fills the first cells as two-digit numbers; numbers that were
 * drawn are highlighted, the others struck through (all struck through when none were drawn).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TopTicketAdapterTest {

    private fun bind(drawn: ArrayList<Int>?): TopTicketAdapter.TicketViewHolder {
        val ticket = TicketDetailsListRes().apply { Ticketnumber = " 3-17-22 " }
        val adapter = TopTicketAdapter(ApplicationProvider.getApplicationContext(), arrayListOf(ticket), drawn)
        val holder = adapter.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), 0)
            as TopTicketAdapter.TicketViewHolder
        adapter.onBindViewHolder(holder, 0)
        return holder
    }

    @Test
    fun drawnNumbersAreHighlightedOthersStruckThrough() {
        val h = bind(arrayListOf(17, 40))
        assertEquals(listOf("03", "17", "22"), listOf(h.tick1View, h.tick2View, h.tick3View).map { it.text.toString() })
        assertEquals(listOf(true, false, true), listOf(h.tick1View, h.tick2View, h.tick3View).map { it.foreground != null })

        val none = bind(null)
        assertEquals(listOf(true, true, true), listOf(none.tick1View, none.tick2View, none.tick3View).map { it.foreground != null })
    }
}
