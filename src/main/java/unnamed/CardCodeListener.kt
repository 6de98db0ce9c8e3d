/*
 * Callback interface that receives a CardCodeData value when a card code arrives.
 */
package unnamed

import com.fenlanix.android.mtuzoffer.model.CardCodeData

interface CardCodeListener {
    fun onCardCodeReceived(data: CardCodeData)
}
