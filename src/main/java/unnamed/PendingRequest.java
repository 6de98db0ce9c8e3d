/*
 * Pairs a required zzafx request, rejected with NullPointerException when null, with mutable
 * count, timestamp and payload fields.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzafx;

import java.util.Objects;

public final class PendingRequest {
    public final zzafx request;
    public int count;
    public long timestamp;
    public Object payload;

    public PendingRequest(zzafx request) {
        Objects.requireNonNull(request);
        this.request = request;
    }
}
