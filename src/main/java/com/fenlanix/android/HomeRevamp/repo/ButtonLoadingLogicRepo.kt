/*
 * Switches a text-view button between a loading look and its normal look. With isEnabled true it
 * applies the enabled background, and when a progress bar is passed it squares the button, shows
 * the bar and clears the text. With isEnabled false it applies the inactive background, and when a
 * bar is passed it restores full width, hides the bar and puts the label back. Without a bar only
 * the background changes. The two overloads run identical steps for two text view types.
 */
package com.fenlanix.android.HomeRevamp.repo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.components.TVInterRegular

class ButtonLoadingLogicRepo {
    /**
     * Default backgrounds, used whenever the caller passes no enabledRes or inactiveRes.
     */
    private val enabledBtnRes: Int = R.drawable.ll_rounded_corner_blue_new_high_curve
    private val inactiveBtnRes: Int = R.drawable.ll_rounded_corner_blue_new
    fun loadingState(
        context: Context,
        isEnabled: Boolean,
        btnTVInterMedium: TVInterMedium,
        btnTxt: String,
        bar: ProgressBar? = null,
        @DrawableRes enabledRes: Int? = null,
        @DrawableRes inactiveRes: Int? = null,
        @ColorRes tintRes: Int? = null
    ) {
        val layoutParams = btnTVInterMedium.layoutParams
        if (isEnabled) {
            btnTVInterMedium.background = ContextCompat.getDrawable(context, enabledRes ?: enabledBtnRes)
            if (bar != null) {
                // Width copies height so the button shrinks to a square, e.g. a 48px-high button
                // becomes 48px wide; if height is a constant such as WRAP_CONTENT, that constant
                // is copied instead.
                layoutParams.width = layoutParams.height
                // The tint is only set when tintRes is given; otherwise the bar keeps whatever
                // tint it already had.
                tintRes?.let {
                    bar.indeterminateTintList = AppCompatResources.getColorStateList(context, it)
                }
                bar.visibility = View.VISIBLE
                // The text is cleared so the square button shows only the spinner; the disabled
                // branch restores it from btnTxt, so callers must pass the label again.
                btnTVInterMedium.text = ""
                // The same params object is reassigned so the view lays itself out again and the
                // width change takes effect.
                btnTVInterMedium.layoutParams = layoutParams
            }
        } else {
            btnTVInterMedium.background = ContextCompat.getDrawable(context, inactiveRes ?: inactiveBtnRes)
            if (bar != null) {
                // Undoes the squaring, whatever width the button had before loading started.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                bar.visibility = View.GONE
                btnTVInterMedium.text = btnTxt
                btnTVInterMedium.layoutParams = layoutParams
            }
        }
    }
    /**
     * Same steps as the overload above, for a TVInterRegular target; a change to one should be
     * mirrored in the other.
     */
    fun loadingState(
        context: Context,
        isEnabled: Boolean,
        tvInterRegular: TVInterRegular,
        btnTxt: String,
        bar: ProgressBar? = null,
        @DrawableRes enabledRes: Int? = null,
        @DrawableRes inactiveRes: Int? = null,
        @ColorRes tintRes: Int? = null
    ) {
        val layoutParams = tvInterRegular.layoutParams
        if (isEnabled) {
            tvInterRegular.background = ContextCompat.getDrawable(context, enabledRes ?: enabledBtnRes)
            if (bar != null) {
                layoutParams.width = layoutParams.height
                tintRes?.let {
                    bar.indeterminateTintList = AppCompatResources.getColorStateList(context, it)
                }
                bar.visibility = View.VISIBLE
                tvInterRegular.text = ""
                tvInterRegular.layoutParams = layoutParams
            }
        } else {
            tvInterRegular.background = ContextCompat.getDrawable(context, inactiveRes ?: inactiveBtnRes)
            if (bar != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                bar.visibility = View.GONE
                tvInterRegular.text = btnTxt
                tvInterRegular.layoutParams = layoutParams
            }
        }
    }
}
