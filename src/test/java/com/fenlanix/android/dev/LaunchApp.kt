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
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = System.getProperty("app.activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        requireNotNull(intent) { "no LAUNCHER activity in the merged manifest" }
        val screens = (System.getProperty("app.screens") ?: "4").toInt()
        for (n in 1..screens) {
            val name = intent!!.component!!.className
            val cls = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("== $name is not in the build yet (see build/excluded.txt and README, \"Left out of the build\")")
                return
            }
            val controller = Robolectric.buildActivity(cls, intent).setup().visible()
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            show(n, activity)
            intent = shadowOf(activity).nextStartedActivity ?: return
        }
    }

    private fun show(n: Int, activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("== screen $n: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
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
