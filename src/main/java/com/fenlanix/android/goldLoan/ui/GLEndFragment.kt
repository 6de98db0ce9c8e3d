/*
 * Acts as a terminal step: as soon as its activity is created, it reports the form as finished to
 * the host activity, and otherwise only shows a static layout. Dagger supplies glConstants, which
 * must be injected before onActivityCreated runs, or the lateinit read throws.
 */
package com.fenlanix.android.goldLoan.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.GLEndViewModel
import unnamed.GoldLoanConstants
import dagger.android.HasAndroidInjector

class GLEndFragment : BaseFragment(), HasAndroidInjector {
    @Inject
    lateinit var glConstants: GoldLoanConstants

    @JvmField
    @Inject
    var application: Application? = null

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    private var viewModel: GLEndViewModel? = null
    /**
     * Returns the injected dispatcher, so child fragments can be injected through this fragment.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun getScreenName(): String {
        return "GLEndFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host activity must implement FragCallBackInterface, or this cast throws
        // ClassCastException. The call passes the negated FormCompleteCode, the label "Finish",
        // null and a new empty Bundle.
        viewModel = ViewModelProvider(this).get(GLEndViewModel::class.java)
        (activity as FragCallBackInterface).onFormComplete(
            -glConstants.FormCompleteCode,
            "Finish",
            null,
            Bundle()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gl_end_fragment, container, false)
    }

    companion object
}
