/*
 * RecyclerView adapter that shows each ticket's dash-separated numbers in six cells plus an
 * optional won amount. Numbers found in the optional numbers list are drawn white on blue, and
 * every other number gets a diagonal-line foreground. The lookup set is rebuilt from numbers
 * whenever a holder is created, so binding relies on onCreateViewHolder having run first.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.fenlanix.android.Jackpot.model.TicketDetailsListRes
import com.fenlanix.android.R
import androidx.core.content.ContextCompat

class TopTicketAdapter(
    val context: Context,
    private val itemList: ArrayList<TicketDetailsListRes>,
    private val numbers: ArrayList<Int>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Resolved lazily on first use, so the context is only read when a selected cell is styled.
     */
    private val blueColor by lazy { ContextCompat.getColor(context, R.color.blue_011F5B) }
    private val whiteColor by lazy { ContextCompat.getColor(context, R.color.white) }
    /**
     * Stays null until a holder is created, and also when numbers is null or empty.
     */
    private var selectedNumbers: HashMap<Int, Int>? = null

    /**
     * Maps each number to itself for constant-time containsKey checks; duplicates collapse, so [5,
     * 12, 5] gives {5=5, 12=12}.
     */
    private fun buildSelectedNumbers(): HashMap<Int,Int>? {
        if (!numbers.isNullOrEmpty()) {
            val map = HashMap<Int, Int>()
            for (i in numbers.indices) {
                map[numbers[i]] = numbers[i]
            }
            return map
        }
        return null
    }

    /**
     * Caches the won-amount view and the six number cells, looked up once per inflated row.
     */
    class TicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val totalAmountView : AppCompatTextView = view.findViewById(R.id.tvTotalWinAMtFieldBtn)

        val tick1View : AppCompatTextView = view.findViewById(R.id.tvWinNumField1)
        val tick2View : AppCompatTextView = view.findViewById(R.id.tvWinNumField2)
        val tick3View : AppCompatTextView = view.findViewById(R.id.tvWinNumField3)
        val tick4View : AppCompatTextView = view.findViewById(R.id.tvWinNumField4)
        val tick5View : AppCompatTextView = view.findViewById(R.id.tvWinNumField5)
        val tick6View : AppCompatTextView = view.findViewById(R.id.tvWinNumField6)

    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.top_ticket_layout, parent, false)
        // Rebuilt on each creation, so it reflects the contents of the numbers list at that
        // moment.
        selectedNumbers = buildSelectedNumbers()
        return TicketViewHolder(view)
    }

    /**
     * Returning the position makes every row its own view type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is TicketViewHolder -> {

                val ticketDetailsListRes = itemList[position]

                // Throws if Ticketnumber is null; "5-12-33" splits into ["5", "12", "33"].
                val ticketNumber = ticketDetailsListRes.Ticketnumber!!.trim().split("-")
                val amount = ticketDetailsListRes.Amount

                // The amount label is filled and shown only when an amount is present.
                if (amount != null) {
                    val totalWonAmount = holder.totalAmountView
                    totalWonAmount.text = totalWonAmount.context.getString(
                        R.string.won_rs_template,
                        amount.toString()
                    )
                    totalWonAmount.visibility = View.VISIBLE
                }

                for (i in ticketNumber.indices) {

                    // Each part is trimmed before parsing, so " 7 " becomes 7; a non-numeric part
                    // makes toInt throw NumberFormatException.
                    val number = ticketNumber[i].trim().toInt()

                    bindTickNumber(i, number, holder)
                }
            }
        }
    }

    fun bindTickNumber(position: Int, number: Int, holder: TicketViewHolder) {
        val appCompatTextView : AppCompatTextView
        // Pads one-digit numbers to two characters, so 7 shows as "07" while 12 stays "12".
        val tickNumber = if (number < 10) "0$number" else "$number"

        // Only parts 0 to 5 map to cells; any seventh or later part is dropped by the early
        // return.
        when (position) {
            0 -> appCompatTextView = holder.tick1View
            1 -> appCompatTextView = holder.tick2View
            2 -> appCompatTextView = holder.tick3View
            3 -> appCompatTextView = holder.tick4View
            4 -> appCompatTextView = holder.tick5View
            5 -> appCompatTextView = holder.tick6View
            else -> return
        }
        // With no selected numbers, every cell gets the diagonal line.
        if (!selectedNumbers.isNullOrEmpty()) {

            if (selectedNumbers!!.containsKey(number)) {
                applySelectedStyle(appCompatTextView)
            } else {
                appCompatTextView.foreground = ContextCompat.getDrawable(context, R.drawable.diagnol_line)
            }
        } else {
            appCompatTextView.foreground = ContextCompat.getDrawable(context, R.drawable.diagnol_line)
        }

        appCompatTextView.text = tickNumber
    }

    /**
     * Marks a matched number with white text on a blue background.
     */
    fun applySelectedStyle(appCompatTextView: AppCompatTextView) {
        appCompatTextView.setTextColor(whiteColor)
        appCompatTextView.setBackgroundColor(blueColor)
    }
}
