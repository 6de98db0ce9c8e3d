/*
 * Base for fragments that log a screen view in onCreate under the subclass's getScreenName.
 * Nothing is logged if the tracker is null.
 */
package com.fenlanix.android.docupload.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import unnamed.AnalyticsManager

abstract class BaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.getInstance().tracker?.trackScreen(getScreenName())
    }

    abstract fun getScreenName(): String

}
