package unnamed

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Root detection: a device counts as rooted when an su binary or a superuser app is present.
 * Emulators are exempted.
 */
class DeviceSecurityChecker(private val context: Context?) {

    private val suPaths = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/system/app/Superuser.apk"
    )

    private val superuserPackages = arrayOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.noshufou.android.su"
    )

    val isDeviceRooted: Boolean
        get() = isRooted() && !isExempted()

    fun isRooted(): Boolean {
        if (suPaths.any { File(it).exists() }) return true
        val pm = context?.packageManager ?: return false
        return superuserPackages.any {
            try {
                pm.getPackageInfo(it, 0)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    fun isExempted(): Boolean {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
    }
}
