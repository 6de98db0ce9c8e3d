/*
 * Provides a fixed splash page whose view comes from the frag_splash_credit_report_ layout, with
 * no data or behaviour.
 */
package com.fenlanix.android.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.fenlanix.android.R

class FragSplashCreditReport : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_splash_credit_report_, group, false)
    }
}
