package com.fenlanix.android.digitalGold.fragment

import com.fenlanix.android.digitalGold.models.ILGTransactionHistoryAPIResponse.ILGTransApiData
import org.junit.Assert.assertEquals
import org.junit.Test

/** Gold transaction history (digital gold): rows are listed newest first, rows without a date last. */
class NewestFirstComparatorTest {
    @Test
    fun listsNewestFirstAndUndatedLast() {
        val rows = listOf(null, "2024-01-05 10:00:00", "2024-03-01 09:00:00", "2023-12-31 23:59:59")
            .map { d -> ILGTransApiData().apply { createdAt = d } }
        val sorted = rows.sortedWith(NewestFirstComparator())
        assertEquals(listOf("2024-03-01 09:00:00", "2024-01-05 10:00:00", "2023-12-31 23:59:59", null),
            sorted.map { it.createdAt })
    }
}
