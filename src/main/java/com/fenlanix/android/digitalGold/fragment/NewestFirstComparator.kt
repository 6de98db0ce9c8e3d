/*
 * Sorts transactions by createdAt, newest first, with null dates last; filterByTypes uses it for
 * two-type filters.
 */
package com.fenlanix.android.digitalGold.fragment

import com.fenlanix.android.digitalGold.models.ILGTransactionHistoryAPIResponse
import java.util.Comparator

class NewestFirstComparator<T: ILGTransactionHistoryAPIResponse.ILGTransApiData>: Comparator<T> {

        override fun compare(a: T, b: T) = compareValues(b.createdAt, a.createdAt)

}
