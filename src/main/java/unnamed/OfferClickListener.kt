package unnamed

import com.fenlanix.android.mtuzoffer.model.Offer

/** Tap on one offer of an offer list. */
fun interface OfferClickListener {
    fun onOfferClick(offer: Offer)
}
