/*
 * Links an email credential to a user as an API operation. zzc sets the result callback, gives the
 * credential the operation's tenantId and sends it to the backend callback through zzwi.
 * handleResponse then turns the inherited app and response into a result, hands it with the user
 * to the listener, and delivers it wrapped in zzr.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzaac;
import com.google.android.gms.internal.firebase_auth_api.zzaaf;
import com.google.android.gms.internal.firebase_auth_api.zzabf;
import com.google.android.gms.internal.firebase_auth_api.zzwi;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzr;
import com.google.firebase.auth.internal.zzx;

public final class EmailLinkOperation extends ApiOperation {

    public final EmailAuthCredential credential;

    public EmailLinkOperation(EmailAuthCredential credential) {
        super(2);
        // A null credential fails here with the given message rather than later when the request
        // is sent.
        this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final String zza() {
        return "linkEmailAuthCredential";
    }

    @Override
    public final void zzc(TaskCompletionSource source, zzaaf callback) {
        this.resultCallback = new zzabf(this, source);
        EmailAuthCredential emailAuthCredential = this.credential;
        // The credential instance stored in the field is the one given the tenant id, and that
        // same instance is then wrapped in the request.
        emailAuthCredential.zzb(this.tenantId);
        callback.zzz(new zzwi(emailAuthCredential, null), this.apiCallback);
    }

    @Override
    public final void handleResponse() {
        zzx emailAuthResult = zzaac.zzQ(this.app, this.response);
        ((zzg) this.listener).zza(this.user, emailAuthResult);
        deliverResult(new zzr(emailAuthResult));
    }

}
