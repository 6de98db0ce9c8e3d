/*
 * Reauthenticates a user with a credential as an ApiOperation. The constructor builds a request
 * from the credential and tenant id and calls zzb(false) on it. zzc installs a completion callback
 * and sends the request. handleSuccess checks the returned user's uid against firebaseUser's uid
 * before reporting the result.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzaac;
import com.google.android.gms.internal.firebase_auth_api.zzaaf;
import com.google.android.gms.internal.firebase_auth_api.zzabf;
import com.google.android.gms.internal.firebase_auth_api.zzaec;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzx;

public final class ReauthenticateOperation extends ApiOperation {

    public final zzaec credentialRequest;

    public ReauthenticateOperation(AuthCredential credential, String tenantId) {
        super(2);
        // A null credential fails here, before any request is built.
        Preconditions.checkNotNull(credential, "credential cannot be null");
        zzaec request = zzh.zza(credential, tenantId);
        request.zzb(false);
        this.credentialRequest = request;
    }

    // Succeeds only when the re-authenticated user is the current user.
    @Override
    public final void handleSuccess() {
        zzx user = zzaac.zzQ(this.firebaseAuth, this.idToken);
        // The uid comparison ignores case. On a mismatch the task fails with status 17024, and the
        // callback is not called.
        if (this.firebaseUser.getUid().equalsIgnoreCase(user.getUid())) {
            ((zzg) this.callback).zza(this.token, user);
            this.setResult(null);
        } else {
            this.setFailure(new Status(17024));
        }

    }

    @Override
    public final String zza() {
        // Operation name returned by zza.
        return "reauthenticateWithCredential";
    }

    @Override
    public final void zzc(TaskCompletionSource source, zzaaf api) {
        // The completion callback wrapping source is set before the request is sent through api.
        this.completionCallback = new zzabf(this, source);
        api.zzw(this.credentialRequest, this.authCallback);
    }
}
