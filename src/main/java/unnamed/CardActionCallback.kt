package unnamed

import com.fenlanix.android.mtuzoffer.model.Card

/** Told whether an action on a saved card (such as deleting it) went through, with that card. */
fun interface CardActionCallback {
    fun onResult(success: Boolean, card: Card?)
}
