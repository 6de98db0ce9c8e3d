/*
 * Shows a list of BusinessOption entries, one row per list element, each with an icon chosen by
 * BankInfo.findIcon from the option's name and the name as its title. onCreateViewHolder inflates
 * the row layout and onBindViewHolder fills it, wiring a tap on the row's container to
 * onBankClicked. onBankClicked reports the tapped option and its position to the
 * BankSelectListener, then stores that position before asking the list to refresh.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import java.util.ArrayList
import androidx.core.content.ContextCompat

class BankListAdapter(
    private val bankModelArraylist: ArrayList<BusinessOption>,
    private val listener: BankSelectListener
) : RecyclerView.Adapter<BankListAdapter.BankViewHolder>() {

    /**
     * Index of the last tapped row; -1 until the first tap, and set only in onBankClicked.
     */
    private var selectedPosition = -1

    interface BankSelectListener {
        fun onBankSelected(bank: BusinessOption, position: Int)
    }

    inner class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var logoImage: ImageView = itemView.findViewById(R.id.hdfclogo)
        var titleText: TvOpenSansSemiBold = itemView.findViewById(R.id.tvtitle)
        var container: RelativeLayout = itemView.findViewById(R.id.rl)
        var viewLine: View = itemView.findViewById(R.id.viewLine)
    }

    override fun onBindViewHolder(viewHolder: BankViewHolder, position: Int) {
        val bankModel = bankModelArraylist[position]

        // The drawable comes from the resource id that BankInfo.findIcon returns for the option
        // name, loaded through the row's own context.
        viewHolder.logoImage.setImageDrawable(
            ContextCompat.getDrawable(
                viewHolder.itemView.context,
                BankInfo.findIcon(bankModel.name)
            )
        )

        viewHolder.titleText.text = bankModel.name

        viewHolder.container.setOnClickListener {
            // The position is captured when the row is bound, so a tap reports that bind-time
            // index.
            onBankClicked(bankModel, position, it)
        }
    }

    private fun onBankClicked(
        bankModel: BusinessOption,
        position: Int,
        view: View
    ) {
        listener.onBankSelected(bankModel, position)
        selectedPosition = position
        notifyDataSetChanged()
        notifyItemChanged(selectedPosition)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BankViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.bank_list_recyclerview, viewGroup, false)

        return BankViewHolder(itemView)
    }

    override fun getItemCount(): Int = bankModelArraylist.size
}
