/*
 * Defines the API operation named getRecaptchaParam, built with code 11. zzc wraps the task source
 * and this operation in a zzabf kept as taskCallback, then sends paramsRequest with callback
 * through clientImpl.zzk. execute completes the operation by passing recaptchaParams to onSuccess.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaaf;
import com.google.android.gms.internal.firebase_auth_api.zzabf;
import com.google.android.gms.internal.firebase_auth_api.zzwb;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GetRecaptchaParamCall extends ApiOperation {
    public final zzwb paramsRequest = new zzwb();

    public GetRecaptchaParamCall() {
        super(11);
    }

    @Override
    public final void execute() {
        onSuccess(this.recaptchaParams);
    }

    @Override
    public final String zza() {
        return "getRecaptchaParam";
    }

    @Override
    public final void zzc(TaskCompletionSource resultCallback, zzaaf clientImpl) {
        this.taskCallback = new zzabf(this, resultCallback);
        clientImpl.zzk(this.paramsRequest, this.callback);
    }

}
