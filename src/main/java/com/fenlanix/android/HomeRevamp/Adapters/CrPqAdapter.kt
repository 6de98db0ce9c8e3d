/*
 * Shows a row of product shortcuts, one per integer code in itemList, each with an icon and a
 * label picked by that code. Tapping a row sends the code back through ApplyProductListener, so
 * the caller decides what each code opens.
 */
package com.fenlanix.android.HomeRevamp.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterSemiBold

import unnamed.PrefsUtil

class CrPqAdapter(
    val context: Context,
    val itemList: ArrayList<Int>,
    val listener: ApplyProductListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ListItemsViewHolder) {
            // Codes 1, 2, 3, 5, 6, 7 and 8 each set both icon and label. Any other code, 4
            // included, sets neither, so the row keeps whatever the inflated or recycled view
            // already shows.
            when (itemList[position]) {
                1 -> {
                    holder.imageView.setImageResource(R.drawable.pl_selected_new)
                    holder.textView.text = context.getString(R.string.personal_loans)
                }

                2 -> {
                    holder.imageView.setImageResource(R.drawable.cc_selected_new)
                    holder.textView.text = context.getString(R.string.cc_widget_title)
                }

                3 -> {
                    holder.imageView.setImageResource(R.drawable.ic_cr_home_icon)
                    // Unlike the other branches, this label is a fixed string rather than a string
                    // resource.
                    holder.textView.text = "Credit Report"
                }

                5 -> {
                    holder.imageView.setImageResource(R.drawable.ic_vault)
                    holder.textView.text = context.getString(R.string.gold_loan)
                }

                6 -> {
                    holder.imageView.setImageResource(R.drawable.ic_pay_bills)
                    holder.textView.text = context.getString(R.string.paybill_text)
                }

                7 -> {
                    holder.imageView.setImageResource(R.drawable.ic_emi_calc)
                    holder.textView.text = context.getString(R.string.emi_calculator)
                }

                8 -> {
                    holder.imageView.setImageResource(R.drawable.brand_offer_selected)
                    // The stored brand offer name is used when present; the generic brand_offer
                    // string shows only when the preference returns null.
                    holder.textView.text =
                        PrefsUtil.getInstance(context).getBrandOfferName() ?: context.getString(R.string.brand_offer)
                }

                else -> {}
            }
            holder.layout.setOnClickListener {
                // position is captured at bind time and itemList is read again on tap, so the code
                // sent is whatever sits at that index when the row is tapped.
                listener.onClick(itemList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.pq_offer_cr, parent, false)
        return ListItemsViewHolder(row)
    }

    class ListItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TVInterSemiBold = view.findViewById(R.id.item_name2)
        val imageView: ImageView = view.findViewById(R.id.prod_icon2)
        val layout: LinearLayout = view.findViewById(R.id.item_layout2)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    interface ApplyProductListener {
        /**
         * Receives the tapped item's integer code from itemList, for example 7 for the EMI
         * calculator row.
         */
        fun onClick(url: Int)
    }
}
