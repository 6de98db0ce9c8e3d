/*
 * Runs the onboarding splash: a pager of three illustrated pages with a page indicator, and one
 * button that ends the flow. onCreateView inflates the layout; if inflation throws, it returns a
 * plain text view and sets inflateFailed. onViewCreated then either wires up the pager through
 * initialization or ends the flow at once. Either way the flow ends with code 100, passed to the
 * host activity, which must implement BaseFragment.FormCompleteListener or the cast throws.
 */
package com.fenlanix.android.splash.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.splash.SplashActivity

import java.util.ArrayList

import unnamed.ActionButton
import unnamed.Analytics
import unnamed.ButtonClickListener
import unnamed.PageIndicatorDecoration
import unnamed.SplashData
import unnamed.SplashPagerAdapter

class FragSplash : BaseFragment() {

    private lateinit var view: View
    private lateinit var parentLayout: RelativeLayout
    private lateinit var pager: ViewPager2
    private lateinit var btnContainer: LinearLayout
    private lateinit var getStartedBtn: ActionButton
    /**
     * Set only when inflation fails, so that onViewCreated skips initialization, whose view
     * lookups the fallback text view cannot satisfy.
     */
    private var inflateFailed = false
    override fun getScreenName(): String = ""

    override fun initialization(rootView: View) {

        parentLayout = rootView.findViewById(R.id.rlParent)
        btnContainer = rootView.findViewById(R.id.btnContainer)
        pager = rootView.findViewById(R.id.rvFragSplash)
        (requireActivity() as SplashActivity).setStatusBarColorDG(
            R.color.blue_light_7AC7E2FF,
            true
        )

        // The list order is the swipe order, and the click event counts pages from it, logging
        // index 0 as 1.
        var splashData: ArrayList<SplashData> = ArrayList<SplashData>()
        splashData.add(
            SplashData(getString(R.string.splash_title_cr), getString(R.string.splash_desc_cr),
            R.drawable.splash_one))


        splashData.add(
            SplashData(getString(R.string.splash_title_pq), getString(R.string.splash_desc_pq),
                R.drawable.splash_two))


        splashData.add(
            SplashData(getString(R.string.splash_title_cc), getString(R.string.splash_desc_cc),
                R.drawable.splash_three))

        val adapter = SplashPagerAdapter(requireActivity(), splashData)
        pager.adapter = adapter

        pager.addItemDecoration(
            PageIndicatorDecoration(
                context,
                R.color.yellow_EE792F,
                R.color.yellow_8CEE792F
            )
        )

        getStartedBtn =
            ActionButton(btnContainer, resources.getString(R.string.get_started), object :
                ButtonClickListener {

                override fun onItemClicked(value: String) {
                    // Logs the one-based page showing at click time plus the button text with
                    // spaces removed; on the third page with the text Get Started this gives
                    // IS_3_Body_GetStarted. getStartedBtn is read only on click, after its
                    // assignment above has finished.
                    Analytics.logEvent("IS_" + (pager.currentItem + 1) + "_Body_" + getStartedBtn.getButtonText().replace(" ", "", false))
                    (activity as BaseFragment.FormCompleteListener).onFormComplete(100, "Success", null)
                }
            })

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        try {
            // Any Throwable is caught here, errors included. It is sent to Crashlytics, and the
            // fallback view is returned instead.
            view = inflater.inflate(R.layout.frag_splash, container, false)
        } catch (throwable: Throwable) {
            inflateFailed = true
            val textView = TextView(activity)
            textView.setText(R.string.hello_blank_fragment)
            view = textView
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
        return view
    }

    override fun onRequestSuccess(response: BaseResponse?) {


    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        if (!inflateFailed) {
            // The field view is the same object that onCreateView returned, so it matches
            // rootView.
            initialization(view)
            Analytics.logEvent("IS_1")
        } else {
            (activity as BaseFragment.FormCompleteListener).onFormComplete(100, "Success", null)
        }
    }
}
