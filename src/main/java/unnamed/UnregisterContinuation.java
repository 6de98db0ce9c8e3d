/*
 * Continuation on a Boolean task: a true result completes with null, and a false one fails with
 * status code 13.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

// Fails with an ApiException when the listener was no longer registered.
public final class UnregisterContinuation implements Continuation<Boolean, Void> {


    @Override
    public final Void then(Task task) throws Exception {
        // The result is read and unboxed directly, with no check that the task succeeded.
        if (!((Boolean) task.getResult())) {
            throw new ApiException(new Status(13, "listener already unregistered"));
        }
        return null;
    }
}
