package com.fenlanix.android.plRevamp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment

/** The first page of PLActivity: shown while the user's PL stepper is fetched. */
class PLEmptyFragment : BaseFragment() {
    override fun getScreenName(): String {
        return "PLEmptyFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pl_empty_fragment, container, false)
    }
}
