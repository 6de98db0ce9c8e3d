/*
 * Returns the host activity's default ViewModel factory, so ViewModels made through it are built
 * the way the activity builds its own.
 */
package com.fenlanix.android.HomeRevamp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
