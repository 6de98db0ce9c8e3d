package com.fenlanix.android.HomeRevamp.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenlanix.android.R

/**
 * Partner logos of the home footer. The list repeats without end so the footer can keep
 * scrolling: position n shows logo n modulo the number of logos.
 */
class BrandingAdapter(
    val context: Context,
    val images: ArrayList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class LogoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.ivPartnerLogo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LogoViewHolder(LayoutInflater.from(context).inflate(R.layout.branding_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LogoViewHolder && images.isNotEmpty()) {
            Glide.with(context).load(images[position % images.size]).into(holder.logo)
        }
    }

    override fun getItemCount(): Int {
        return if (images.isEmpty()) 0 else Int.MAX_VALUE
    }
}
