package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzaae;
import com.google.android.gms.internal.firebase_auth_api.zzabl;
import com.google.android.gms.internal.firebase_auth_api.zzadn;
import com.google.android.gms.internal.firebase_auth_api.zzyh;
import com.google.firebase.auth.internal.zzai;

public final class AuthCallback implements zzabl {
    public final zzaae callback;

    /**
     * Passes a response on to the callback, or reports an error to it as a status.
     * @param auth not used
     * @param callback the callback that receives the result
     */
    public AuthCallback(zzyh auth, zzaae callback) {
        this.callback = callback;
    }

    @Override
    public final void zzb(Object response) {
        // The response must be a zzadn; any other type throws ClassCastException.
        zzadn verifyAssertionResponse = (zzadn) response;
        callback.zzl(verifyAssertionResponse);
    }

    @Override
    public final void zza(String errorMsg) {
        // The error string is turned into a Status before it reaches the callback, the same as in
        // TokenCallback.
        Status status = zzai.zza(errorMsg);
        callback.zzh(status);
    }
}
