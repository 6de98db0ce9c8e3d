package com.fenlanix.android.activity

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.openMoreRow
import com.fenlanix.android.dev.remoteConfig
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.fragment.HelpDeskHomeFragment
import com.fenlanix.android.fragment.HelpDeskThanksFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Help desk (A38): a logged-in user whose home has synced the help desk tree from the backend stand-in
 * (stubs/backend/data/helpdesk.json) opens the help desk from More (the home's top bar), picks "Credit Card", then the
 * query "Where is my credit card application?", reads its answer, types a query and submits it: the ticket is raised
 * through the backend's helpdesk-submit route (held there, open, under the user) and the thanks screen tells the
 * user the query was received.
 */
@RunWith(RobolectricTestRunner::class)
class HelpDeskJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mobile = "9899000038"

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** The first view under [root] that is a TextView showing [text]. */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The clickable view holding [text] (a category row or a query row), once the screen shows it. */
    private fun tap(root: View, text: String) {
        waitFor("\"$text\" on screen") { root.measure(0, 0); root.layout(0, 0, 1080, 1920); find(root, text) != null }
        var v: View? = find(root, text)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        requireNotNull(v) { "\"$text\" is not tappable" }.performClick()
    }

    /** Rows in each help desk table, as the home's sync leaves them. */
    private fun helpDeskRows(): List<Int> = java.util.concurrent.Executors.newSingleThreadExecutor().submit<List<Int>> {
        val db = com.fenlanix.android.helpdeskdb.HelpDeskDatabase.getInstance(app).openHelper.readableDatabase
        listOf("help_desk_category_master", "help_desk_type_master", "HelpDeskRepo").map { t ->
            db.query("SELECT COUNT(*) FROM $t").use { it.moveToFirst(); it.getInt(0) }
        }
    }.get()

    /** The tickets the backend stand-in (system class loader) holds for this user. */
    private fun ticketsAtBackend(): com.google.gson.JsonArray {
        val server = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer")
        val backend = server.getMethod("shared").invoke(null)
        val store = server.getDeclaredField("store").apply { isAccessible = true }.get(backend)
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
        val tickets = user.javaClass.getDeclaredField("tickets").apply { isAccessible = true }.get(user)
        return com.google.gson.JsonParser.parseString(tickets.toString()).asJsonArray
    }

    @Test
    fun raisesATicketForACreditCardQuery() {
        logIn(app, mobile)
        remoteConfig("helpdesk_Active" to true,
            "home_config" to """{"moreSectionList": [{"id": 2, "title": "Help Desk", "custom_image": "", "redirection": ""}]}""")
        val more = openMore(app, process.homes)
        // the help desk screens read what the home's sync put in the database
        waitFor("the help desk tables") { helpDeskRows().all { it > 0 } }

        openMoreRow(more, "Help Desk")
        val toHelpDesk = nextStarted(app)
        assertEquals(HelpDeskActivity::class.java.name, toHelpDesk.component!!.className)
        val a = Robolectric.buildActivity(HelpDeskActivity::class.java, toHelpDesk).setup().visible().get()
        val root = a.findViewById<View>(R.id.container_view)

        tap(root, "Credit Card")
        waitFor("the credit card help screen") { a.titleView.text.toString() == "Credit Card Help" }
        tap(root, "Where is my credit card application?")

        waitFor("the query box") { a.findViewById<TextView>(R.id.editTextQuery) != null }
        // the topic's answer, and only the field it asks for: no e-mail or phone box
        assertNotNull(find(root, "Track it under My Applications. If it is still not sorted, raise a ticket below."))
        assertFalse(listOf(R.id.ll_itvInputTextField, R.id.etPhoneNumHd).any { a.findViewById<View>(it).isShown })
        a.findViewById<TextView>(R.id.editTextQuery).text = "My card application shows no progress for a week"
        tap(root, "Submit")

        waitFor("the thanks screen") { a.supportFragmentManager.findFragmentById(R.id.container_view) is HelpDeskThanksFragment }
        val thanks = a.supportFragmentManager.findFragmentById(R.id.container_view) as HelpDeskThanksFragment
        assertEquals("We have received your query. Our team will get back to you soon.", thanks.titleView.text.toString())
        val ticket = ticketsAtBackend().single().asJsonObject
        assertEquals("2", ticket.get("category").asString)
        assertEquals("My card application shows no progress for a week", ticket.get("message").asString)
        assertEquals("Open", ticket.get("status").asString)

        // back from the thanks screen shows the help desk home, and back again leaves the help desk
        a.onBackPressed()
        waitFor("the help desk home") { a.supportFragmentManager.findFragmentById(R.id.container_view) is HelpDeskHomeFragment }
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
