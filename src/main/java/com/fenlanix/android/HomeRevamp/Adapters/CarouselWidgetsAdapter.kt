/*
 * Shows a list of carousel banners in a RecyclerView. Each row's image is loaded from the item's
 * img string with Glide, and a tap passes that item's redirection string to the
 * WidgetClickListener. When the list holds exactly one item, its image is made 200 dp tall.
 */
package com.fenlanix.android.HomeRevamp.Adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenlanix.android.HomeRevamp.Model.CarouselDataModelNew
import com.fenlanix.android.R

import androidx.core.content.ContextCompat

class CarouselWidgetsAdapter(
    val context: Context,
    val itemList: ArrayList<CarouselDataModelNew>,
    val listener: WidgetClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Keyed by integer and filled once in init, with each drawable resolved through the adapter's
   * context when the adapter is constructed.
   */
  private val mainBgHashmap = HashMap<Int, Drawable>()

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    if (holder is ListItemsViewHolder) {
        // A single banner is shown taller
        if (itemList.isNotEmpty()) {
            // Only the one-item case changes the height; with any other list size the image height
            // is left as it is.
            if (itemList.size == 1){
                val layoutParams2: ViewGroup.LayoutParams = holder.imageView.layoutParams
                // For example, dpToPx(200) on a display with density 2.0 gives 400 px.
                layoutParams2.height = dpToPx(200)
                holder.imageView.layoutParams = layoutParams2
            }
        }
      val carouselDataItem = itemList[position]
      // When img is empty, any earlier load on this view is cleared and no load is started for an empty Uri.
      if (carouselDataItem.img.length > 0)
        Glide.with(context).load(Uri.parse(carouselDataItem.img)).into(holder.imageView)
      else
        Glide.with(context).clear(holder.imageView)
      // The lambda captures this item, so a tap reports the redirection of the item most recently
      // bound to this view.
      holder.imageView.setOnClickListener { listener.onClick(carouselDataItem.redirection) }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val row =
        LayoutInflater.from(parent.context).inflate(R.layout.carousel_item_layout, parent, false)
    return ListItemsViewHolder(row)
  }

  override fun getItemCount(): Int {
    return itemList.size
  }
  /**
   * Converts using the system display metrics rather than the context's, so the density is that of
   * the whole device. The fraction is dropped by toInt: 200 dp at density 1.5 gives 300 px, and 10
   * dp at 1.33 gives 13 px.
   */
  private fun dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()
  }
  class ListItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.banner_image)
    val mainContainer: RelativeLayout = view.findViewById(R.id.rlMainlayout)
  }

  interface WidgetClickListener {
    fun onClick(link: String)
  }

  init {
    // Each lookup is non-null asserted, so construction throws if any of these drawables cannot be
    // resolved.
    mainBgHashmap.put(2, ContextCompat.getDrawable(context, R.drawable.rect_corner_8dp_fina_health_bg)!!)
    mainBgHashmap.put(37, ContextCompat.getDrawable(context, R.drawable.rect_corner_8dp_brand_offer_bg)!!)
    mainBgHashmap.put(154, ContextCompat.getDrawable(context, R.drawable.rect_corner_8dp_rezerv_bg)!!)
    mainBgHashmap.put(42, ContextCompat.getDrawable(context, R.drawable.dg_banner_rounded)!!)
    mainBgHashmap.put(144, ContextCompat.getDrawable(context, R.drawable.lendbox_corner_home_banner)!!)
    mainBgHashmap.put(50, ContextCompat.getDrawable(context, R.drawable.rne_carousel_bg)!!)
    mainBgHashmap.put(43, ContextCompat.getDrawable(context, R.drawable.anq_banner_bg_new)!!)
  }
}
