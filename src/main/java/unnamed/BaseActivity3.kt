/*
 * Reports each screen to an analytics tracker when it is created, and offers helpers for
 * status-bar color, status-bar icon tone and fragment transactions. Subclasses supply the screen
 * name. The two-argument setStatusBarColor hands the color work to setSatusBarColor and then sets
 * the decor view's system UI flags.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat

abstract class BaseActivity3 : AppCompatActivity() {
    abstract fun getScreenName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getScreenName runs inside this super call, so it must not rely on state that a subclass
        // sets after calling super.onCreate. The tracker is nullable, so the screen is tracked
        // only when one exists.
        AnalyticsManager.getInstance().tracker?.trackScreen(getScreenName())
    }

    open fun setSatusBarColor(colorResource: Int) {
        val window: Window = getWindow()
        // The window must draw system bar backgrounds, and must not use a translucent status bar,
        // for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setStatusBarColor(ContextCompat.getColor(this, colorResource))
    }

    /**
     * Change text color of status bar
     *
     * @param colorResource status bar color
     * @param isDark        True - dark text color , False - light text color
     */
    open fun setStatusBarColor(colorResource: Int, isDark: Boolean) {
        val window: Window = getWindow()
        val decorView: View = window.getDecorView()
        if (isDark) {
            setSatusBarColor(colorResource)
            // setSystemUiVisibility replaces the whole flag set, so passing only this flag also
            // clears any other system UI flags set before.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else {
            setSatusBarColor(colorResource)
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
        }
    }

    open fun loadFragment(newFragment: Fragment, clearStack: Boolean, addToBackStack: Boolean, container: Int) {
        val fragmentManager = supportFragmentManager
        try {
            val transaction = fragmentManager.beginTransaction()
            // A true clearStack chooses add, which keeps the fragments already in the container. A
            // false one chooses replace. The back stack itself is never popped here.
            if(clearStack) transaction.add(container, newFragment) else transaction.replace(container, newFragment)
            if (addToBackStack) transaction.addToBackStack(newFragment.javaClass.name)
            transaction.commit()
        }catch (e:Exception) {
            AppLogger.logException(e)
        }
    }
}
