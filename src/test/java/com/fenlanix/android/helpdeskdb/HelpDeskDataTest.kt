package com.fenlanix.android.helpdeskdb

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.helpdeskmodel.HelpDeskCategory
import com.fenlanix.android.helpdeskmodel.HelpDeskTable
import com.fenlanix.android.helpdeskmodel.HelpDeskType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.HelpDeskRepository
import unnamed.HelpDeskViewModel
import unnamed.PrefsUtil

/**
 * Help desk (A38): the categories and queries that the home screen caches are what the help desk
 * screens list, through the view model, repository and Room database the screens use.
 */
@RunWith(RobolectricTestRunner::class)
class HelpDeskDataTest {

    /** Starts from an empty cache: other screens of the same run may have cached the server's help desk data. */
    @Before
    fun emptyCache() {
        val db = HelpDeskDatabase.getInstance(ApplicationProvider.getApplicationContext())
        Thread { db.clearAllTables() }.apply { start(); join() }
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun row(autoId: Int, id: Int, category: Int, level: Int, parent: Int, text: String, active: String) =
        HelpDeskTable(autoId, id, category, 0, 1, parent, 0, level, autoId, text, active, null, null)

    @Test
    fun cachedHelpDeskDataIsListedByCategoryAndLevel() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val viewModel = HelpDeskViewModel(HelpDeskRepository(HelpDeskDatabase.getInstance(context).getDao()))

        val insert = viewModel.insertHelpDeskData(
            listOf(
                row(1, 10, 2, 1, 0, "Card not delivered", "1"),
                row(2, 11, 2, 1, 0, "Wrong charges", "1"),
                row(3, 12, 2, 2, 10, "Track my card", "1"),
                row(4, 13, 3, 1, 0, "Loan closure", "1"),
                row(5, 14, 2, 2, 10, "Old query", "0")
            ),
            listOf(HelpDeskType(1, "Query")),
            listOf(HelpDeskCategory(2, 1, "CC", "Credit Card"), HelpDeskCategory(3, 2, "PL", "Personal Loan")),
            PrefsUtil.getInstance(context)
        )
        waitFor { insert.isCompleted }

        viewModel.loadCategories()
        waitFor { viewModel.categories.value != null }
        assertEquals(listOf("Credit Card", "Personal Loan"), viewModel.categories.value!!.map { it.name })

        // First level of the credit card category, in content order.
        viewModel.loadHelpDeskRepo(2, 1)
        waitFor { viewModel.helpDeskRepo.value != null }
        assertEquals(listOf("Card not delivered", "Wrong charges"), viewModel.helpDeskRepo.value!!.map { it.level_content })

        // Sub-queries under "Card not delivered": only the active one.
        viewModel.loadSubDetails(2, 10)
        waitFor { viewModel.subDetails.value != null }
        assertEquals(listOf("Track my card"), viewModel.subDetails.value!!.map { it.level_content })
    }
}
