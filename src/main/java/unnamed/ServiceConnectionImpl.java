/*
 * Relays Android service binding callbacks to the v instance it holds. Each callback logs the
 * component through v.f(...).d, then posts a task through v.c(). The connect and disconnect work
 * therefore runs wherever that poster delivers, not inside the binding callback itself.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.play.integrity.internal.t;
import com.google.android.play.integrity.internal.v;

public final class ServiceConnectionImpl implements ServiceConnection {

    public final v connectionManager;

    public ServiceConnectionImpl(v manager, t unused) {
        this.connectionManager = manager;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        v.f(this.connectionManager).d("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
        final v manager = this.connectionManager;
        // The task keeps both this connection and the received binder, so it can hand them on when
        // it runs.
        final ServiceConnectedTask task = new ServiceConnectedTask(this, iBinder);
        manager.c().post(task);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        v.f(this.connectionManager).d("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
        final v manager = this.connectionManager;
        final ServiceDisconnectedTask task = new ServiceDisconnectedTask(this);
        manager.c().post(task);
    }
}
