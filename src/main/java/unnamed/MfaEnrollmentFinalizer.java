/*
 * Finalizes a multi-factor enrollment through the Firebase auth API. zzc registers a response
 * callback, then sends the assertion, session info and display name with the inherited tenant id.
 * handleResponse later turns the inherited account info into a user, hands it with the token
 * response to the callback, and completes with a null result.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzaac;
import com.google.android.gms.internal.firebase_auth_api.zzaaf;
import com.google.android.gms.internal.firebase_auth_api.zzabf;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.MultiFactorAssertion;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzx;

public final class MfaEnrollmentFinalizer extends AuthApiOperation {
    public final MultiFactorAssertion assertion;
    public final String sessionInfo;
    public final String displayName;

    public MfaEnrollmentFinalizer(MultiFactorAssertion assertion, String sessionInfo, String displayName, String ignored) {
        super(2);
        this.assertion = Preconditions.checkNotNull(assertion);
        // Both required inputs are checked at construction, so a null assertion or an empty
        // session info fails here rather than when the request is sent.
        this.sessionInfo = Preconditions.checkNotEmpty(sessionInfo);
        this.displayName = displayName;
    }

    @Override
    public final void handleResponse() {
        final zzx user = zzaac.zzQ(this.app, this.accountInfo);
        ((zzg) callback).zza(tokenResponse, user);
        deliverResult(null);
    }

    @Override
    public final String zza() {
        return "finalizeMfaEnrollment";
    }

    @Override
    public final void zzc(TaskCompletionSource tCS, zzaaf api) {
        responseCallback = new zzabf(this, tCS);
        api.zzh(assertion, sessionInfo, displayName, null, tenantId);
    }
}
