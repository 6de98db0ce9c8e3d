/*
 * Fragment screen that reports a fixed screen name to its base class and adds nothing to the base
 * view setup.
 */
package com.fenlanix.android.HomeRevamp.fragment.composes

import android.os.Bundle
import android.view.View

import com.fenlanix.android.base.BaseFragment

class HomeFragmentCompose : BaseFragment() {

    override fun getScreenName(): String = "HomeFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


}
