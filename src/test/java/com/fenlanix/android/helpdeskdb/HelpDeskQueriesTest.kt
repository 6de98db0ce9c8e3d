package com.fenlanix.android.helpdeskdb

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.helpdeskmodel.HelpDeskCategory
import com.fenlanix.android.helpdeskmodel.HelpDeskTable
import com.fenlanix.android.helpdeskmodel.HelpDeskType
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Help desk storage (A38): the rules of the queries the help desk screens list from. Room keeps
 * its queries off the main thread, so they run on a worker here. Storage needs no app start, so
 * the plain Application hosts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HelpDeskQueriesTest {

    /** Starts from an empty cache: other screens of the same run may have cached the server's help desk data. */
    @Before
    fun emptyCache() {
        val db = HelpDeskDatabase.getInstance(ApplicationProvider.getApplicationContext())
        Thread { db.clearAllTables() }.apply { start(); join() }
    }

    private fun <T> onWorker(block: () -> T): T =
        Executors.newSingleThreadExecutor().submit(block).get(20, TimeUnit.SECONDS)

    private fun row(autoId: Int, id: Int, category: Int, level: Int, parent: Int, order: Int, text: String, active: String) =
        HelpDeskTable(autoId, id, category, 0, 1, parent, 0, level, order, text, active, null, null)

    @Test
    fun queriesKeepTheirCategoryLevelOrderAndActiveRules() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dao = HelpDeskDatabase.getInstance(context).getDao()

        onWorker {
            dao.getIdsOfCategories(listOf(HelpDeskCategory(3, 2, "PL", "Personal Loan"), HelpDeskCategory(2, 1, "CC", "Credit Card")))
            dao.getIdsOfTypes(listOf(HelpDeskType(1, "Query")))
            dao.getIdsOfTables(listOf(
                row(1, 11, 2, 1, 0, 2, "Wrong charges", "1"),
                row(2, 10, 2, 1, 0, 1, "Card not delivered", "1"),
                row(3, 12, 2, 2, 10, 1, "Track my card", "1"),
                row(4, 14, 2, 2, 10, 2, "Old query", "0"),
                row(5, 13, 3, 1, 0, 1, "Loan closure", "1")
            ))
        }

        // Categories come in their configured order, not insertion order.
        assertEquals(listOf("Credit Card", "Personal Loan"), onWorker { dao.getAllCategories().map { it.name } })
        // One level of one category, ordered by content order.
        assertEquals(listOf("Card not delivered", "Wrong charges"), onWorker { dao.getTables(2, 1).map { it.level_content } })
        // Children of a query: inactive rows are left out.
        assertEquals(listOf("Track my card"), onWorker { dao.getTablesOfType(2, 10).map { it.level_content } })
        assertEquals(1, onWorker { dao.countTables(2, 10) })

        // A repeated category key is ignored, not duplicated.
        onWorker { dao.getIdsOfCategories(listOf(HelpDeskCategory(2, 9, "CC", "Cards again"))) }
        assertEquals(listOf("Credit Card", "Personal Loan"), onWorker { dao.getAllCategories().map { it.name } })
    }
}
