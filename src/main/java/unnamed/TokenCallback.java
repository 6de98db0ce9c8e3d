package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzaae;
import com.google.android.gms.internal.firebase_auth_api.zzabl;
import com.google.android.gms.internal.firebase_auth_api.zzaco;
import com.google.android.gms.internal.firebase_auth_api.zzade;
import com.google.android.gms.internal.firebase_auth_api.zzadg;
import com.google.android.gms.internal.firebase_auth_api.zzyh;
import com.google.firebase.auth.internal.zzai;

public final class TokenCallback implements zzabl {
    public final zzyh auth;
    public final zzaae callback;

    /**
     * Turns a token response into a "Bearer" token and continues with it, or reports an error.
     * @param auth the instance the token is passed on to
     * @param callback the callback that receives the result
     */
    public TokenCallback(zzyh auth, zzaae callback) {
        this.auth = auth;
        this.callback = callback;
    }

    @Override
    public final void zzb(Object response) {
        // The response must be a zzaco; any other type throws ClassCastException.
        zzaco getTokenResponse = (zzaco) response;
        // The value from zzb() is used twice: converted here, and passed unchanged as the second
        // argument below.
        long expiresIn = zzadg.zza(getTokenResponse.zzb());
        // The token type is always the literal "Bearer".
        zzade providerToken = new zzade(getTokenResponse.zzc(), getTokenResponse.zzb(), Long.valueOf(expiresIn), "Bearer");

        // The callback and this instance are handed on, so the rest of the flow reports through
        // the same callback.
        zzyh.zzc(auth, providerToken, null, null, Boolean.FALSE, null, callback, this);
    }

    @Override
    public final void zza(String errorMsg) {
        Status status = zzai.zza(errorMsg);
        callback.zzh(status);
    }
}
