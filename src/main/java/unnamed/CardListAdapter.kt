package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.model.Card

/**
 * The cards of the card selection sheet, each with its bank logo, name and number. Tapping a
 * card picks it, or confirms it while it has no card code yet. In the manage view
 * (isConfirmFlow) each row also has a delete button.
 */
class CardListAdapter(
    private val activity: CardSelectionActivity,
    private val listener: Listener,
    private val cards: MutableList<Card>,
    private val isConfirmFlow: Boolean = false
) : RecyclerView.Adapter<CardListAdapter.CardViewHolder>() {

    interface Listener {
        fun onSelect(card: Card)
        fun onConfirm(card: Card)
        fun onDelete(card: Card, position: Int)
    }

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bankIcon: ImageView = view.findViewById(R.id.ivCardBankIcon)
        val cardName: TextView = view.findViewById(R.id.tvCardName)
        val cardNumber: TextView = view.findViewById(R.id.tvCardNumber)
        val deleteButton: ImageView = view.findViewById(R.id.ivDeleteCard)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_list_item, parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        holder.bankIcon.setImageResource(activity.getBankIconRes(card.issuedBank ?: card.cardName))
        holder.cardName.text = card.cardName.ifEmpty { card.issuedBank ?: "" }
        holder.cardNumber.text = card.cardNumber
        holder.deleteButton.visibility = if (isConfirmFlow) View.VISIBLE else View.GONE
        holder.deleteButton.setOnClickListener { listener.onDelete(card, holder.bindingAdapterPosition) }
        holder.itemView.setOnClickListener {
            if (card.cardCode.isEmpty()) listener.onConfirm(card) else listener.onSelect(card)
        }
    }

    override fun getItemCount(): Int = cards.size
}
