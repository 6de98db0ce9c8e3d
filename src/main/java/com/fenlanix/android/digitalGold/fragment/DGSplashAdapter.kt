/*
 * Shows one splash page. onCreateView inflates dg_landing_splash and binds its title, subtitle and
 * icon from splashData, loading the icon with Glide from the image URL. The data is read once,
 * when the view is created, so it has to be set before then. If splashData is null, both texts are
 * set to null.
 */
package com.fenlanix.android.digitalGold.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.components.TVInterSemiBold
import unnamed.SplashData

class DGSplashAdapter : BaseFragment() {



    override fun getScreenName(): String = "DG_SPLASH"
    var splashData: SplashData? = null

    override fun initialization(rootView: View) {
        val tvTitle: TVInterSemiBold = rootView.findViewById(R.id.tvCCSplashTitle)
        val tvSubTitle: TVInterRegular = rootView.findViewById(R.id.tvCCSplashSubTitle)
        val splashIcon: ImageView = rootView.findViewById(R.id.splash_icon)

        tvTitle.text = splashData?.title
        tvSubTitle.text = splashData?.subtitle
        // A null or empty image URL skips Glide, so the icon keeps whatever the layout gives it.
        if (!splashData?.imageUrl.isNullOrEmpty()) {
            Glide.with(rootView.context).load(Uri.parse(splashData!!.imageUrl)).into(splashIcon)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dg_landing_splash, container, false)
        initialization(view)
        return view
    }

    /**
     * Only stores the data. A view that already exists keeps its old texts and image until it is
     * created again.
     */
    fun updateSplashData(splashData: SplashData) {
        this.splashData = splashData
    }

}
