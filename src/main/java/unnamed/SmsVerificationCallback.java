/*
 * Relays the results of one auth step. An error string becomes a Status through zzai.zza and goes
 * to the stored callback. A success value of type zzade has its zze value wrapped in a zzact
 * request, which the client sends on with a SmsVerificationResultCallback holding this object and
 * the response.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzaae;
import com.google.android.gms.internal.firebase_auth_api.zzabl;
import com.google.android.gms.internal.firebase_auth_api.zzact;
import com.google.android.gms.internal.firebase_auth_api.zzade;
import com.google.android.gms.internal.firebase_auth_api.zzyh;
import com.google.firebase.auth.internal.zzai;

public final class SmsVerificationCallback implements zzabl
{
    public final zzyh client;
    public final zzaae callback;

    public SmsVerificationCallback(zzyh client, zzaae callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void zza(String s) {
        Status status = zzai.zza(s);
        callback.zzh(status);
    }

    @Override
    public final void zzb(Object p0) {
        // The cast requires every success value to be a zzade; any other type throws
        // ClassCastException.
        final zzade response = (zzade) p0;
        final String verificationId = response.zze();
        final zzact request = new zzact(verificationId);
        zzyh.zza(client).zze(request, new SmsVerificationResultCallback(this, this, response));
    }
}
