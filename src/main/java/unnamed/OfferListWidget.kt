package unnamed

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.model.cc.CCShortFormResponse
import com.fenlanix.android.newCC.OfferListAdapter

/**
 * The list of card offers of a credit-card form: an optional heading and the offer cards
 * (OfferListAdapter), appended to parent. Taps on a card reach listener.
 */
class OfferListWidget(
    parent: ViewGroup,
    title: String?,
    response: CCShortFormResponse,
    offers: ArrayList<CCShortFormResponse.OfferObject>,
    listener: OfferListAdapter.OfferClickListener
) {
    private val adapter = OfferListAdapter(parent.context, response, offers, listener)
    val recyclerView: RecyclerView = RecyclerView(parent.context)

    init {
        if (!title.isNullOrEmpty()) {
            val heading = TextView(parent.context)
            heading.text = title
            parent.addView(heading)
        }
        recyclerView.layoutManager = LinearLayoutManager(parent.context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        parent.addView(
            recyclerView,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /** Shows newOffers in place of the listed ones; a null list leaves the list as it is. */
    fun updateOffers(newOffers: ArrayList<CCShortFormResponse.OfferObject>?) {
        if (newOffers == null) return
        val fresh = ArrayList(newOffers)
        adapter.offers.clear()
        adapter.offers.addAll(fresh)
        adapter.notifyDataSetChanged()
    }
}
