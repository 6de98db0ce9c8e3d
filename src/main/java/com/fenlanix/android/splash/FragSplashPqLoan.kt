/*
 * Provides a fixed splash page whose view comes from the frag_splash_pq_loan layout, with no data
 * or behaviour.
 */
package com.fenlanix.android.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.fenlanix.android.R

class FragSplashPqLoan : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.frag_splash_pq_loan, group, false)
    }
}
