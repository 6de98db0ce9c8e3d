/*
 * Decides where the splash screen goes next and publishes each decision as a FlowResult through
 * navigationEvents. onSplashStart may emit an intro result at once, starts a remote-config fetch
 * and a one-time maintenance read, and then calls handleIntent. handleIntent collects the deep
 * link, offer_id and nbfc_id from the launch intent and any dynamic link. When that lookup
 * completes, or fails to start, checkRootAndProceed runs the root check on a background thread and
 * hands its result to navigate on the main thread. The maintenance read emits on its own schedule,
 * so observers may get several events in either order.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.text.TextUtils
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.model.AppMaintainance
import java.util.concurrent.TimeUnit
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Holds the deep-link state that handleIntent fills and navigate reads; prefsUtil supplies login
 * state and phCount, and stores the deep link and referrer.
 */
class SplashViewModel(
    private val application: Application,
    val prefsUtil: UserSessionManager
) : ApplicationViewModel(
    application
) {
    private val codeSplash: Int
    val splashCode: Int
        get() = codeSplash
    private val codeLogin: Int
    val loginCode: Int
        get() = codeLogin
    private val codeHome: Int
    val homeCode: Int
        get() = codeHome
    private val codeIntro: Int
    val introCode: Int
        get() = codeIntro
    private val codeDashboard: Int
    val dashboardCode: Int
        get() = codeDashboard
    private val codeDeepLink: Int
    val deepLinkCode: Int
        get() = codeDeepLink
    private val codeOnboarding: Int
    val onboardingCode: Int
        get() = codeOnboarding
    private val codeMaintenance: Int
    val maintenanceCode: Int
        get() = codeMaintenance

    /**
     * navigationEvents is the writable source; navigationLiveData returns the same object typed as
     * plain LiveData for observers.
     */
    val navigationEvents = EventLiveData<FlowResult>()
    val navigationLiveData: LiveData<FlowResult>
        get() = navigationEvents

    /**
     * These start null. handleIntent writes them, partly from an asynchronous callback, and
     * navigate reads them and may overwrite the two ids.
     */
    var deepLink: Uri? = null
    var offerId: String? = null
    var nbfcId: String? = null

    /**
     * The eight codes are distinct values from 101 to 108; observers tell destinations apart by
     * comparing code with these getters.
     */
    init {
        codeSplash = 101
        codeLogin = 102
        codeHome = 103
        codeIntro = 104
        codeDashboard = 105
        codeDeepLink = 106
        codeOnboarding = 107
        codeMaintenance = 108
    }

    /**
     * The intro emit does not stop the later steps. For example, a logged-out user with phCount 1
     * gets intro (104) now and, unless maintenance is active, onboarding (107) later from
     * navigate.
     */
    fun onSplashStart(activity: BaseActivity) {
        if (!prefsUtil.isLoggedIn && prefsUtil.phCount < 2) {
            FlowResult().apply {
                code = codeIntro
            }.also { navigationEvents.emit(it) }
        }

        // Both calls return before their asynchronous work finishes; navigate reads
        // appMaintenanceVersion later without waiting for this fetch.
        fetchMaintenanceStatus()
        listenForMaintenance()
        handleIntent(activity)
    }

    /**
     * Activates fetched values only when the fetch task succeeds and ignores a failed task;
     * exceptions thrown while starting the fetch are logged and reported, not rethrown.
     */
    fun fetchMaintenanceStatus() {
        try {
            if (RemoteConfigManager.getInstance() != null) {
                RemoteConfigManager.getInstance().fetchConfig { task: Task<*> ->
                    if (task.isSuccessful) {
                        RemoteConfigManager.getInstance().activateConfig()
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The check runs on an io thread and its result reaches navigate on the main thread. If it
     * takes longer than 500 ms, the timeout raises an error, and onError then proceeds as not
     * rooted.
     */
    fun startRootCheck(activity: BaseActivity) {
        Observable.just(
            application
        )
            .map { mApplication: Application ->
                val checker = DeviceSecurityChecker(
                    mApplication
                )
                // && binds tighter than ||, so the stored flag alone makes this true; rooted plus
                // exempted with the flag unset gives false.
                checker.isRooted() && !checker.isExempted() || prefsUtil.isDeviceRooted
            }.timeout(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aBoolean: Boolean) {
                    navigate(activity, aBoolean)
                }

                // Any failure, timeout included, navigates as a non-rooted device, so the check
                // cannot hold navigation back beyond 500 ms.
                override fun onError(e: Throwable) {
                    AppLogger.logException(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    navigate(activity, false)
                }

                override fun onComplete() {}
            })
    }

    /**
     * startRootCheck returns right after subscribing. This second check then runs synchronously on
     * the calling thread and uses isRooted alone, without isExempted or the stored flag.
     */
    fun checkRootAndProceed(activity: BaseActivity) {
        startRootCheck(activity)

        if (DeviceSecurityChecker(activity).isRooted()) {
            showDeviceErrorDialog(false, activity, activity)
        }
    }

    /**
     * getRealSize gives the full display size, including system decoration areas; it is sent with
     * the deep link string, or an empty string when there is none.
     */
    fun sendScreenSize(activity: BaseActivity) {
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getRealSize(size)
        if (deepLink != null) {
            ZSBaseApplication.getInstance().buildEventParams(deepLink.toString(), size)
        } else {
            ZSBaseApplication.getInstance().buildEventParams("", size)
        }
    }

    /**
     * Only the rooted case returns early, after the dialog. Otherwise each call reports screen
     * size, builds the intent and emits exactly one FlowResult.
     */
    fun navigate(activity: BaseActivity, isRooted: Boolean) {
        if (isRooted) {
            showDeviceErrorDialog(false, activity, activity)
            return
        }

        sendScreenSize(activity)

        // Query values replace ids taken earlier from extras or the dynamic link: an extra
        // offer_id=A with a link holding ?offer_id=B forwards B. Keys missing from the query keep
        // the earlier value.
        if (deepLink != null) {
            val map = AppUtils.parseQueryParams(deepLink.toString())
            if (map.containsKey("offer_id")) {
                offerId = map["offer_id"]
            }

            if (map.containsKey("nbfc_id")) {
                nbfcId = map["nbfc_id"]
            }
        }

        // The intent stays empty apart from what follows; data and the NEW_TASK|CLEAR_TASK flags
        // are set only when the deep link string is non-empty.
        var intent = Intent()
        if (deepLink != null && !TextUtils.isEmpty(deepLink.toString())) {
            intent.data = deepLink
            intent.putExtra("wzrk_dl", deepLink.toString())
            intent.putExtra(
                "utm_source",
                deepLink.toString()
            )
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // TextUtils.isEmpty treats null and "" alike, so only non-empty ids become extras.
        if (!TextUtils.isEmpty(offerId)) {
            intent.putExtra("offer_id", offerId)
        }

        if (!TextUtils.isEmpty(nbfcId)) {
            intent.putExtra("nbfc_id", nbfcId)
        }


        if (activity.intent.hasExtra("wzrk_id")) {
            prefsUtil.setActiveNotification(false)
        }

        if (activity.intent.hasExtra("snc")) {
            Analytics.trackEvent("SPEND_SMS_NOTIFICATION_CLICKED")
            ErrorReporter.trackEvent(
                "SPEND_SMS_NOTIFICATION_CLICKED",
                "spends",
                "SpendSMSClicked"
            )
        }

        // handleIntent writes wzrk_dl into the launch intent whenever a dynamic link is found. In
        // that case, with no utm_source extra at launch, utm_source ends up as "Notification"
        // instead of the link string.
        if (activity.intent.hasExtra("wzrk_dl")) {
            if (activity.intent.hasExtra(
                    "utm_source"
                )
            ) {
                intent.putExtra(
                    "utm_source",
                    activity.intent.getStringExtra("utm_source")
                )
            } else {
                intent.putExtra(
                    "utm_source",
                    "Notification"
                )
            }
        }


        val result = FlowResult()
        result.intent = intent

        // Maintenance overrides login state and is chosen only when the active
        // appMaintenanceVersion equals "489"; otherwise logged-in users get the dashboard code.
        if (RemoteConfigManager.getInstance().appMaintenanceVersion.length > 0 &&
            RemoteConfigManager.getInstance()
                .appMaintenanceVersion.equals("489")
        ) {
            result.code = codeMaintenance
        } else if (!prefsUtil.isLoggedIn) {
            // A logged-out user with phCount of 2 or more and no deep link gets no code from
            // these branches, yet the result is still emitted.
            if (prefsUtil.phCount < 2) {
                // phCount below 2 takes priority over a deep link, so phCount 0 with a link still
                // gives onboarding.
                result.code = codeOnboarding
            } else if (deepLink != null && !TextUtils.isEmpty(deepLink.toString())) {
                result.code = codeDeepLink
            }
        } else {
            // A logged-in user gets the dashboard code even with a deep link; the link still
            // travels in result.intent.
            result.code = codeDashboard
        }

        navigationEvents.emit(result)
    }

    /**
     * Reads the data child once through a single-value listener; keepSynced keeps that location
     * synced locally. Only a snapshot that maps to AppMaintainance with isUnderMaintainance true
     * emits the maintenance code. A null value, false, a mapping exception or cancellation emits
     * nothing.
     */
    fun listenForMaintenance() {
        try {
            val firebaseInstance = FirebaseDatabase.getInstance()
            val databaseReference = firebaseInstance.reference
            val valueListener: ValueEventListener = object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        val maintainance =
                            dataSnapshot.getValue(
                                AppMaintainance::class.java
                            )
                        if (maintainance != null && maintainance.isUnderMaintainance) {
                            val result = FlowResult()
                            result.code = maintenanceCode
                            navigationEvents.emit(result)
                        }
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            }
            val query = databaseReference.child("data")
            query.keepSynced(true)
            query.addListenerForSingleValueEvent(valueListener)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            AppLogger.logException(e)
        }
    }

    /**
     * isEmulator picks the emulator or rooted title and body, and both callers here pass false.
     * The dialog cannot be cancelled, so OK is the only way out and finishes the activity;
     * exceptions are printed and otherwise ignored.
     */
    fun showDeviceErrorDialog(
        isEmulator: Boolean,
        context: Context,
        activity: Activity
    ) {
        try {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(if(isEmulator) R.string.emulator_error_title else R.string.rooted_error_title)
            builder.setMessage(if(isEmulator) R.string.emulator_error_body else R.string.rooted_error_body)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.btn_ok) { _: DialogInterface?, _: Int ->
                activity.finish()
            }
            builder.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleIntent(activity: BaseActivity) {
        val intent: Intent = activity.intent
        deepLink = intent.data
        if (activity.intent.hasExtra("wzrk_dl")) deepLink =
            Uri.parse(activity.intent.getStringExtra("wzrk_dl"))
        if (activity.intent.hasExtra("offer_id")) offerId =
            activity.intent.getStringExtra(
                "offer_id"
            )
        if (activity.intent.hasExtra("nbfc_id")) nbfcId =
            activity.intent.getStringExtra(
                "nbfc_id"
            )
        try {
            FirebaseDynamicLinks.getInstance().getDynamicLink(activity.intent)
                .addOnSuccessListener(
                    activity
                ) { data: PendingDynamicLinkData? ->
                    if (data == null) {
                        // With no dynamic link, the values taken from the intent stay as they were
                        // and the complete listener still proceeds.
                        AppLogger.log(
                            "SplashActivity",
                            "getInvitation: no data"
                        )
                        return@addOnSuccessListener
                    }
                    // A found link replaces deepLink, goes back into the launch intent as wzrk_dl
                    // and is saved. Its ref, offer_id and nbfc_id query values override earlier
                    // ones.
                    if (data.link != null) {
                        deepLink = data.link
                        activity.intent.putExtra("wzrk_dl", deepLink.toString())
                        prefsUtil.saveDeepLink(deepLink.toString())
                        val map =
                            AppUtils.parseQueryParams(deepLink.toString())
                        if (map.containsKey("ref")) {
                            prefsUtil.saveReferrer(
                                map["ref"]
                            )
                        }
                        if (map.containsKey("offer_id")) {
                            offerId = map["offer_id"]
                        }
                        if (map.containsKey("nbfc_id")) {
                            nbfcId = map["nbfc_id"]
                        }
                    }
                }.addOnFailureListener(
                    activity
                ) { e: Exception ->
                    AppLogger.log(
                        "IntroActivity",
                        "getDynamicLink:onFailure$e"
                    )
                }.addOnCompleteListener(activity) { checkRootAndProceed(activity) }
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            AppLogger.logException(e)
            // If starting the lookup throws, no listener will fire, so navigation proceeds here
            // directly.
            checkRootAndProceed(activity)
        }
    }
}
