/*
 * Hosts the document preview screen. It inflates fragment_preview, gets its members from Dagger in
 * onCreate, and obtains a DocUploadViewModel from the injected factory once the view exists. It
 * also serves as a Dagger injector host for fragments nested inside it.
 */
package com.fenlanix.android.docupload.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.docupload.R
import com.fenlanix.android.docupload.base.BaseFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import unnamed.DocUploadViewModel
import dagger.android.support.AndroidSupportInjection

class PreviewFragment : BaseFragment(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProvider.Factory
    lateinit var viewModel: DocUploadViewModel

    /**
     * Returns the injected dispatcher, which lets fragments nested in this one be injected through
     * it.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * This resolves to "PreviewFragment".
     */
    override fun getScreenName(): String = PreviewFragment::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dagger injection of this fragment's members
        AndroidSupportInjection.inject(this)
        // Injection happens before super.onCreate, so the injected fields are set before any
        // base-class or restored child-fragment code run from onCreate can read them.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment and is not assigned until onViewCreated, so
        // reading viewModel earlier throws UninitializedPropertyAccessException.
        viewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(DocUploadViewModel::class.java)
        initialization(view)
    }

    /**
     * This is called from onViewCreated after viewModel is assigned, so it can use both the
     * inflated root view and viewModel.
     */
    fun initialization(rootView: View) {
    }
}
