/*
 * Shows a fragment whose whole view is the inflated fragment_blank_cc layout, with no state or
 * logic of its own.
 */
package com.fenlanix.android.ccStepper.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenlanix.android.R

class CCBlankFragment : Fragment() {

    /**
     * Passes false for attachToRoot so the fragment manager, not the inflater, adds the view to
     * the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_blank_cc, container, false)
}
