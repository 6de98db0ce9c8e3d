package com.fenlanix.android.HomeRevamp.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenlanix.android.R

import unnamed.PrefsUtil

/**
 * The product tiles of the home "apply" widget. itemList holds product codes; a tap reports the
 * code, which the widget turns into the product's journey.
 */
class ApplyProductAdapter(
    val context: Context,
    val itemList: ArrayList<Int>,
    val listener: ApplyProductListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ListItemsViewHolder) {
            when (itemList[position]) {
                1 -> bind(holder, R.drawable.pl_selected_new, context.getString(R.string.personal_loans))
                2 -> bind(holder, R.drawable.cc_selected_new, context.getString(R.string.cc_widget_title))
                3 -> bind(holder, R.drawable.ic_cr_home_icon, "Credit Report")
                5 -> bind(holder, R.drawable.ic_vault, context.getString(R.string.gold_loan))
                6 -> bind(holder, R.drawable.ic_pay_bills, context.getString(R.string.paybill_text))
                7 -> bind(holder, R.drawable.ic_emi_calc, context.getString(R.string.emi_calculator))
                8 -> bind(holder, R.drawable.brand_offer_selected,
                    PrefsUtil.getInstance(context).getBrandOfferName() ?: context.getString(R.string.brand_offer))
                9 -> bind(holder, R.drawable.ic_digital_gold, context.getString(R.string.digital_gold))
                11 -> bind(holder, R.drawable.jackpot_popup_ticket, context.getString(R.string.jackpot))
                12 -> bind(holder, R.drawable.ic_refer_earn, context.getString(R.string.refer_and_earn))
                else -> {}
            }
            holder.layout.setOnClickListener {
                listener.onClick(itemList[position])
            }
        }
    }

    private fun bind(holder: ListItemsViewHolder, icon: Int, name: String) {
        holder.imageView.setImageResource(icon)
        holder.textView.text = name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.apply_product, parent, false)
        return ListItemsViewHolder(row)
    }

    class ListItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.item_name)
        val imageView: ImageView = view.findViewById(R.id.prod_icon)
        val layout: LinearLayout = view.findViewById(R.id.item_layout)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    interface ApplyProductListener {
        fun onClick(i: Int)
    }
}
