/*
 * Process-wide map from wake locks to tags; entries drop once a lock is garbage collected.
 */
package unnamed

import android.os.PowerManager

import java.util.WeakHashMap

object WakeLockRegistry {
    val wakeLockTags = WeakHashMap<PowerManager.WakeLock, String>()
}
