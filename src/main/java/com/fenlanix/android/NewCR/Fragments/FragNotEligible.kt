package com.fenlanix.android.NewCR.Fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fenlanix.android.base.BaseFragment

/**
 * Credit report outcome 80: the user is not eligible for a free credit report now. The host has
 * already set its result; the button closes the screen.
 */
class FragNotEligible : BaseFragment() {
    lateinit var tvTitle: TextView
    lateinit var tvMessage: TextView
    lateinit var btOk: Button

    override fun getScreenName(): String {
        return "FragNotEligible"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val pad = (24 * resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        tvTitle = TextView(context)
        tvTitle.text = "Not eligible right now"
        tvTitle.textSize = 20f
        root.addView(tvTitle)
        tvMessage = TextView(context)
        tvMessage.text = "We are unable to fetch your credit report with the details given. Please try again later."
        root.addView(tvMessage)
        btOk = Button(context)
        btOk.text = "Ok"
        btOk.setOnClickListener(this)
        root.addView(btOk)
        return root
    }

    override fun onClick(view: View) {
        requireActivity().finish()
    }
}
