package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzaac;
import com.google.android.gms.internal.firebase_auth_api.zzaaf;
import com.google.android.gms.internal.firebase_auth_api.zzabf;
import com.google.android.gms.internal.firebase_auth_api.zzwj;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzx;

/**
 * Reauthenticates the current user with a phone credential.
 */
public final class ReauthPhoneTask extends ApiOperation {
    public final zzwj request;

    public ReauthPhoneTask(PhoneAuthCredential credential, String str) {
        super(2);
        Preconditions.checkNotNull(credential, "credential cannot be null");
        credential.zze(false);
        this.request = new zzwj(credential, str);
    }

    /**
     * Succeeds only when the returned account has the same uid as the signed-in user, compared
     * ignoring case. The listener gets the token and user before the task completes.
     */
    @Override
    public final void handleResult() {
        zzx reauthenticatedUser = zzaac.zzQ(this.app, this.accountInfo);
        if (this.user.getUid().equalsIgnoreCase(reauthenticatedUser.getUid())) {
            ((zzg) this.resultListener).zza(this.tokenResponse, reauthenticatedUser);
            succeed(null);
            return;
        }
        // the credential belongs to a different user
        fail(new Status(17024));
    }

    @Override
    public final String zza() {
        return "reauthenticateWithPhoneCredential";
    }

    /**
     * The callback wraps the task source before the request is sent, so the response always has a
     * completion target.
     */
    @Override
    public final void zzc(TaskCompletionSource taskCompletionSource, zzaaf apiClient) {
        this.taskCallback = new zzabf(this, taskCompletionSource);
        apiClient.zzA(this.request, this.apiCallback);
    }
}
