/*
 * Reads two optional string arguments into fields when the fragment is created, and inflates
 * fragment_offers_tab as its view.
 */
package com.fenlanix.android.mtuzoffer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenlanix.android.R

class OffersTabFragment : Fragment() {

    private var firstParam: String? = null
    private var secondParam: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no argument bundle, both fields stay null; a missing key also gives null.
        arguments?.let {
            firstParam = it.getString("param1")
            secondParam = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_offers_tab, container, false)
    }

    companion object
}
