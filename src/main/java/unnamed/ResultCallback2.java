/*
 * Callback that receives a result object together with its Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface ResultCallback2 {

    void deliverResult(Object result, Status status);
}
