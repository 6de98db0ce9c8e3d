/*
 * Shows a screen with two added widgets and routes the user onward from it. onViewCreated runs
 * initialization, which binds the views, logs a screen event and fills llGeneralData with the two
 * widgets. The lateinit views must be bound there before any click arrives. The second widget
 * calls back into applyClicked, and the take-home button reports completion to the host activity.
 */
package com.fenlanix.android.ccStepper.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.fenlanix.android.HomeRevamp.widgets.GLFreshWidgetThankYou
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.goldLoan.GoldLoanActivity
import com.fenlanix.android.login.ui.activity.LoginActivity

import com.fenlanix.android.base.FragCallBackInterface
import unnamed.Analytics
import unnamed.SecureCcAdsWidget
import unnamed.PrefsUtil

class CCDeniedPage : BaseFragment(), GLFreshWidgetThankYou.ClickCallback {
    private lateinit var llGeneralData: LinearLayout
    private lateinit var txtTakeHome: TvOpenSansSemiBold

    override fun getScreenName(): String = "CCDeniedPage"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_cc_denied_new, container, false)
    }

    /**
     * Called by GLFreshWidgetThankYou through ClickCallback, since this fragment is passed to it
     * in initialization. Logged-in users go straight to GoldLoanActivity, while others go to
     * LoginActivity with an extra deep-link value. Both intents carry the same type and utm_source
     * extras, and finishing the host activity keeps back navigation from returning here.
     */
    override fun applyClicked() {
        val i: Intent
        if (PrefsUtil.getInstance(requireContext()).isLoggedIn) {
            i = Intent(context, GoldLoanActivity::class.java)
        } else {
            i = Intent(context, LoginActivity::class.java)
            i.putExtra("wzrk_dl", "https://app.example/gold-loan")
        }
        i.putExtra("type", "GL")
        i.putExtra("utm_source", "CC_THANK_YOU")
        requireActivity().startActivity(i)
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialization(view)
    }

    /**
     * The view!! throws if the view is null. The ads widget is added before the gold loan widget,
     * so it appears first in the container.
     */
    override fun initialization(view: View?) {
        llGeneralData = view!!.findViewById(R.id.llGeneralData)
        txtTakeHome = view.findViewById(R.id.txtTakeHome)
        txtTakeHome.setOnClickListener(this)
        Analytics.logScreenEvent("CCPFrjct", "Main", "home", null);
        val data1 = SecureCcAdsWidget(requireActivity(), true, false)
        llGeneralData.addView(data1.getView(llGeneralData))
        val data2 = GLFreshWidgetThankYou(null, 1, "GL", this)
        llGeneralData.addView(data2.getView(llGeneralData))
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == txtTakeHome.id) {
            Analytics.logEvent("Credit Card", "C_BUTTON_CC_TAKEHOME", "CC NOT ELIGIBLE");
            (activity as FragCallBackInterface).onFormComplete(309, "Success", null, Bundle())
        }
    }
}
