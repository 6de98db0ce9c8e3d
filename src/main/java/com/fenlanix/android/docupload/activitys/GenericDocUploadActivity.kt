/*
 * Hosts a document-list screen. onCreate injects dependencies, builds the view model and shows a
 * GenericDocListFragment, which takes the launching intent's extras as its arguments. The fragment
 * reports back through onDocUploadResult, which turns its status code into this screen's result
 * and closes the screen. Leaving the screen starts ClearImageService.
 */
package com.fenlanix.android.docupload.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.docupload.responseModel.BaseResponse
import com.fenlanix.android.docupload.service.ClearImageService
import com.fenlanix.android.docupload.ui.GenericDocListFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.HasAndroidInjector
import unnamed.BaseActivity3
import unnamed.DUFragCallBackInterface
import unnamed.DocUploadViewModel
import dagger.android.AndroidInjection
import com.fenlanix.android.R

class GenericDocUploadActivity : BaseActivity3(), HasAndroidInjector, DUFragCallBackInterface {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory
    lateinit var viewModel: DocUploadViewModel

    /**
     * Runs at construction, before onCreate, so AppCompat can load vector resources as drawables
     * on older platform versions.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before super.onCreate. This sets the factory before any fragment
        // restored by the super call asks for the view model.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_upload)
        setStatusBarColor(R.color.white, true)
        viewModel = ViewModelProvider(this, viewModelProviderFactory).get(DocUploadViewModel::class.java)
        val docListFragment = GenericDocListFragment()
        val bundle = intent.extras

        // When there are no extras, the fragment gets no arguments at all, not an empty bundle.
        bundle?.let {
            docListFragment.arguments = bundle
        }
        loadFragment(docListFragment, true,false, R.id.baseFragment)
    }


    override fun getScreenName(): String {
        return GenericDocUploadActivity::class.java.simpleName
    }

    override fun onDestroy() {
        val clearImageIntent = Intent(this, ClearImageService::class.java)
        startService(clearImageIntent)
        super.onDestroy()
    }

    override fun onDocUploadResult(requestCode: Int, extraData: String?, responseObj: BaseResponse?, bundle: Bundle?) {
        // A 401 or 500 copies the fragment's bundle onto the launching intent and returns it as
        // canceled. A 200 returns OK with that intent unchanged. Any other code is ignored and the
        // screen stays open.
        when (requestCode) {
            401, 500 -> {
                bundle?.let {
                    intent.putExtras(bundle)
                }
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
            200 -> {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

}
