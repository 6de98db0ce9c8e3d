package com.fenlanix.android.activity

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.online
import com.fenlanix.android.dev.settle
import com.fenlanix.android.fragment.HelpDeskThanksFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Help desk (A38): a logged-in user whose home has synced the help desk tree from the backend stand-in
 * (stubs/backend/data/helpdesk.json) opens the help desk as More does, picks "Credit Card", then the
 * query "Where is my credit card application?", types a query and submits it: the ticket is raised
 * through the backend's helpdesk-submit route (held there, open, under the user) and the thanks screen is shown.
 */
@RunWith(RobolectricTestRunner::class)
class HelpDeskJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mobile = "9899000038"

    /** The first view under [root] that is a TextView showing [text]. */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The clickable view holding [text] (a category row or a query row). */
    private fun tap(root: View, text: String) {
        var v: View? = requireNotNull(find(root, text)) { "\"$text\" is not on screen" }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        requireNotNull(v) { "\"$text\" is not tappable" }.performClick()
        settle()
    }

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
        online(app)
        logIn(app, mobile)
        Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        settle()

        val a = Robolectric.buildActivity(HelpDeskActivity::class.java, Intent(app, HelpDeskActivity::class.java))
            .setup().visible().get()
        settle()
        val root = a.findViewById<View>(R.id.container_view)

        tap(root, "Credit Card")
        assertEquals("Credit Card Help", a.titleView.text.toString())
        root.findViewById<RecyclerView>(R.id.recyclerView).let { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        tap(root, "Where is my credit card application?")

        a.findViewById<TextView>(R.id.editTextQuery).text = "My card application shows no progress for a week"
        tap(root, "Submit")

        val shown = a.supportFragmentManager.findFragmentById(R.id.container_view)
        assertTrue("thanks screen, was $shown", shown is HelpDeskThanksFragment)
        val ticket = ticketsAtBackend().single().asJsonObject
        assertEquals("2", ticket.get("category").asString)
        assertEquals("My card application shows no progress for a week", ticket.get("message").asString)
        assertEquals("Open", ticket.get("status").asString)
    }
}
