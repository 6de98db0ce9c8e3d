/*
 * Hosts the application tracker. After injection it inflates its layout, wires the back button,
 * adds ATHomeFragment to fragContainer once and sets the toolbar title. The intent extras reach
 * that fragment as its arguments.
 */
package com.fenlanix.android.applicationTrackerNew

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.fenlanix.android.R
import com.fenlanix.android.applicationTrackerNew.fragment.ATHomeFragment
import com.fenlanix.android.components.TVInterMedium
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.BaseApiActivity
import unnamed.ConfigManager2
import dagger.android.HasAndroidInjector
import dagger.android.AndroidInjection
import unnamed.PrefsUtil
import unnamed.ViewModelFactory

class ApplicationTrackerActivity : BaseApiActivity(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var prefsUtil: PrefsUtil

    @Inject
    lateinit var config: ConfigManager2

    private val title = "Track Application"
    /**
     * Lazy lookup whose first read must follow setContentView, which initialize guarantees.
     */
    val titleField by lazy { findViewById<TVInterMedium>(R.id.tvTitle) }
    override fun getScreenName(): String = "Application_Tracker"
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    val progressLayout by lazy { findViewById<RelativeLayout>(R.id.progressLayout) }

    private fun initialize() {
        findViewById<ImageView>(R.id.backButton).setOnClickListener { super.onBackPressed() }
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only when the container is empty; otherwise two would stack.
        if (supportFragmentManager.findFragmentById(R.id.fragContainer) == null) {
            addFragment(ATHomeFragment())
        }
        setStatusBarColorDG(R.color.white, true)
        setToolbarTitle(title)
    }

    fun addFragment(fragment: Fragment) {
        // Passes the intent extras, such as User_Landing_Source, on as the fragment's arguments,
        // replacing any arguments already set.
        fragment.arguments = intent.extras
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragContainer, fragment)
            .commit()
    }

    fun setToolbarTitle(title: String) {
        titleField.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so the injected fields are set before initialize runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_application_tracker)
        initialize()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

}
