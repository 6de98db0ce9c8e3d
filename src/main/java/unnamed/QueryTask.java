/*
 * Callable that runs a query on the measurement service with arguments fixed at construction: it
 * calls zzA() on the object returned by zzgq.zzc, then returns the result of O(appId, eventName,
 * origin) on that object's zzi().
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzgq;

import java.util.concurrent.Callable;

public final class QueryTask implements Callable<Object> {

    public final zzgq measurementService;
    public final String appId;
    public final String eventName;
    public final String origin;

    public QueryTask(zzgq measurementService, String appId, String eventName, String origin) {
        this.measurementService = measurementService;
        this.appId = appId;
        this.eventName = eventName;
        this.origin = origin;
    }

    @Override
    public final Object call() throws Exception {
        zzgq.zzc(measurementService).zzA();
        return zzgq.zzc(measurementService).zzi().O(appId, eventName, origin);
    }
}
