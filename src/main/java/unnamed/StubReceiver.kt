package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receiver that ignores every broadcast it gets.
 */
class StubReceiver : BroadcastReceiver() {

  /**
   * Returns at once; context and intent may be null and are never read.
   */
  override fun onReceive(context: Context?, intent: Intent?) {
    /** NoOp */
  }
}
