/*
 * Adapts a zzabl callback typed on zzadp to a zzaae listener. A success value is unwrapped with
 * zzadp.zzb() and passed to the listener's zzb. A failure string is converted by zzai.zza and
 * passed to the listener's zzh.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzaae;
import com.google.android.gms.internal.firebase_auth_api.zzabl;
import com.google.android.gms.internal.firebase_auth_api.zzadp;
import com.google.android.gms.internal.firebase_auth_api.zzyh;
import com.google.firebase.auth.internal.zzai;

public final class AuthResultCallback implements zzabl<zzadp> {
    public final zzaae resultListener;

    public AuthResultCallback(zzyh zzyh, zzaae resultListener2) {
        this.resultListener = resultListener2;
    }

    @Override
    public final void zzb(zzadp zzadp) {
        this.resultListener.zzb(zzadp.zzb());
    }

    @Override
    public final void zza(String str) {
        this.resultListener.zzh(zzai.zza(str));
    }
}
