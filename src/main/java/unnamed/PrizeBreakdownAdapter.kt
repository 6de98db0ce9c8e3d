/*
 * Binds a list of prize tiers to rows that each show six number cells, a match count and a prize
 * amount. onBindViewHolder reads a tier's match count and prize. bindMatches then highlights and
 * labels the first cells with numbers from winningHash, keyed by cell 1 to 6. Through
 * fillCellsUpTo and formatNumber, it writes the fixed default numbers into the cells after them.
 * itemList and winningHash are only read, never changed, by the shown code.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDivider
import com.fenlanix.android.Jackpot.model.PrizeBreakDownRes
import com.fenlanix.android.R
import java.util.ArrayList
import java.util.HashMap
import androidx.core.content.ContextCompat

class PrizeBreakdownAdapter(
    private val context: Context,
    private val itemList: ArrayList<PrizeBreakDownRes>,
    private val winningHash: HashMap<Int, Int>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /* ---------------------------------------------------------------------
       Helpers
       ------------------------------------------------------------------ */

    private val formatter = AmountFormatter()

    /**
     * Background and text colors of the cells that hold a winning number.
     */
    private val highlightColor = ContextCompat.getColor(context, R.color.blue_011F5B)
    private val textColor = ContextCompat.getColor(context, R.color.white)

    /**
     * Fixed numbers shown in the cells that are not matched.
     */
    private val defaultNonWinNum = arrayListOf(0, 22, 98, 56, 15, 2)

    /**
     * Maps a zero-based cell index to its default number and pads values under 10 with a leading
     * zero: index 0 gives "00", index 1 gives "22", index 5 gives "02". The index must lie in
     * 0..5, or the list lookup throws.
     */
    fun formatNumber(endPos: Int): String {
        val rawNumber = defaultNonWinNum[endPos]
        return if (rawNumber < 10) "0$rawNumber" else rawNumber.toString()
    }

    /* ---------------------------------------------------------------------
       ViewHolder
       ------------------------------------------------------------------ */

    class PrizeRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * All views are found once when the holder is built; the properties are non-null, so an id
         * missing from prizes_row_layout fails here rather than during binding.
         */
        val prizeAmount: AppCompatTextView = view.findViewById(R.id.tvPrizeAmtField)

        // Six number cells: background, label and cross-out view
        val row1: RelativeLayout = view.findViewById(R.id.rlCv1)
        /**
         * Cells are numbered 1 to 6 to match both the keys of winningHash and the col values used
         * in bindMatches.
         */
        val label1: AppCompatTextView = view.findViewById(R.id.tvCv1Label)
        val cross1: View = view.findViewById(R.id.crossViewCv1)

        val row2: RelativeLayout = view.findViewById(R.id.rlCv2)
        val label2: AppCompatTextView = view.findViewById(R.id.tvCv2Label)
        val cross2: View = view.findViewById(R.id.crossViewCv2)

        val row3: RelativeLayout = view.findViewById(R.id.rlCv3)
        val label3: AppCompatTextView = view.findViewById(R.id.tvCv3Label)
        val cross3: View = view.findViewById(R.id.crossViewCv3)

        val row4: RelativeLayout = view.findViewById(R.id.rlCv4)
        val label4: AppCompatTextView = view.findViewById(R.id.tvCv4Label)
        val cross4: View = view.findViewById(R.id.crossViewCv4)

        val row5: RelativeLayout = view.findViewById(R.id.rlCv5)
        val label5: AppCompatTextView = view.findViewById(R.id.tvCv5Label)
        val cross5: View = view.findViewById(R.id.crossViewCv5)

        val row6: RelativeLayout = view.findViewById(R.id.rlCv6)
        val label6: AppCompatTextView = view.findViewById(R.id.tvCv6Label)
        val cross6: View = view.findViewById(R.id.crossViewCv6)

        /**
         * Receives the match_count_template text at the end of bindMatches.
         */
        val matchCount: AppCompatTextView = view.findViewById(R.id.tvMatchCountField)
        val divider: MaterialDivider = view.findViewById(R.id.div1)
    }

    /* ---------------------------------------------------------------------
       RecyclerView plumbing
       ------------------------------------------------------------------ */

    override fun getItemViewType(position: Int) = position

    override fun getItemCount(): Int = itemList.size

    /**
     * getItemViewType returns the position, so each row has its own view type. RecyclerView pools
     * holders per type, so a holder is only reused for the same position. Cell colours set by
     * bindMatches, which it does not reset, therefore stay with that row. The viewType argument is
     * not read here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.prizes_row_layout, parent, false)

        return PrizeRowHolder(view)
    }

    /* ---------------------------------------------------------------------
       Binding logic
       ------------------------------------------------------------------ */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates PrizeRowHolder, so this check always passes and serves
        // as a smart cast.
        if (holder is PrizeRowHolder) {
            // NoOfMatches and Prize are dereferenced with !!, so a tier where either is null
            // throws and the row is not bound.
            val data = itemList[position]

            // 1) Highlight the matched cells and set the match count
            bindMatches(holder, data.NoOfMatches!!.toInt())

            // 2) Amount text (and asterisk for values above 999)
            val amountValue = data.Prize!!.toDouble()
            // The test uses the raw value, not the formatted text: 999.0 gets no asterisk, while
            // 999.5 and 1000.0 do.
            val suffix = if (amountValue > 999) "*" else ""
            holder.prizeAmount.text = formatter.formatAmount(amountValue) + suffix
        }
    }

    /* ---------------------------------------------------------------------
       Drawing‑board binder
       ------------------------------------------------------------------ */

    /**
     * Highlights the first [hits] cells with the winning numbers, fills the
     * following cells with the default numbers and sets the match count text.
     *
     * @param holder   the row ViewHolder to update
     * @param hits     how many cells (matches) to highlight
     */
    fun bindMatches(holder: PrizeRowHolder, hits: Int) {
        // Highlight the first `hits` cells
        for (col in 1..hits) {
            // Each pass highlights cell col and then refills every later cell with its default;
            // the next pass overwrites one of those defaults. After the loop, cells 1..hits show
            // winning numbers and the rest show defaults. Example: hits = 2 highlights cells 1 and
            // 2 and leaves cells 3 to 6 showing 98, 56, 15 and 02. With hits = 0 the loop does not
            // run and no label is set; values above 6 match no branch.
            when (col) {
                1 -> {
                    with(holder) {
                        row1.setBackgroundColor(highlightColor);
                        label1.setTextColor(textColor);
                        // Unlike cells 2 to 6, cell 1 uses !!, so a winningHash without key 1
                        // throws here instead of showing an empty label; a value of 7 shows as
                        // "07".
                        label1.text = if (winningHash[col]!! < 10) "0${winningHash[col].toString()}" else winningHash[col].toString();
                        label1.foreground = null;
                        // Clearing the label foreground and hiding the cross view leaves only the
                        // highlighted background and the number visible.
                        cross1.visibility = View.GONE;
                    }; fillCellsUpTo(col, holder)
                }

                2 -> {
                    with(holder) {
                        row2.setBackgroundColor(highlightColor);
                        label2.setTextColor(textColor);
                        // A missing key gives an empty label rather than an exception.
                        label2.text = winningHash[col]?.let { if (it < 10) "0$it" else it.toString() } ?: "";
                        label2.foreground = null;
                        cross2.visibility = View.GONE;
                    }; fillCellsUpTo(col, holder)
                }

                3 -> {
                    with(holder) {
                        row3.setBackgroundColor(highlightColor);
                        label3.setTextColor(textColor);
                        label3.text = winningHash[col]?.let { if (it < 10) "0$it" else it.toString() } ?: ""
                        label3.foreground = null;
                        cross3.visibility = View.GONE;
                    }; fillCellsUpTo(col, holder)
                };
                4 -> {
                    with(holder) {
                        row4.setBackgroundColor(highlightColor);
                        label4.setTextColor(textColor);
                        label4.text = winningHash[col]?.let { if (it < 10) "0$it" else it.toString() } ?: ""
                        label4.foreground = null;
                        cross4.visibility = View.GONE;
                    }; fillCellsUpTo(col, holder)
                };
                5 -> {
                    with(holder) {
                        row5.setBackgroundColor(highlightColor);
                        label5.setTextColor(textColor);
                        label5.text = winningHash[col]?.let { if (it < 10) "0$it" else it.toString() } ?: ""
                        label5.foreground = null;
                        cross5.visibility = View.GONE;
                    }; fillCellsUpTo(col, holder)
                };
                // For the sixth cell fillCellsUpTo receives col = 6, so its range is empty and
                // nothing more is filled.
                6 -> {
                    with(holder) {
                        row6.setBackgroundColor(highlightColor);
                        label6.setTextColor(textColor);
                        label6.text = winningHash[col]?.let { if (it < 10) "0$it" else it.toString() } ?: ""
                        label6.foreground = null;
                        cross6.visibility = View.GONE;
                    }; fillCellsUpTo(col, holder)
                };
            }
        }
        // The template receives the count as text and "s" only when hits is above 1: 3 gives "s",
        // while 1 and 0 give "".
        holder.matchCount.text =
            context
                .getString(
                    R.string.match_count_template,
                    hits.toString(), if (hits > 1) "s" else ""
                )
    }

    /**
     * Puts the default numbers into the cells after [col], up to the sixth cell.
     */
    fun fillCellsUpTo(col: Int, holder: PrizeRowHolder) {
        // This runs up to the last of the six cells, one per default number.
        for (remaining in (col + 1)..defaultNonWinNum.size)
            // The range runs from col + 1 to the list size of 6. So col = 4 writes formatNumber(4)
            // = "15" into cell 5 and formatNumber(5) = "02" into cell 6, and col = 6 writes
            // nothing. Only label text changes here; background, text colour and cross view keep
            // whatever they had.
            when (remaining) {
                1 -> holder.label1.text = formatNumber(remaining - 1)
                2 -> holder.label2.text = formatNumber(remaining - 1)
                3 -> holder.label3.text = formatNumber(remaining - 1)
                4 -> holder.label4.text = formatNumber(remaining - 1)
                5 -> holder.label5.text = formatNumber(remaining - 1)
                6 -> holder.label6.text = formatNumber(remaining - 1)
            }
    }
}
