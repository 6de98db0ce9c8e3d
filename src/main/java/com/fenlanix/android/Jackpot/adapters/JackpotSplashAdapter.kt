/*
 * A fragment that shows a splash screen with a title, a subtitle and an optional remote image, all
 * taken from a SplashData value. The data has to be handed in through setSplashData before the
 * view is created. onCreateView inflates the layout and fills it once through initialization, so a
 * later call changes nothing already on screen.
 */
package com.fenlanix.android.Jackpot.adapters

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

class JackpotSplashAdapter : BaseFragment() {
    override fun getScreenName(): String = "FRAG_SPLASH"
    private var splashData: SplashData? = null

    override fun initialization(rootView: View) {
        val tvTitle = rootView.findViewById<TVInterSemiBold>(R.id.tvCCSplashTitle)
        val tvSubTitle = rootView.findViewById<TVInterRegular>(R.id.tvCCSplashSubTitle)
        val ivImage = rootView.findViewById<ImageView>(R.id.splash_icon)

        // With no data set, both labels are given null text.
        tvTitle.text = splashData?.title
        tvSubTitle.text = splashData?.subtitle
        // Glide loads the image only when a URL is present; otherwise the image view keeps
        // whatever the layout gives it.
        if (splashData?.imageUrl != null) {
            Glide.with(rootView.context).load(Uri.parse(splashData!!.imageUrl)).into(ivImage)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.jackpot_landing_splash, container, false)
        initialization(view)
        return view
    }

    fun setSplashData(splashData: SplashData) {
        this.splashData = splashData
    }
}
