package com.fenlanix.android.mtuzoffer

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.FragmentContainerActivity
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.online
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase
import com.fenlanix.android.mtuzoffer.ui.HomeFragment
import com.fenlanix.android.mtuzoffer.ui.HomeOfferNearMeFrag
import com.fenlanix.android.mtuzoffer.ui.HomeTrendingOthersFragment
import com.fenlanix.android.mtuzoffer.ui.SearchHistoryFragment
import com.fenlanix.android.mtuzoffer.ui.TopOffersNewViewAllOnlineFrag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Card offers (A32): a user who added a card to the offers earlier (so the backend stand-in holds
 * them as a card-offers member) opens the brand offers from home, picks the bank and the card
 * (HDFC Bank, HDFC Regalia) and adds it; the card and its online and near-me (offline, at their outlets)
 * offers are stored in the offer database and the add-card screen closes back to the offers home, which
 * shows the card's categories (not "no offers found") and, in its "Online Offers" tab, the card's online offers;
 * one tapped opens its details. Its "Offers Near Me" tab lists the card's offline offer, and a category tapped
 * lists the card's online offers of that category. The header's card opens the card sheet: a second card added
 * there is shown, the first picked again, then "All Cards" (every card's offers); the second card is deleted from
 * the sheet's manage view once confirmed, and All Cards no longer shows its offers, online or near me. The search bar opens the search screen, where a suggested brand searched
 * lists its offer, which opens, and the search is kept in the history. Back on All Cards, the first card deleted too (the last one),
 * the page it leaves lists none of its online offers.
 */
@RunWith(RobolectricTestRunner::class)
class CardOffersJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mobile = "9866500001"

    @After
    fun logOut() = unnamed.UserSessionManager.getInstance(app).logout(app)

    /** The card the user added earlier, held by the backend stand-in (system class loader). */
    private fun cardAddedEarlier(cardJson: String) {
        val loader = ClassLoader.getSystemClassLoader()
        val server = loader.loadClass("stubs.backend.BackendServer")
        val backend = server.getMethod("shared").invoke(null)
        val store = server.getDeclaredField("store").apply { isAccessible = true }.get(backend)
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
        val cards = user.javaClass.getDeclaredField("offerCards").apply { isAccessible = true }.get(user)
        val card = loader.loadClass("com.google.gson.JsonParser").getMethod("parseString", String::class.java).invoke(null, cardJson)
        cards.javaClass.getMethod("add", loader.loadClass("com.google.gson.JsonElement")).invoke(cards, card)
    }

    /** The control (clickable view) showing the text. */
    private fun View.withText(text: String): View? {
        if (this is TextView && isClickable && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    private fun tap(a: MtuzoOfferActivity, text: String) {
        waitFor(text) { a.window.decorView.withText(text) != null }
        a.window.decorView.withText(text)!!.performClick()
    }

    /** Every row's texts, shown or not. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.rowTexts(): List<String> = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.let { a ->
        (0 until a.itemCount).flatMap { i -> a.createViewHolder(this, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.let { texts(it.itemView) } }
    }.orEmpty()

    /** The list's row showing the text. */
    private fun RecyclerView.row(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { text in texts(it) }

    /** The offer database as the app opens it next, its earlier instance (another test's files) let go. */
    private fun offerDatabaseOpenedAgain(): OfferRoomDatabase {
        OfferRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        return OfferRoomDatabase.getDatabase(app)
    }

    /** A card stored on this device at the offer database's declared version (1) is still there when the offers open. */
    @Test
    fun aCardStoredAtTheDeclaredVersionIsKept() {
        online(app)
        offerDatabaseOpenedAgain().openHelper.writableDatabase.apply {
            execSQL("INSERT INTO card_table (cardName, cardNumber, cardCode) VALUES (?, ?, ?)", arrayOf("SBI Elite Credit Card", "", "SBI-ELITE"))
            version = 1
        }
        offerDatabaseOpenedAgain()
        cardAddedEarlier("""{"cardName":"Axis ACE Credit Card","issuedBank":"Axis Bank","card_code":"AXIS-ACE","cardNumber":""}""")
        logIn(app, mobile)
        val home = Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        waitFor("the card-offers membership") { unnamed.PrefsUtil.getPrefs(app).isMtuzoSubscribed }
        home.brandOfferRedirectionCheck()
        Robolectric.buildActivity(MtuzoOfferActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible()
        settle()
        OfferRoomDatabase.getDatabase(app).openHelper.readableDatabase.query("SELECT cardName FROM card_table WHERE cardCode = ?", arrayOf("SBI-ELITE")).use {
            assertEquals(1, it.count)
        }
    }

    /** A user with no card at the offers and no credit report is sent to subscribe first. */
    @Test
    fun userWithoutCardsIsSentToSubscribe() {
        online(app)
        logIn(app, "9866500002")
        val home = Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        settle()
        home.brandOfferRedirectionCheck()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(FragmentContainerActivity::class.java.name, started.component!!.className)
        assertEquals("mtuzo", started.getStringExtra("load_fragment"))
    }

    @Test
    fun userAddsACardAndItsOffersAreStored() {
        online(app)
        cardAddedEarlier("""{"cardName":"Axis ACE Credit Card","issuedBank":"Axis Bank","card_code":"AXIS-ACE","cardNumber":""}""")
        logIn(app, mobile)

        val home = Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        waitFor("the card-offers membership") { unnamed.PrefsUtil.getPrefs(app).isMtuzoSubscribed }
        home.brandOfferRedirectionCheck()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(MtuzoOfferActivity::class.java.name, started.component!!.className)

        val offers = Robolectric.buildActivity(MtuzoOfferActivity::class.java, started).setup().visible().get()
        tap(offers, "HDFC Bank")
        tap(offers, "HDFC Regalia Credit Card")
        tap(offers, "Add New Card")

        val nav = (offers.supportFragmentManager.findFragmentById(R.id.offerContainer) as NavHostFragment).navController
        waitFor("the offers home") { nav.currentDestination?.id == R.id.offer_Home }
        assertTrue("the add-card screen is closed", runCatching { nav.getBackStackEntry(R.id.add_card) }.isFailure)
        nav.getBackStackEntry(R.id.offer_Home)
        val db = OfferRoomDatabase.getDatabase(app).openHelper.readableDatabase
        db.query("SELECT cardName, issuedBank FROM card_table WHERE cardCode = ?", arrayOf("HDFC-REGALIA")).use {
            it.moveToFirst()
            assertEquals("HDFC Regalia Credit Card / HDFC Bank", it.getString(0) + " / " + it.getString(1))
        }
        val brands = ArrayList<String>()
        db.query("SELECT o.brandName FROM offer_table o JOIN card_code_table c ON c.offerCode = o.offerCode " +
                "WHERE c.cardCode = ? AND o.isOnline = 1 ORDER BY o.brandName", arrayOf("HDFC-REGALIA")).use {
            while (it.moveToNext()) brands.add(it.getString(0))
        }
        assertEquals(listOf("AMAZON.IN", "SWIGGY"), brands)
        val nearby = ArrayList<String>()
        db.query("SELECT o.brandName FROM offer_table o JOIN card_code_table c ON c.offerCode = o.offerCode " +
                "WHERE c.cardCode = ? AND o.isOnline = 0", arrayOf("HDFC-REGALIA")).use {
            while (it.moveToNext()) nearby.add(it.getString(0))
        }
        assertEquals(listOf("Barbeque Nation"), nearby)

        // The offers home (not "no offers found"): the card's categories.
        val navHost = offers.supportFragmentManager.findFragmentById(R.id.offerContainer) as NavHostFragment
        val homeFragment = navHost.childFragmentManager.primaryNavigationFragment as HomeFragment
        val categories = homeFragment.requireView().findViewById<RecyclerView>(R.id.categoriesRecycler)
        waitFor("the card's categories") { texts(categories).containsAll(listOf("Dining", "Shopping")) }
        assertEquals(View.VISIBLE, homeFragment.requireView().findViewById<View>(R.id.categoriesContainer).visibility)

        // Its "Online Offers" tab lists the card's online offers; one tapped opens its details.
        val onlineTab = homeFragment.childFragmentManager.fragments.filterIsInstance<HomeTrendingOthersFragment>().single().requireView()
        val justLaunched = onlineTab.findViewById<RecyclerView>(R.id.g)
        val expiringSoon = onlineTab.findViewById<RecyclerView>(R.id.f)
        waitFor("the online tab's lists") { justLaunched.adapter?.itemCount == 2 && expiringSoon.adapter?.itemCount == 2 }
        // Expiring soon: the offer that ends first (Swiggy, January) heads the list.
        assertEquals("SWIGGY", texts(expiringSoon.getChildAt(0))[0])
        justLaunched.row("AMAZON.IN")!!.performClick()
        waitFor("the offer's details") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvCouponCode)?.text.toString() == "HDFCAMZ10" }
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("10% off up to Rs 1,500", sheet.findViewById<TextView>(R.id.tvHighlight).text.toString())
        sheet.dismiss()

        // Its "Offers Near Me" tab lists the card's offline offer (Barbeque Nation, stored above).
        homeFragment.selectTab(1)
        waitFor("the near-me tab's offer") {
            homeFragment.childFragmentManager.fragments.filterIsInstance<HomeOfferNearMeFrag>().singleOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.trendingRecycler)?.adapter?.itemCount == 1
        }

        // A category tapped lists the card's online offers of that category.
        homeFragment.selectTab(0)
        categories.row("Dining")!!.performClick()
        val dining = {
            (navHost.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
                ?.filterIsInstance<TopOffersNewViewAllOnlineFrag>()?.singleOrNull()?.view as RecyclerView?)?.let { texts(it) }.orEmpty()
        }
        waitFor("the category's online offers") { "SWIGGY" in dining() }
        assertTrue(dining().toString(), "AMAZON.IN" !in dining())

        // The header's card opens the card sheet: a second card added (ICICI Coral) is shown, then the first
        // picked again, then "All Cards"; in the sheet's manage view the second card is deleted once confirmed.
        offers.onBackPressedDispatcher.onBackPressed()
        val shownCategories = {
            (navHost.childFragmentManager.primaryNavigationFragment as? HomeFragment)?.view
                ?.findViewById<RecyclerView>(R.id.categoriesRecycler)?.rowTexts().orEmpty()
        }
        fun cardSheet(card: String): View {
            tap(offers, card)
            waitFor("the card sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.allCardsButton) != null }
            return ShadowDialog.getLatestDialog().window!!.decorView
        }
        fun shows(card: String, categories: List<String>) {
            waitFor("$card's offers home") { nav.currentDestination?.id == R.id.offer_Home && offers.window.decorView.withText(card) != null }
            waitFor("$card's categories") { shownCategories().containsAll(categories) }
        }
        cardSheet("HDFC Regalia Credit Card").withText("Add New Card")!!.performClick()
        tap(offers, "ICICI Bank")
        tap(offers, "ICICI Coral Credit Card")
        tap(offers, "Add New Card")
        shows("ICICI Coral Credit Card", listOf("Travel", "Entertainment"))
        assertTrue(shownCategories().toString(), "Shopping" !in shownCategories())
        val sheetCards = { sheet: View -> sheet.findViewById<RecyclerView>(R.id.cardsRecyclerView) }
        cardSheet("ICICI Coral Credit Card").let { sheet ->
            waitFor("the sheet's cards") { sheetCards(sheet).row("HDFC Regalia Credit Card") != null }
            sheetCards(sheet).row("HDFC Regalia Credit Card")!!.performClick()
        }
        shows("HDFC Regalia Credit Card", listOf("Dining", "Shopping"))
        assertTrue(shownCategories().toString(), "Travel" !in shownCategories())
        cardSheet("HDFC Regalia Credit Card").withText("All Cards")!!.performClick()
        shows("All Cards", listOf("Dining", "Shopping", "Travel", "Entertainment"))
        fun delete(card: String) = cardSheet("All Cards").also { manage ->
            manage.withText("Manage Cards")!!.performClick()
            waitFor("the manage view's cards") { sheetCards(manage).row(card) != null }
            sheetCards(manage).row(card)!!.findViewById<View>(R.id.ivDeleteCard).performClick()
            waitFor("the delete confirmation") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnConfirm) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        }
        val manage = delete("ICICI Coral Credit Card")
        waitFor("the card leaves the sheet") { sheetCards(manage).row("ICICI Coral Credit Card") == null && sheetCards(manage).row("HDFC Regalia Credit Card") != null }
        waitFor("the card leaves the stored cards") {
            db.query("SELECT count(*) FROM card_table WHERE cardCode = ?", arrayOf("ICICI-CORAL")).use { it.moveToFirst(); it.getInt(0) == 0 }
        }
        waitFor("All Cards without the deleted card's offers") { shownCategories().let { "Dining" in it && "Travel" !in it } }
        // All Cards' "Offers Near Me" tab lists the nearby offers of the card left (Barbeque Nation), not the deleted
        // card's (PVR Cinemas), which is not filed under it again.
        val allCards = navHost.childFragmentManager.primaryNavigationFragment as HomeFragment
        allCards.selectTab(1)
        val nearMe = {
            allCards.childFragmentManager.fragments.filterIsInstance<HomeOfferNearMeFrag>().singleOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.trendingRecycler)?.rowTexts().orEmpty()
        }
        waitFor("All Cards' near-me offers") { "Barbeque Nation" in nearMe() }
        settle()
        assertTrue(nearMe().toString(), "PVR Cinemas" !in nearMe())
        db.query("SELECT count(*) FROM card_code_table WHERE cardCode = ?", arrayOf("ICICI-CORAL")).use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }

        // The search bar opens the search screen; a brand suggested there, searched, lists its offer, which
        // opens; the search is kept in the history.
        manage.withText("Close")!!.performClick()
        offers.binding.searchLayout.searchEditText.requestFocus()
        waitFor("the search screen") { (navHost.childFragmentManager.primaryNavigationFragment as? SearchHistoryFragment)?.view != null }
        val searchScreen = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        val history = searchScreen.findViewById<RecyclerView>(R.id.historyRecycler)
        waitFor("the brand suggestions") { history.row("Amazon") != null }
        history.row("Amazon")!!.performClick()
        offers.binding.searchLayout.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = searchScreen.findViewById<RecyclerView>(R.id.onlineRecycler)
        waitFor("the brand's offers") { found.row("AMAZON.IN") != null }
        found.row("AMAZON.IN")!!.performClick()
        waitFor("the found offer's details") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvCouponCode)?.text.toString() == "HDFCAMZ10" }
        assertEquals(listOf("Amazon"), unnamed.AppSharedPref(app).searchHistory!!.keys.toList())

        // Back on All Cards, the last card (HDFC Regalia) deleted too: the page it leaves lists none of its online offers.
        offers.onBackPressedDispatcher.onBackPressed()
        delete("HDFC Regalia Credit Card")
        val left = { navHost.childFragmentManager.primaryNavigationFragment.takeIf { it !== allCards } as? HomeFragment }
        waitFor("the page the delete leaves") { left()?.childFragmentManager?.fragments?.any { it is HomeTrendingOthersFragment && it.view != null } == true }
        settle()
        val online = left()!!.childFragmentManager.fragments.filterIsInstance<HomeTrendingOthersFragment>().single().requireView()
        assertEquals(listOf<String>(), online.findViewById<RecyclerView>(R.id.g).rowTexts() + online.findViewById<RecyclerView>(R.id.f).rowTexts())
    }
}
