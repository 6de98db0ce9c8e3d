package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditVidya.model.BankModel

/**
 * The bank list of the IMPS bank picker (FragCVImps): one row per bank with its logo and name.
 * Binding a row gives the bank its logo (bankImage), which the picker then shows beside the
 * chosen name.
 */
class BankListAdapter2(
    private val banks: ArrayList<BankModel>,
    private val context: Context?,
    private val listener: OnBankSelectListener
) : RecyclerView.Adapter<BankListAdapter2.BankViewHolder>() {

    fun interface OnBankSelectListener {
        fun onBankSelected(bankModel: BankModel)
    }

    inner class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoImage: ImageView = itemView.findViewById(R.id.hdfclogo)
        val titleText: TvOpenSansSemiBold = itemView.findViewById(R.id.tvtitle)
        val container: RelativeLayout = itemView.findViewById(R.id.rl)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder =
        BankViewHolder(
            LayoutInflater.from(context ?: parent.context)
                .inflate(R.layout.bank_list_recyclerview, parent, false)
        )

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bank = banks[position]
        bank.bankImage = BankInfo.findIcon(bank.bankName ?: "")
        holder.logoImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, bank.bankImage))
        holder.titleText.text = bank.bankName
        holder.container.setOnClickListener { listener.onBankSelected(bank) }
    }

    override fun getItemCount(): Int = banks.size
}
