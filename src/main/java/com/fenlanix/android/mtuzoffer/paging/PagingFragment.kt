/*
 * Declares a fragment that also serves as an offer click listener; its view creation and
 * destruction pass straight to the base Fragment.
 */
package com.fenlanix.android.mtuzoffer.paging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenlanix.android.mtuzoffer.model.Offer
import unnamed.OfferClickListener

class PagingFragment : Fragment(), OfferClickListener {
    override fun onOfferClick(offer: Offer) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With the no-argument Fragment constructor no layout id is set, so this base call
        // inflates nothing and returns null.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
