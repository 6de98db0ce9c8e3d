/*
 * Holds the zabe only weakly, so this callback does not keep it alive. zaa forwards to zabe.zai,
 * and does nothing once the zabe has been collected.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.api.internal.zabw;

import java.lang.ref.WeakReference;

public final class WeakClientCallback extends zabw {

    public final WeakReference clientRef;

    public WeakClientCallback(zabe client) {
        this.clientRef = new WeakReference<>(client);
    }

    @Override // com.google.android.gms.common.api.internal.zabw
    public final void zaa() {
        zabe client = (zabe) this.clientRef.get();
        if (client == null) {
            return;
        }
        zabe.zai(client);
    }
}
