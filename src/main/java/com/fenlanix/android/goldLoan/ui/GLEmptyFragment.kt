/*
 * Shows a fixed layout with no behavior of its own, and obtains a GLEmptyViewModel scoped to this
 * fragment once its activity is created.
 */
package com.fenlanix.android.goldLoan.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import unnamed.GLEmptyViewModel

class GLEmptyFragment : BaseFragment() {
    private lateinit var viewModel: GLEmptyViewModel
    override fun getScreenName(): String {
        return "GLEmptyFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(GLEmptyViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.gl_empty_fragment, container, false)
    }

    companion object
}
