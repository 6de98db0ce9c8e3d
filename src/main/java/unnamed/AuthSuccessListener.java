/*
 * Success callback for an authentication task: it casts the delivered value to AuthResult,
 * completes the stored TaskCompletionSource with it, then passes the stored Context to the static
 * zzax.zze call.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzax;

public final class AuthSuccessListener implements OnSuccessListener {
    public final TaskCompletionSource taskSource;
    public final Context context;

    public AuthSuccessListener(zzax helper, TaskCompletionSource taskSource, Context context) {
        this.taskSource = taskSource;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object value) {
        AuthResult result = (AuthResult) value;
        this.taskSource.setResult(result);
        zzax.zze(this.context);
    }
}
