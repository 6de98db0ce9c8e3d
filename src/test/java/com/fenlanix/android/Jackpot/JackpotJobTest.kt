package com.fenlanix.android.Jackpot

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.clearSession
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.fenlanix.android.dev.waitFor
import unnamed.FeatureFlags
import unnamed.PrefsUtil
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Daily jackpot (A30): a logged-in user opens the jackpot as the gold dashboard starts it (a plain intent to
 * JackpotActivity); the landing slides show how it works, and Next through to the
 * last slide ("Get Started") opens the dashboard with the ticket the backend gives for today's draw. "Claim Now" on
 * the bonus popup claims the bonus, its 50 tickets held; the dashboard's "Last result" opens the draw summary with the user's ticket and the winning
 * number locked until "See result" has revealed it (then shown there), and "FAQs" the jackpot's FAQs. The user, with no gold account yet, won 0.05 g (three digits matched) in the draw two
 * days ago and has a ticket in today's draw; in the evening, once today's draw is drawn, the dashboard offers the
 * unclaimed winnings, and "Claim as Digital Gold" opens the gold short form, whose Setup (the form filled) opens the
 * gold account and the claim screen for them.
 * Past the day's cut-off, "Enter draw" adds the ticket to tomorrow's draw (the next-day sheet confirmed).
 * The user has seen the jackpot's intro before (its Lottie animation does not advance under Robolectric, and
 * the intro waits for its end), so the jackpot opens on the landing slides as it does for such a user.
 */
@RunWith(RobolectricTestRunner::class)
class JackpotJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session's user store is cleared, as logging out does, so the next test starts logged out. */
    private val zone = TimeZone.getDefault()

    @After
    fun loggedOut() {
        clearSession(app)
        TimeZone.setDefault(zone)
    }

    @Test
    fun landingLeadsToTheDashboardWithTodaysTicket() {
        // The evening: the clock (app and backend alike) reads 19:xx, past the day's draw.
        val hours = (19 - LocalTime.now(ZoneOffset.UTC).hour + 24) % 24
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", if (hours > 12) hours - 24 else hours)))
        logIn(app, "9888500001")
        PrefsUtil.getPrefs(app).setJackpotGraffiti(true)
        // A user who entered today's draw last night (no match).
        seedTicket("9888500001", 2, sharing(won(LocalDate.now()), 0), LocalDate.now(), LocalDate.now().minusDays(1))
        val activity = Robolectric.buildActivity(JackpotActivity::class.java, Intent(app, JackpotActivity::class.java))
            .setup().visible().get()
        settle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_jackpot) as NavHostFragment).navController
        assertEquals(R.id.jackpotLending, nav.currentDestination?.id)

        repeat(6) {
            if (nav.currentDestination?.id == R.id.jackpotLending) {
                activity.findViewById<View>(R.id.btnNext).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        settle()

        assertEquals(R.id.jackpotDashboard, nav.currentDestination?.id)
        waitFor("today's ticket") { activity.findViewById<TextView>(R.id.ticketCountText).text.toString() == "1" }
        // No winnings: the draw card offers no claim. Then the user's win of 0.05 g two days ago (the last three digits) is kept.
        assertFalse(texts(activity.window.decorView).contains("You have winnings to claim"))
        val twoDaysAgo = LocalDate.now().minusDays(2)
        seedTicket("9888500001", 1, sharing(won(twoDaysAgo), 3), twoDaysAgo, twoDaysAgo)

        // The bonus popup: "Claim Now" claims the bonus at the backend, with no error.
        waitFor("the bonus popup") { ShadowDialog.getLatestDialog()?.let { withText(it.window!!.decorView, "Claim Now").isNotEmpty() } == true }
        val popup = ShadowDialog.getLatestDialog()
        withText(popup.window!!.decorView, "Claim Now").single().performClick()
        waitFor("the bonus claimed") { field(backendUser("9888500001"), "profile").toString().contains("jackpot_bonus") }
        settle()
        assertTrue(ShadowDialog.getShownDialogs().none { withText(it.window!!.decorView, "Error Code JP_001: Something Went Wrong").isNotEmpty() })
        // The 50 bonus tickets are held beside today's one.
        waitFor("the bonus tickets held") { activity.findViewById<TextView>(R.id.ticketCountText).text.toString() == "51" }
        popup.findViewById<View>(R.id.closeButton).performClick()
        settle()

        // The draw's result and the jackpot's FAQs open from the dashboard.
        withText(activity.window.decorView, "Last result").single().performClick()
        settle()
        assertEquals(R.id.summary_details, nav.currentDestination?.id)
        // Today's draw is drawn but its result not yet revealed to the user: the summary shows the user's ticket,
        // a digit a field, with the winning number still locked.
        val number = won(LocalDate.now()).map { "0$it" }
        val tickets = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAllotedTicks)
        waitFor("the user's ticket") { (tickets.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Winning Numbers", activity.findViewById<TextView>(R.id.tvLabelWinningNum).text.toString())
        tickets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        tickets.layout(0, 0, 1080, 4000)
        assertEquals(sharing(won(LocalDate.now()), 0).map { "0$it" }, texts(tickets.getChildAt(0)).filter { it.matches(Regex("[0-9]{2}")) })
        nav.popBackStack()
        settle()
        withText(activity.window.decorView, "FAQs").single().performClick()
        settle()
        assertEquals(R.id.faqsScreenFragment, nav.currentDestination?.id)
        waitFor("the jackpot's FAQs") { texts(activity.window.decorView).contains("When is the draw?") }

        // The unclaimed winnings (0.05 g at ₹7,245.50 a gram) open the short form, then the claim screen.
        nav.popBackStack()
        waitFor("the unclaimed winnings") { texts(activity.window.decorView).containsAll(listOf("You have ₹362 of unclaimed winnings", "You have winnings to claim")) }
        // Today's drawn result, with the user's ticket in it: "See result" reveals the winning number, a digit a ball.
        withText(activity.window.decorView, "See result").single().performClick()
        fun balls() = listOf(R.id.tvField1, R.id.tvField2, R.id.tvField3, R.id.tvField4, R.id.tvField5, R.id.tvField6)
            .map { activity.findViewById<TextView>(it)?.text?.toString() }
        waitFor("the result revealed") { balls() == number }
        waitFor("the reveal kept") { field(backendUser("9888500001"), "jackpotRevealed").toString().contains("${LocalDate.now()}") }
        nav.popBackStack()
        // Once revealed, the draw's summary shows the winning number, a digit a field, not the locked result.
        waitFor("the dashboard, back") { withText(activity.window.decorView, "Last result").isNotEmpty() }
        withText(activity.window.decorView, "Last result").single().performClick()
        waitFor("the draw's winning number") { texts(activity.window.decorView).windowed(6).contains(number) }
        assertEquals("Revealed Tickets", activity.findViewById<TextView>(R.id.tvLabelWinningNum).text.toString())
        nav.popBackStack()
        waitFor("the unclaimed winnings, back") { texts(activity.window.decorView).contains("You have ₹362 of unclaimed winnings") }
        withText(activity.window.decorView, "Claim as Digital Gold").single().performClick()
        fun setup() = (activity.findViewById<ViewGroup>(R.id.llbtnLayout)?.getChildAt(0) as? ViewGroup)?.getChildAt(0)
        waitFor("the short form's Setup") { setup()?.isEnabled == true }
        fun type(id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)
        type(R.id.ll_itvInputTextField_idg_name, "Kiran Rao")
        type(R.id.ilg_dob_itvInputTextField, "21/07/1988")
        type(R.id.ll_itvInputTextField, "kiran.rao@example.com")
        type(R.id.ilg_pincode_itvInputTextField, "560001")
        settle()
        setup()!!.performClick()
        waitFor("the claim screen") { nav.currentDestination?.id == R.id.claimAnimationFragment }
        assertEquals(362, nav.currentBackStackEntry!!.arguments!!.getInt("claimAmt"))

        // Past the day's cut-off (6:00 PM on the server's clock), a ticket added goes into tomorrow's draw.
        nav.popBackStack(R.id.jackpotDashboard, false)
        settle()
        FeatureFlags.setServerTime("${LocalDate.now()} 19:00:00")
        withText(activity.window.decorView, app.getString(R.string.enter_draw)).single().performClick()
        settle()
        assertEquals(R.id.addTicketFragment, nav.currentDestination?.id)
        // The result's buttons wait, hidden, for a result.
        assertTrue(listOf("Go To Vault", "Retry").all { withText(activity.window.decorView, it).isEmpty() })
        withText(activity.window.decorView, "Add Tickets").single().performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvViewYesBtn).performClick()
        waitFor("tomorrow's ticket") {
            field(backendUser("9888500001"), "jackpotTickets").toString().contains("\"date\":\"${LocalDate.now().plusDays(1)}\"")
        }
        // The added ticket's result offers more tickets, and no vault.
        waitFor("the added ticket's result") { withText(activity.window.decorView, app.getString(R.string.get_more_tickets)).isNotEmpty() }
        assertTrue(withText(activity.window.decorView, "Go To Vault").isEmpty())
    }

    /** With no "get_more_tickets" section in the jackpot's config, "Get more tickets" opens on its own range: ₹1,000 for 10 tickets. */
    @Test
    fun getMoreTicketsKeepsItsDefaultsWithoutTheirConfig() {
        logIn(app, "9888500002")
        PrefsUtil.getPrefs(app).setJackpotGraffiti(true)
        val config = JackpotActivity.generalData
        JackpotActivity.generalData = org.json.JSONObject(config.toString()).apply { remove("get_more_tickets") }
        val jackpot = Robolectric.buildActivity(JackpotActivity::class.java, Intent(app, JackpotActivity::class.java))
        try {
            val activity = jackpot.setup().visible().get()
            settle()
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_jackpot) as NavHostFragment
            host.navController.navigate(R.id.jackpotMoreTickets)
            settle()
            val more = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            assertEquals(listOf("₹ 1,000", "10"), listOf(R.id.totalAmountText, R.id.ticketCountText).map { more.findViewById<TextView>(it).text.toString() })
        } finally {
            jackpot.pause().stop().destroy()
            JackpotActivity.generalData = config
        }
    }

    /** On the revealed draw summary a row scrolled off and reused for a ticket that matched nothing shows no number as matched. */
    @Test
    fun aReusedSummaryRowShowsNoStaleMatch() {
        val context = android.view.ContextThemeWrapper(app, R.style.AppTheme)
        fun ticket(n: String) = com.fenlanix.android.Jackpot.model.TicketDetailsListRes().apply { Ticketnumber = n }
        val adapter = unnamed.TicketRenderingAdapter(context, listOf(ticket("12-7-33-40-41-45"), ticket("1-2-3-4-5-6")), listOf(12, 7, 33, 40, 41, 45), true)
        val row = adapter.onCreateViewHolder(android.widget.FrameLayout(context), 0)
        adapter.onBindViewHolder(row, 0)
        val highlight = row.numbers[0].currentTextColor
        adapter.onBindViewHolder(row, 1)
        assertTrue(row.numbers.none { it.currentTextColor == highlight })
    }

    /** On the draw history scrolled down, the next page of draws arriving keeps the list where the user scrolled it. */
    @Test
    fun aLoadedDrawHistoryPageKeepsTheListWhereItWas() {
        logIn(app, "9888500003")
        PrefsUtil.getPrefs(app).setJackpotGraffiti(true)
        val activity = Robolectric.buildActivity(JackpotActivity::class.java, Intent(app, JackpotActivity::class.java)).setup().visible().get()
        settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_jackpot) as NavHostFragment
        host.navController.navigate(R.id.draw_history)
        settle()
        val history = host.childFragmentManager.primaryNavigationFragment as com.fenlanix.android.Jackpot.fragment.DrawHistoryFragment
        val draws = androidx.lifecycle.ViewModelProvider(history, history.viewModelProvidersFactory).get(unnamed.DrawHistoryViewModel::class.java)
        // A page of ten past draws, one ticket each, from [from] days ago back.
        fun page(from: Long) = (from until from + 10).map { days ->
            com.fenlanix.android.Jackpot.model.TicketDetailsRes().apply { Date = "${LocalDate.now().minusDays(days)}"; TicketCount = 1; AmountWon = 0; IsResultRevealed = true }
        }
        val list = history.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDrawHistory)
        fun lay() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 600)
        }
        draws.addTickets(page(1))
        settle()
        lay()
        list.scrollToPosition(9)
        lay()
        fun firstShown() = (list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()
        val shown = firstShown()
        assertTrue("scrolled down: $shown", shown > 0)
        draws.addTickets(page(11))
        settle()
        lay()
        assertEquals(20, list.adapter!!.itemCount)
        assertEquals(shown, firstShown())
    }

    /** The backend stand-in's winning number of the draw of [day]. */
    private fun won(day: LocalDate): String = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.Jackpot")
        .getDeclaredMethod("winningNumber", LocalDate::class.java).apply { isAccessible = true }.invoke(null, day) as String

    /** A ticket number sharing just its last [kept] digits with [won]. */
    private fun sharing(won: String, kept: Int) = won.mapIndexed { i, c -> if (i < 6 - kept) '0' + (c - '0' + 1) % 10 else c }.joinToString("")

    /** A ticket the backend keeps for [mobile] in the draw of [date], added on [added]. */
    private fun seedTicket(mobile: String, id: Int, number: String, date: LocalDate, added: LocalDate) {
        val cl = ClassLoader.getSystemClassLoader()
        val ticket = cl.loadClass("com.google.gson.JsonParser").getMethod("parseString", String::class.java).invoke(null,
            """{"TicketId":$id,"Ticketnumber":"$number","date":"$date","added":"$added","Amount":0,"claimed":false}""")
        val tickets = field(backendUser(mobile), "jackpotTickets")!!
        tickets.javaClass.getMethod("add", cl.loadClass("com.google.gson.JsonElement")).invoke(tickets, ticket)
    }

    private fun field(o: Any, name: String): Any? = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    /** The backend stand-in's record of [mobile], reached as the gold tests reach it. */
    private fun backendUser(mobile: String): Any {
        val server = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer").getMethod("shared").invoke(null)
        val store = field(server, "store")!!
        return store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)!!
    }

    /** Every shown view under [root] whose text is [text]. */
    private fun withText(root: View, text: String): List<View> = com.fenlanix.android.digitalGold.withText(root, text)
}
