/*
 * Cancellation token that runs a registered listener and cancels a lazily created platform
 * CancellationSignal, each at most once. The state is guarded by the object's monitor, but
 * callbacks run outside it. Code that swaps the listener waits until an in-flight cancel callback
 * has finished.
 */
package unnamed;

import android.os.CancellationSignal;

@Deprecated
public final class CancellationSignalCompat {
  public boolean canceled;
  public OnCancelListener onCancelListener;
  public Object cancellationSignal;
  public boolean callbackRunning;

  public interface OnCancelListener {
    void onCancel();
  }

  public void cancel() {
    OnCancelListener listener;
    Object signal;
    synchronized (this) {
      if (this.canceled) {
        return;
      }
      this.canceled = true;
      // The flag is raised before the lock is released, so setOnCancelListener blocks until the
      // callbacks below finish.
      this.callbackRunning = true;
      listener = this.onCancelListener;
      signal = this.cancellationSignal;
    }
    try {
      if (listener != null) {
        listener.onCancel();
      }
      if (signal != null) {
        ((CancellationSignal) signal).cancel();
      }
    } finally {
      // Runs even if a callback throws, so waiters in waitForCallbacks are always woken.
      synchronized (this) {
        this.callbackRunning = false;
        this.notifyAll();
      }
    }
  }

  public Object getCancellationSignal() {
    Object signal;
    synchronized (this) {
      if (this.cancellationSignal == null) {
        CancellationSignal created = new CancellationSignal();
        this.cancellationSignal = created;
        // A signal created after cancel() still comes back already cancelled.
        if (this.canceled) {
          created.cancel();
        }
      }
      signal = this.cancellationSignal;
    }
    return signal;
  }

  public void setOnCancelListener(OnCancelListener listener) {
    synchronized (this) {
      this.waitForCallbacks();
      if (this.onCancelListener == listener) {
        return;
      }
      this.onCancelListener = listener;
      if (!this.canceled || listener == null) {
        return;
      }
    }

    // Called outside the lock when the token is already cancelled, so a late listener still fires
    // exactly once.
    listener.onCancel();
  }

  /**
   * Callers must hold this object's monitor, because wait() needs it. Interrupts are swallowed and
   * the loop keeps waiting.
   */
  public final void waitForCallbacks() {
    while (this.callbackRunning) {
      try {
        this.wait();
      } catch (InterruptedException ignored) {
      }
    }
  }
}
