package com.fenlanix.android.NewCR.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.base.BaseFragment
import unnamed.HomeTab
import unnamed.PrefsUtil

/**
 * Credit report outcome 101, new to credit: the bureau holds no credit history for the user. It
 * tells when the report can be fetched again (the NTC renew date the host stored) and offers the
 * credit-card tab of the home screen to start a history.
 */
class FragNewToCredit : BaseFragment() {
    lateinit var tvTitle: TextView
    lateinit var tvMessage: TextView
    lateinit var btExplore: Button

    override fun getScreenName(): String {
        return "FragNewToCredit"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val pad = (24 * resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        tvTitle = TextView(context)
        tvTitle.text = "You are new to credit"
        tvTitle.textSize = 20f
        root.addView(tvTitle)
        tvMessage = TextView(context)
        tvMessage.text = message(PrefsUtil.getInstance(context).getCrNtcRenewDate())
        root.addView(tvMessage)
        btExplore = Button(context)
        btExplore.text = "Explore credit cards"
        btExplore.setOnClickListener(this)
        root.addView(btExplore)
        return root
    }

    fun message(renewDate: String?): String {
        val base = "We could not find a credit history in your name. A credit card or a small loan, paid on time, builds one."
        return if (renewDate.isNullOrEmpty()) base else "$base You can check your credit report again on $renewDate."
    }

    override fun onClick(view: View) {
        val intent = Intent(requireContext(), HomeActivityNew::class.java)
        intent.putExtra("NavSelection", HomeTab.CREDIT_CARD.title)
        startActivity(intent)
        requireActivity().finish()
    }
}
