package com.fenlanix.android.dev

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.io.File
import java.time.Duration

/**
 * Starts the app as a launcher would: the LAUNCHER activity of the merged manifest, then each activity
 * that it starts in turn (up to -Dapp.screens, default 4). For each screen it prints the visible texts
 * and writes a PNG of the window (-Dapp.screenshot names the first; the others get -2, -3 ...).
 * -Dapp.activity=<class> starts that activity instead of the launcher.
 * -Dapp.mobile=<number> logs in as a user would: types the number into the login screen, then the OTP that the
 * backend stand-in issued for it. -Dapp.session=<file> keeps the app's stored session (its shared preferences)
 * in that file: restored before the start when the file exists, saved after the last screen.
 */
/**
 * The device as a phone has it: online (Robolectric's active network gets the internet capability that the
 * app checks for) and with an ANDROID_ID, which the app sends as its device id.
 */
fun online(app: android.content.Context) {
    android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5f2e9a07c4d1b836")
    val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
    val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/**
 * The last OTP that the backend stand-in sent to this number by SMS: asked of the instance started outside
 * Robolectric's sandbox class loader (by AppLauncher or BackendListener), the one the app talks to.
 */
fun lastOtp(mobile: String): String? {
    val backend = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer")
    return backend.getMethod("lastOtp", String::class.java).invoke(backend.getMethod("shared").invoke(null), mobile) as String?
}

/**
 * Logs this mobile in as a user does, for tests of screens behind the login: the login screen with the
 * number, then the OTP that the backend stand-in sent to it. The session is then in the app's preferences.
 */
fun logIn(app: android.app.Application, mobile: String) {
    online(app)
    val login = Robolectric.buildActivity(com.fenlanix.android.login.ui.activity.LoginActivity::class.java).setup().visible().get()
    settle()
    login.findViewById<TextView>(com.fenlanix.android.R.id.etMobileNumber).text = mobile
    login.findViewById<View>(com.fenlanix.android.R.id.btnGetOtp).performClick()
    settle()
    waitFor("the OTP screen") { login.findViewById<View>(com.fenlanix.android.R.id.etOne)?.isShown == true }
    val otp = requireNotNull(lastOtp(mobile)) { "no OTP sent to $mobile" }
    listOf("etOne", "etTwo", "etThree", "etFour", "etFive", "etSix").forEachIndexed { i, id ->
        login.findViewById<TextView>(login.resources.getIdentifier(id, "id", login.packageName)).text = otp[i].toString()
    }
    settle()
    waitFor("$mobile logged in") { unnamed.UserSessionManager.getInstance(app).isLoggedIn }
    // The forms read their limits from the remote config, whose in-app defaults are set in the background at start.
    waitFor("the remote config's in-app defaults") { unnamed.RemoteConfigManager.getInstance().plMaxSalary.isNotEmpty() }
}

/** The session's user store is cleared, as logging out does, so the next test starts logged out. */
fun clearSession(app: android.app.Application) {
    unnamed.UserSessionManager.getInstance(app).prefs.edit().clear().commit()
    unnamed.UserSessionManager.getInstance(app).prefs.clearCachedKey()
}

/**
 * Lets the screen settle: main-looper tasks, and the answers that background calls post back to it; on a busy
 * machine, for as long as the backend is still answering the app or answered it under half a second ago (at
 * most 20 s more).
 */
fun settle() {
    // Animators end on their first frame, as on a device with animations turned off: an endless one (the home's
    // jackpot banner cycles for ever) would keep the looper busy, each frame advancing the clock and asking the next.
    org.robolectric.util.ReflectionHelpers.callStaticMethod<Unit>(android.animation.ValueAnimator::class.java, "setDurationScale",
        org.robolectric.util.ReflectionHelpers.ClassParameter.from(Float::class.javaPrimitiveType, 0f))
    repeat(30) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end && !backendQuietFor(500)) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** Whether the backend stand-in (system class loader) answers no call and answered none in the last [millis] ms. */
fun backendQuietFor(millis: Long): Boolean {
    val backend = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer")
    return backend.getMethod("quietFor", Long::class.javaPrimitiveType).invoke(backend.getMethod("shared").invoke(null), millis) as Boolean
}

/** Lets the app run (main looper, background answers, timers) until [done], for at most a minute; fails naming [what]. */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "waited a minute for $what" }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/**
 * The values the remote-config console would serve besides the app's in-app defaults (set as defaults, since no
 * fetch reaches Firebase); true once set.
 */
fun remoteConfig(vararg values: Pair<String, Any>): Boolean {
    unnamed.RemoteConfigManager.getInstance()
    val app = ApplicationProvider.getApplicationContext<android.content.Context>()
    val defaults: Map<String, Any> = com.google.firebase.remoteconfig.internal.DefaultsXmlParser
        .getDefaultsFromXml(app, com.fenlanix.android.R.xml.remote_config_defaults)
    return done(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults + mapOf(*values)))
}

/**
 * The content providers that the merged manifest declares, created as a device's process start creates them
 * (Picasso.get() takes its context from PicassoProvider); Robolectric creates none by itself.
 */
fun startProviders(app: android.content.Context) {
    val flags = android.content.pm.PackageManager.GET_PROVIDERS or android.content.pm.PackageManager.GET_META_DATA
    app.packageManager.getPackageInfo(app.packageName, flags).providers?.forEach {
        Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(android.content.ContentProvider::class.java)).create(it)
    }
}

/**
 * The home as the user sees it after login, then a tap on its More entry (the top bar's ivHomeMore), which opens
 * the More screen (FragMore) in the home's own graph: the home is returned, showing it. The home goes into [homes],
 * to be closed after the test (FreshProcess.homes).
 */
fun openMore(app: android.app.Application, homes: MutableList<org.robolectric.android.controller.ActivityController<com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew>>): com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew {
    val home = Robolectric.buildActivity(com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew::class.java,
        Intent(app, com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew::class.java)).also { homes += it }.setup().visible().get()
    waitFor("the home's More entry") { home.findViewById<View>(com.fenlanix.android.R.id.ivHomeMore)?.isShown == true }
    while (shadowOf(app).nextStartedActivity != null) continue
    home.findViewById<View>(com.fenlanix.android.R.id.ivHomeMore).performClick()
    waitFor("the More list") { (home.findViewById<androidx.recyclerview.widget.RecyclerView>(com.fenlanix.android.R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
    return home
}

/** Taps the row titled [title] of the More list. */
fun openMoreRow(more: Activity, title: String) {
    val list = more.findViewById<androidx.recyclerview.widget.RecyclerView>(com.fenlanix.android.R.id.recyclerView)
    fun titleAt(i: Int): String {
        list.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(com.fenlanix.android.R.id.title).text.toString()
    }
    val row = (0 until list.adapter!!.itemCount).firstOrNull { titleAt(it) == title }
    requireNotNull(row) { "no \"$title\" row in More: ${(0 until list.adapter!!.itemCount).map { titleAt(it) }}" }
    list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The next activity that the app starts, waited for. */
fun nextStarted(app: android.app.Application): Intent {
    var started: Intent? = null
    waitFor("an activity to start") { started = shadowOf(app).nextStartedActivity; started != null }
    return started!!
}

/** Back to the app's own in-app remote-config defaults, which the next test's app starts from. */
fun defaultRemoteConfig() {
    done(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(com.fenlanix.android.R.xml.remote_config_defaults))
}

private fun done(task: com.google.android.gms.tasks.Task<*>): Boolean {
    waitFor("the remote-config task") { task.isComplete }
    return task.isSuccessful
}

/** Every text under [v], shown or not. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/**
 * A fresh process for each test of a class: the app's singletons (session, database, request holders) and the
 * home screens' receivers on the static LocalBroadcastManager would outlive it in this JVM. Home screens that
 * a test opens go into [homes], to be closed after it.
 */
class FreshProcess : org.junit.rules.ExternalResource() {
    val homes = mutableListOf<org.robolectric.android.controller.ActivityController<com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew>>()

    override fun before() = reset()

    override fun after() {
        homes.forEach { it.pause().stop().destroy() }
        homes.clear()
        reset()
    }

    private fun reset() {
        unnamed.PrefsUtil.instance = null
        com.fenlanix.android.database.FenlanixRoomDatabase.instance = null
        unnamed.InboxFacade.instance = null
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = prop("app.activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        requireNotNull(intent) { "no LAUNCHER activity in the merged manifest" }
        online(app)
        startProviders(app)
        val screens = (prop("app.screens") ?: "4").toInt()
        val session = prop("app.session")?.let { File(it) }
        if (session != null && session.exists()) restorePrefs(app, session)
        var n = 0
        while (n < screens) {
            val name = intent!!.component!!.className
            val cls = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("== $name is not in the build yet (see build/excluded.txt and README, \"Left out of the build\")")
                break
            }
            val controller = Robolectric.buildActivity(cls, intent).setup().visible()
            val activity = controller.get()
            idle()
            show(++n, activity)
            while (n < screens && logIn(activity)) show(++n, activity)
            intent = shadowOf(activity).nextStartedActivity ?: break
        }
        if (session != null) savePrefs(app, session)
    }

    private fun prop(name: String) = System.getProperty(name)?.takeIf { it.isNotBlank() }

    private fun idle() = settle()

    /** One login step on this screen, if it shows one: the mobile number, or the OTP the backend issued. */
    private fun logIn(activity: Activity): Boolean {
        val mobile = prop("app.mobile") ?: return false
        fun view(id: String): View? = activity.resources.getIdentifier(id, "id", activity.packageName)
            .takeIf { it != 0 }?.let { activity.findViewById<View>(it) }?.takeIf { it.isShown }
        val number = view("etMobileNumber") as? TextView
        val otpFields = listOf("etOne", "etTwo", "etThree", "etFour", "etFive", "etSix").map { view(it) as? TextView }
        if (otpFields.all { it != null }) {
            val otp = lastOtp(mobile) ?: return false
            if (otpFields.joinToString("") { it!!.text } == otp) return false
            println("  (typing the OTP $otp)")
            otpFields.forEachIndexed { i, f -> f!!.text = otp[i].toString() }
        } else if (number != null && number.text.toString() != mobile) {
            println("  (typing $mobile)")
            number.text = mobile
            view("btnGetOtp")?.performClick()
        } else {
            return false
        }
        idle()
        return true
    }

    private fun savePrefs(app: android.app.Application, file: File) {
        val all = com.google.gson.JsonObject()
        File(app.dataDir, "shared_prefs").listFiles()?.forEach { f ->
            val name = f.name.removeSuffix(".xml")
            val values = com.google.gson.JsonObject()
            app.getSharedPreferences(name, 0).all.forEach { (k, v) ->
                val entry = com.google.gson.JsonArray()
                entry.add(v?.javaClass?.simpleName ?: "null")
                entry.add(com.google.gson.Gson().toJsonTree(v))
                values.add(k, entry)
            }
            all.add(name, values)
        }
        file.parentFile?.mkdirs()
        file.writeText(all.toString())
        println("== session saved to $file")
    }

    private fun restorePrefs(app: android.app.Application, file: File) {
        val all = com.google.gson.JsonParser.parseString(file.readText()).asJsonObject
        for ((name, values) in all.entrySet()) {
            val editor = app.getSharedPreferences(name, 0).edit()
            for ((k, entry) in values.asJsonObject.entrySet()) {
                val type = entry.asJsonArray[0].asString
                val v = entry.asJsonArray[1]
                when (type) {
                    "String" -> editor.putString(k, v.asString)
                    "Integer" -> editor.putInt(k, v.asInt)
                    "Long" -> editor.putLong(k, v.asLong)
                    "Float" -> editor.putFloat(k, v.asFloat)
                    "Boolean" -> editor.putBoolean(k, v.asBoolean)
                    else -> editor.putStringSet(k, v.asJsonArray.map { it.asString }.toSet())
                }
            }
            editor.commit()
        }
        println("== session restored from $file")
    }

    private fun show(n: Int, activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("== screen $n: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d ->
            d.window?.decorView?.let { v -> texts(v).forEach { println("  dialog: $it") } }
        }
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val base = System.getProperty("app.screenshot") ?: "target/app-screenshot.png"
        val file = File(if (n == 1) base else base.replace(".png", "-$n.png"))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (window saved to $file)")
    }

    private fun texts(v: View): List<String> {
        if (v.visibility != View.VISIBLE) return emptyList()
        val out = mutableListOf<String>()
        if (v is TextView) {
            if (v.text.isNotBlank()) out += v.text.toString()
            else if (!v.hint.isNullOrBlank()) out += "[${v.hint}]"
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) out += texts(v.getChildAt(i))
        return out
    }
}
