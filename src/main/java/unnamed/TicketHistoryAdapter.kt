/*
 * Binds ticket history rows into a RecyclerView, showing each row's date, ticket count, and either
 * its amount won or a reveal button, and forwards clicks to OnTicketActionListener. Dates arrive
 * as yyyy-MM-dd text and are reformatted for display. Month headers depend on dateIndexMap, which
 * lives across binds, so header placement follows the order in which rows are bound. The load-more
 * button uses the journey start date parsed in onCreateViewHolder.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.Jackpot.model.TicketDetailsRes
import com.fenlanix.android.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import androidx.core.content.ContextCompat

class TicketHistoryAdapter(
    val context: Context,
    private val itemList: ArrayList<TicketDetailsRes>,
    private val journeyStartDateTxt: String,
    private val listener: OnTicketActionListener,
    private val title: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Parses row dates and the journey start text; Locale.US keeps month names and parsing
     * independent of the device language.
     */
    private val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val outputDateFormat = SimpleDateFormat("dd MMM", Locale.US)
    /**
     * Produces the header label; rows in the same month share one label, which is the dateIndexMap
     * key.
     */
    private val monthFormat = SimpleDateFormat("MMM yyyy", Locale.US)
    /**
     * Stays null until the first holder is created.
     */
    private var journeyStartDate: Date? = null

    // Month label -> position of the row that shows the month header
    private var dateIndexMap = HashMap<String, Int>()

    /**
     * Resolved on first use, when the first row with a positive amount is bound.
     */
    val greyColor by lazy { ContextCompat.getColor(context, R.color.grey_4B5563) }

    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val arrowIcon: ImageView = itemView.findViewById(R.id.ivArrowIco)
        val dateView: AppCompatTextView = itemView.findViewById(R.id.tvDateField)
        val loadMoreButton: AppCompatTextView = itemView.findViewById(R.id.tvLoadMoreBtn)
        val monthView: AppCompatTextView = itemView.findViewById(R.id.tvMonth)
        val ticketCountView: AppCompatTextView = itemView.findViewById(R.id.tvNumTicketsField)
        val seeWhatWonButton: AppCompatTextView = itemView.findViewById(R.id.tvSeeWhatWonBtn)
        val amountWonView: AppCompatTextView = itemView.findViewById(R.id.tvAMtWonField)
        val mainLayout: RelativeLayout = itemView.findViewById(R.id.mainContainer)
    }

    /**
     * Callbacks receive the row's raw yyyy-MM-dd string, not the formatted label.
     */
    interface OnTicketActionListener {
        fun onLoadMore()
        fun onSeeWhatWon(date: String)
        fun onRowClick(date: String)
    }

    /**
     * Giving every position its own view type stops RecyclerView from handing one row's holder to
     * another, so onCreateViewHolder runs per position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.draw_history_row_layout, parent, false)

        // Reparsed on every holder creation; unparsable text falls back to the current time.
        journeyStartDate = try {
            inputDateFormat.parse(journeyStartDateTxt)
        } catch (e: Exception) {
            Calendar.getInstance().time
        }

        // Needs a non-empty list with a non-null first date, or this throws.
        dateIndexMap[formatMonthYear(itemList[0].Date!!)] = 0

        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryViewHolder) {
            val model = itemList[position]

            with(holder) {
                // Listeners are reattached on each bind so they capture this row's model.
                loadMoreButton.setOnClickListener { listener.onLoadMore() }
                seeWhatWonButton.setOnClickListener { listener.onSeeWhatWon(model.Date!!) }
                mainLayout.setOnClickListener { listener.onRowClick(model.Date!!) }

                // Null and false both take the else branch, showing the reveal button instead of
                // the amount.
                when (model.IsResultRevealed) {
                    true -> { // Already revealed
                        seeWhatWonButton.visibility = View.GONE
                        arrowIcon.visibility = View.VISIBLE
                        amountWonView.visibility = View.VISIBLE
                    }

                    else -> {
                        seeWhatWonButton.visibility = View.VISIBLE
                        arrowIcon.visibility = View.GONE
                        amountWonView.visibility = View.GONE
                    }
                }

                // "ticket" is used for counts of 1 or less, so 3 gives "3 tickets" and 0 gives "0
                // ticket".
                model.TicketCount?.let {
                    val word = if (it > 1) "tickets" else "ticket"
                    ticketCountView.text = "${model.TicketCount} $word"
                }
                model.AmountWon?.let {
                    // The grey colour is set only for positive amounts; otherwise the layout's
                    // colour remains.
                    if (it > 0) {
                        amountWonView.setTextColor(greyColor)
                    }
                    amountWonView.text = "₹${model.AmountWon} won"
                }

                // Rows without a date leave the header, load-more and date views at their layout
                // defaults.
                val modelDate = model.Date ?: return@with

                val monthLabel = formatMonthYear(modelDate)
                // The first row bound for an unseen month records its position and shows the
                // header. Position 0 is already stored by onCreateViewHolder, and the second
                // branch needs position > 0, so position 0 reaches the last branch and hides the
                // header.
                if (!dateIndexMap.containsKey(monthLabel)) {
                    dateIndexMap[monthLabel] = position
                    monthView.text = monthLabel
                    monthView.visibility = View.VISIBLE
                } else if (position > 0 && dateIndexMap[monthLabel] == position) {
                    monthView.visibility = View.VISIBLE
                    monthView.text = monthLabel
                } else {
                    monthView.visibility = View.GONE
                }
                // Only the last row can offer load-more, and only when its date is strictly after
                // the journey start.
                loadMoreButton.visibility = if (position == itemCount - 1 && isAfterJourneyStart(modelDate)) {
                    View.VISIBLE
                } else View.GONE

                dateView.text = formatDayMonth(modelDate)
            }
        }
    }

    /**
     * Throws ParseException when the text does not match yyyy-MM-dd.
     */
    fun formatMonthYear(date: String): String {
        return monthFormat.format(inputDateFormat.parse(date)!!)
    }

    fun formatDayMonth(date: String): String {
        return outputDateFormat.format(inputDateFormat.parse(date)!!)
    }

    /**
     * Compares strictly, so a date equal to the journey start returns false.
     */
    fun isAfterJourneyStart(date: String): Boolean {
        val currentDate = inputDateFormat.parse(date)
        return currentDate!!.after(journeyStartDate)
    }
}
