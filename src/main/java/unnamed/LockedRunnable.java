package unnamed;

import com.google.android.gms.common.api.internal.zaau;
import com.google.android.gms.common.api.internal.zaaw;

import java.util.concurrent.locks.Lock;

/**
 * Runs {@link #runLocked()} while holding the client's lock.
 */
public abstract class LockedRunnable implements Runnable {
    public final zaaw client;

    public LockedRunnable(zaaw client, zaau unused) {
        this.client = client;
    }

    @Override
    public final void run() {
        zaaw.zap(client).lock();
        try {
            // Check if the thread was interrupted while we were waiting on the lock - if so,
            // try to exit quickly.
            if (!Thread.interrupted()) {
                runLocked();
            }
        } catch (RuntimeException ex) {
            // Hand runtime exceptions over to the client to handle them.
            zaaw.zak(client).zam(ex);
        } finally {
            Lock lock = zaaw.zap(client);
            lock.unlock();
        }
    }

    /**
     * Called with the lock held.
     */
    public abstract void runLocked();
}
