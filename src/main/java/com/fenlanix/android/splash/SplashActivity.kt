/*
 * Starts the app. On create it injects dependencies, publishes home-screen shortcuts and shows a
 * welcome fragment, then runs crypto setup on an IO thread and asks SplashViewModel where to go.
 * The view model answers through navigationLiveData, and observeNavigationState maps each code to
 * a dialog, a fragment or a new activity, usually finishing this one. Shortcuts come from a
 * remote-config JSON array, or from three built-in entries when that array is missing, malformed
 * or empty. Every shortcut reopens this activity with a "wzrk_dl" extra, so a tapped shortcut
 * restarts this same startup flow.
 */
package com.fenlanix.android.splash

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.activity.AppUnderMaintianance
import com.fenlanix.android.activity.UpdateAppActivity
import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.splash.ui.FragSplash
import com.fenlanix.android.splash.ui.FragSplashWelcome

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONObject

import unnamed.Analytics
import unnamed.CryptoUtils
import io.reactivex.Single
import unnamed.ErrorReporter
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.PrefsUtil
import unnamed.RemoteConfigManager
import io.reactivex.schedulers.Schedulers
import unnamed.SplashViewModel
import unnamed.ViewModelFactory

/**
 * Implements HasAndroidInjector so that dagger.android can inject fragments hosted in this
 * activity through androidInjector.
 */
class SplashActivity : BaseActivity(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Returns the lateinit field, so calling it before AndroidInjection.inject in onCreate throws
     * UninitializedPropertyAccessException.
     */
    fun getDispatchingInjector(): DispatchingAndroidInjector<Any> {
        return androidInjector
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return getDispatchingInjector()
    }

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory
    @Inject
    lateinit var prefsUtil: PrefsUtil
    /**
     * Assigned in onCreate from viewModelProvidersFactory. Both the startup task and the observer
     * read it, so neither may run before that assignment.
     */
    private lateinit var splashViewModel: SplashViewModel
    private var pendingIntent: Intent? = null

    override fun getScreenName(): String {
        return "INTROACTIVITY"
    }

    /**
     * FragSplashWelcome fills container_view until a navigation result replaces it or this
     * activity finishes.
     */
    override fun initialization() {
        createShortcuts()
        loadFragment(FragSplashWelcome(), false, false, R.id.container_view)
    }

    /**
     * Republishes the dynamic shortcuts on each call by replacing the whole list; a null
     * ShortcutManager leaves the published shortcuts untouched.
     */
    private fun createShortcuts() {
        val shortcutManager = getSystemService(ShortcutManager::class.java)
        val shortcutsIntent = Intent(applicationContext, SplashActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
        // Each element is read as an object with the string keys action, imageA and title. A null
        // or empty value skips parsing.
        val homeActions = RemoteConfigManager.getInstance().homeQuickActions
        val quickActions = if (homeActions.isNullOrEmpty()) null else {
            // Text that cannot be parsed is logged and treated as no value, so the built-in
            // shortcuts are published instead.
            try {
                JSONArray(homeActions)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        // An empty array also falls through to the built-in set, so the remote list is used only
        // when it has at least one entry.
        if (quickActions != null && quickActions.length() != 0) {
            // A missing key, or an element that is not a JSONObject and fails the cast, jumps to
            // the catch before dynamicShortcuts is assigned. The shortcuts already published then
            // stay as they were, and no fallback is applied.
            try {
                val shortcuts: MutableList<ShortcutInfo> = ArrayList()
                val length = quickActions.length()
                for (idx in 0 until length) {
                    val action = quickActions[idx] as JSONObject
                    // The extra is the fixed base address followed by this entry's action text.
                    shortcutsIntent.putExtra(
                        "wzrk_dl", "https://www.app.example/" + action.getString(
                            "action"
                        )
                    )
                    // getIdentifier with a null type accepts the "@drawable/name" form. For
                    // example, imageA "foo" looks up drawable foo in this package and yields 0
                    // when no such resource exists.
                    val imageURL = "@drawable/" + action.getString("imageA")
                    var resID: Int = resources.getIdentifier(imageURL, null, packageName)

                    // Ids follow the array position, as in shortcut_0 and shortcut_1. A zero resID
                    // falls back to the pl_selected_new icon.
                    shortcuts.add(
                        ShortcutInfo.Builder(applicationContext, "shortcut_$idx")
                            .setShortLabel(action.getString("title"))
                            .setRank(1)
                            .setLongLabel(action.getString("title"))
                            .setIcon(
                                Icon.createWithResource(
                                    applicationContext, if(resID == 0) R.drawable.pl_selected_new else resID
                                )
                            ).setIntent(
                                shortcutsIntent
                            ).build()
                    )
                }
                shortcutManager?.apply {
                    dynamicShortcuts = shortcuts
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // This built-in set is used when remote config gives nothing usable. Each of the three
            // entries builds its own intent carrying its own "wzrk_dl" extra.
            val shortcutGold = ShortcutInfo.Builder(applicationContext, "mask_up")
                .setShortLabel("Digital Gold")
                .setRank(3)
                .setLongLabel("Buy, Sell & Gift")
                .setIcon(
                    Icon.createWithResource(
                        applicationContext, R.drawable.new_digital_gold_selected
                    )
                )
                .setIntent(
                    Intent(applicationContext, SplashActivity::class.java).setAction(
                        Intent.ACTION_VIEW
                    )
                        .putExtra("wzrk_dl", "https://www.app.example/il-gold")
                )
                .build()

            val shortcutLoan = ShortcutInfo.Builder(applicationContext, "web_link")
                .setShortLabel("Need Loan?")
                .setRank(2)
                .setLongLabel("Need Loan?")
                .setIcon(
                    Icon.createWithResource(
                        applicationContext, R.drawable.pl_selected_new
                    )
                )
                .setIntent(
                    Intent(applicationContext, SplashActivity::class.java)
                        .setAction(Intent.ACTION_VIEW)
                        .putExtra("wzrk_dl", "https://www.app.example/personal-loan")
                ).build()

            val shortcutCC = ShortcutInfo.Builder(applicationContext, "cc")
                .setShortLabel("Credit Card")
                .setRank(1)
                .setLongLabel("Credit Card")
                .setIcon(
                    Icon.createWithResource(
                        applicationContext, R.drawable.cc_selected_new
                    )
                )
                .setIntent(
                    Intent(
                        applicationContext,
                        SplashActivity::class.java
                    ).setAction(Intent.ACTION_VIEW)
                        .putExtra("wzrk_dl", "https://www.app.example/credit-card")
                ).build()

            // Published in the order credit card, loan, gold, which matches ranks 1, 2 and 3.
            shortcutManager?.apply {
                dynamicShortcuts = listOf(
                    shortcutCC,
                    shortcutLoan,
                    shortcutGold
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the lateinit fields, including the factory
        // used below, are set before anything reads them.
        AndroidInjection.inject(this)
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // pick it up.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_splash)
        this.setStatusBarColor(R.color.white, true)
        splashViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(SplashViewModel::class.java)

        // The welcome fragment and the observer are in place before runStartupTasks. The task's
        // outcome reaches the UI only through navigationLiveData.
        initialization()
        observeNavigationState()
        runStartupTasks()
    }

    /**
     * Runs crypto setup off the main thread, then moves to the main thread after 20 ms and starts
     * the view model's splash logic.
     */
    private fun runStartupTasks() {
        val that = this
        Single.fromCallable {
            // Any Throwable from setup is reported to Crashlytics and swallowed, so the callable
            // still returns "Done" and onSplashStart runs even when setup failed.
            try {
                CryptoUtils.initialize(that)
                CryptoUtils.prepare(that)
            } catch (th: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(th)
            }
            "Done"
        }.subscribeOn(Schedulers.io())
            .delay(20, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Runs on the main thread because delay emits on AndroidSchedulers.mainThread();
                // it receives this activity as its argument.
                splashViewModel.onSplashStart(that)
            }.subscribe()
    }

    /**
     * The observer uses this activity as its lifecycle owner, so results arrive only while the
     * activity is at least started. A null value throws at the !! below. Codes are tested in order
     * and the first match wins; a code that matches none of them shows FragSplash.
     */
    private fun observeNavigationState() {
        splashViewModel.navigationLiveData.observe(this) { navigationResult ->
            val navigation = navigationResult!!
            val code = navigation.code
            // loginCode leads to the rooted-device dialog and splashCode to the unsupported-device
            // dialog. Both leave this activity open until the user answers.
            if (code == splashViewModel.loginCode) {
                showRootedDialog()
            } else if (code == splashViewModel.splashCode) {
                showUnsupportedDeviceDialog()
            } else if (code == splashViewModel.homeCode) {
                // homeCode opens UpdateAppActivity with a fade and no extras, then finishes this
                // activity.
                val intent = Intent(this, UpdateAppActivity::class.java)
                startActivity(intent)
                overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                finish()
            } else if (code == splashViewModel.dashboardCode) {
                // dashboardCode forwards the navigation intent's extras, if any, to
                // HomeActivityNew.
                val intent = Intent(this, HomeActivityNew::class.java)
                navigation.intent?.let { intent.putExtras(it) }
                startActivity(intent)
                overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                finish()
            } else if (code == splashViewModel.introCode || code == splashViewModel.deepLinkCode) {
                // introCode and deepLinkCode share this branch. LoginActivity gets the navigation
                // intent's extras; when there is no navigation intent it starts with none.
                val intent = Intent(this, LoginActivity::class.java)
                if (navigation.intent != null) {
                    intent.putExtras(navigation.intent)
                    // If the "wzrk_dl" extra is absent, or present but blank, it is replaced with
                    // the intent's data URI string. For example, a VIEW intent with data but no
                    // extra passes that URI on. If dataString is null, the extra ends up null.
                    if (intent.hasExtra("wzrk_dl") == true) {
                        val url = intent.getStringExtra("wzrk_dl")
                        if (url.isNullOrBlank()) {
                            intent.putExtra("wzrk_dl", navigation.intent?.dataString)
                        }
                    } else {
                        intent.putExtra("wzrk_dl", navigation.intent?.dataString)
                    }
                }
                startActivity(intent)
                overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                finish()
            } else if (code == splashViewModel.onboardingCode) {
                // onboardingCode does not navigate. It keeps the intent in pendingIntent and
                // leaves the current fragment on screen.
                pendingIntent = navigation.intent
            } else if (code == splashViewModel.maintenanceCode) {
                // maintenanceCode starts AppUnderMaintianance with NEW_TASK and CLEAR_TOP and no
                // fade override, then finishes this activity.
                val intent = Intent(this, AppUnderMaintianance::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            } else {
                // Handles any other code: switches the status bar to status_splash and shows
                // FragSplash in the same container.
                setStatusBarColor(R.color.status_splash, true)
                loadFragment(FragSplash(), false, false, R.id.container_view)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies white on every resume, so a later resume replaces the status_splash colour that
        // was set for FragSplash.
        setStatusBarColorDG(R.color.white, true)
    }

    /**
     * Runs when a hosted form reports completion. It logs the click, bumps a counter and opens
     * LoginActivity.
     */
    override fun onFormComplete(formId: Int, c: String?, baseResponse: BaseResponse?) {
        ErrorReporter.logEvent("clicked","introduction","next")
        Analytics.trackEvent("introduction_GETSTARTED")
        // Increments the stored phCount by one, so 2 becomes 3, before leaving.
        val phCount = prefsUtil.phCount.plus(1)
        prefsUtil.phCount = phCount
        var intent = Intent(this, LoginActivity::class.java)
        // The launch extras, including a "wzrk_dl" extra from a shortcut, are carried over to
        // LoginActivity.
        if(this.intent != null){
            intent.putExtras(this.intent)
        }
        startActivity(intent)
        // Uses the splash slide animations instead of the fade used by the navigation branches.
        overridePendingTransition(
            R.anim.slide_in_right_splash,
            R.anim.slide_out_left_splash
        )
        finish()
    }

    private fun showRootedDialog() {
        Analytics.trackScreen(this, "RootedScreen")
        Analytics.trackEvent("RootedScreen")
        // The dialog is not cancelable, so neither back nor an outside tap dismisses it; OK is the
        // only way out.
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("This device is rooted. You can't use this app.")
        alertDialog.setCancelable(false)
        alertDialog.setButton(
            AlertDialog.BUTTON_NEUTRAL,
            "OK"
        ) { dialog, _ ->
            dialog.dismiss()
            // OK opens the home screen in a new task and finishes this activity.
            val i = Intent(Intent.ACTION_MAIN)
            i.addCategory(Intent.CATEGORY_HOME)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(i)
            finish()
        }
        alertDialog.show()
    }

    /**
     * Shows a non-cancelable warning whose only button finishes the activity without starting
     * anything else.
     */
    private fun showUnsupportedDeviceDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Warning")
        builder.setMessage("This application is compatible with only phone-sized devices.Please call our customer support on for any help regarding installation.")
        builder.setCancelable(false)
        builder.setPositiveButton("Okay") { dialog, which -> finish() }
        builder.create().show()
    }

}
