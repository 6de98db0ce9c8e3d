/*
 * Hands out the host activity's ViewModelStore, so ViewModels found through it are shared at
 * activity scope rather than fragment scope.
 */
package com.fenlanix.android.HomeRevamp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
