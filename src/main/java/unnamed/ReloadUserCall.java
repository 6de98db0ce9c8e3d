/*
 * Defines the API operation named reload, built with code 2. zzc wraps the task source in a zzabf
 * kept as taskCallback and sends user.zzf() with callback through clientImpl.zzq. execute builds a
 * zzx from app and accountInfo via zzaac.zzQ and hands it, with tokenResponse, to resultListener.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaac;
import com.google.android.gms.internal.firebase_auth_api.zzaaf;
import com.google.android.gms.internal.firebase_auth_api.zzabf;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzx;

public final class ReloadUserCall extends ApiOperation {
    public ReloadUserCall() {
        super(2);
    }

    @Override
    public final void execute() {
        zzx user = zzaac.zzQ(app, accountInfo);
        ((zzg) this.resultListener).zza(this.tokenResponse, user);
        // Completes with a null result: the zzx built above reaches resultListener, which must be
        // a zzg or the cast throws first, and is not the task's value.
        onSuccess(null);
    }

    @Override
    public final String zza() {
        return "reload";
    }

    @Override
    public final void zzc(TaskCompletionSource resultCallback, zzaaf clientImpl) {
        this.taskCallback = new zzabf(this, resultCallback);
        clientImpl.zzq(this.user.zzf(), this.callback);
    }

}
