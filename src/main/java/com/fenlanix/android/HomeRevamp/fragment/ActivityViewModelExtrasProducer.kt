/*
 * Supplies creation extras for an activity-scoped ViewModel: the caller's producer wins, and a
 * null producer or null result falls back to the host activity's defaults.
 */
package com.fenlanix.android.HomeRevamp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
