/*
 * Turns an asynchronous reply into either an error report or a follow-up request. On failure, an
 * error code becomes a Status that is passed to statusCallback. On success, a value from the
 * response is copied into requestSink, and that sink is sent through authGateway's zza result with
 * a new AuthResponseCallback wrapping this adapter. All three fields are fixed at construction and
 * shared by both paths.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzaae;
import com.google.android.gms.internal.firebase_auth_api.zzabl;
import com.google.android.gms.internal.firebase_auth_api.zzade;
import com.google.android.gms.internal.firebase_auth_api.zzaej;
import com.google.android.gms.internal.firebase_auth_api.zzyh;
import com.google.firebase.auth.internal.zzai;

public final class AuthCallbackAdapter implements zzabl {

    public final zzyh authGateway;
    public final zzaej requestSink;
    public final zzaae statusCallback;

    public AuthCallbackAdapter(zzyh authGateway, zzaej requestSink, zzaae statusCallback) {
        this.authGateway = authGateway;
        this.requestSink = requestSink;
        this.statusCallback = statusCallback;
    }

    @Override
    public final void zza(String errorCode) {
        // The code string becomes a Status through zzai.zza, and nothing else is done with it
        // here.
        Status status = zzai.zza(errorCode);
        statusCallback.zzh(status);
    }

    @Override
    public final void zzb(Object response) {
        // The response must be a zzade, or the cast throws ClassCastException. The copy into
        // requestSink happens before the sink is sent below.
        zzade tokenResponse = (zzade) response;
        requestSink.zzd(tokenResponse.zze());
        AuthResponseCallback callback = new AuthResponseCallback(this, this);
        zzyh.zza(this.authGateway).zzs(this.requestSink, callback);
    }
}
