/*
 * Inflates the static frag_splash_welcome layout as a plain Fragment outside the BaseFragment
 * flow, and holds a fixed screenName string that onStart passes to TextUtils.isEmpty.
 */
package com.fenlanix.android.splash.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.fenlanix.android.R

class FragSplashWelcome : Fragment() {

    val screenName: String = "FragSplashFenlanix"

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_splash_welcome, container, false)
    }

    override fun onStart() {
        super.onStart()
        TextUtils.isEmpty(screenName)
    }
}
