/*
 * Shows one splash page built from a SplashData. setData stores the data, and onCreateView
 * inflates splash_rv_item and copies the title, the subtitle and an optional image into that view.
 * The data must be set before the view is created, because nothing rebinds it afterwards.
 */
package com.fenlanix.android.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.components.TVInterSemiBold

import androidx.core.content.ContextCompat
import unnamed.SplashData

class FragSplashPager : BaseFragment() {
    /**
     * Stays null until setData is called. With null data both texts are set to null and the image
     * is left as the layout declares it.
     */
    var splashData : SplashData? = null

    override fun getScreenName(): String {
        return  "FRAG_SPLASH"
    }

    override fun initialization(rootView: View) {
        var title = rootView.findViewById<TVInterSemiBold>(R.id.tvCCSplashTitle)
        var desc = rootView.findViewById<TVInterRegular>(R.id.tvCCSplashSubTitle)
        var image = rootView.findViewById<ImageView>(R.id.splash_icon)
        title.text = splashData?.title
        desc.text = splashData?.subtitle
        // The image is a drawable resource id. When it is null, the ImageView keeps whatever the
        // layout gives it.
        if(splashData?.image != null){
            image.setImageDrawable(ContextCompat.getDrawable(rootView.context, splashData?.image!!))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.splash_rv_item, group, false)
        // Binding happens here rather than after the view is created, so a setData call made after
        // this point never reaches the screen.
        initialization(view)
        return view
    }

    fun setData(splashData: SplashData) {
        this.splashData = splashData
    }
}
