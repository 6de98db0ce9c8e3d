/*
 * Completes a Firebase Auth multi-factor sign-in. zzc registers a zzabf for this operation and
 * sends the session info, assertion and extra data through service.zzi. execute then builds the
 * result and checks it against the current user. If a user is present whose uid differs, ignoring
 * case, from the result's uid, the operation fails; otherwise the token and the result go to the
 * callback, and the operation succeeds with a zzr wrapping that result.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzaac;
import com.google.android.gms.internal.firebase_auth_api.zzaaf;
import com.google.android.gms.internal.firebase_auth_api.zzabf;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.MultiFactorAssertion;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzr;
import com.google.firebase.auth.internal.zzx;

public final class FinalizeMfaSignInOperation extends ApiOperation {

    /**
     * Rejects a null assertion or an empty sessionInfo before any request can be sent; displayName
     * is not checked and is stored unchanged as extraData.
     */
    public FinalizeMfaSignInOperation(MultiFactorAssertion assertion, String sessionInfo, String displayName) {
        super(2);
        this.assertion = Preconditions.checkNotNull(assertion);
        this.sessionInfo = Preconditions.checkNotEmpty(sessionInfo);
        this.extraData = displayName;
    }
    public final MultiFactorAssertion assertion;
    public final String sessionInfo;
    public final String extraData;

    @Override
    public final void execute() {
        // Computed before the check because both the uid comparison and the success path use it.
        zzx enrolledResponse = zzaac.zzQ(this.firebaseApp, this.accountInfo);
        FirebaseUser user = this.firebaseUser;
        // The signed-in user must match the one that finished the second factor
        if (user != null && !user.getUid().equalsIgnoreCase(enrolledResponse.getUid())) {
            // Fails without calling the callback, so the mismatched result is never passed on.
            this.failWith(new Status(17024));
        } else {
            ((zzg) callback).zza(tokenResponse, enrolledResponse);
            this.succeedWith(new zzr(enrolledResponse));
        }
    }

    @Override
    public final String zza() {
        return "finalizeMfaSignIn";
    }

    @Override
    public final void zzc(TaskCompletionSource source, zzaaf service) {
        this.requestCallback = new zzabf(this, source);
        // Passes the three constructor values in the order sessionInfo, assertion, extraData.
        service.zzi(sessionInfo, assertion, extraData, apiCallback);
    }
}
