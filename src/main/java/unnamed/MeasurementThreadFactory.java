/*
 * Creates NamedThread workers named measurement-1, measurement-2 and so on. The counter is static,
 * so numbering continues across all factory instances, and the constructor argument is ignored.
 */
package unnamed;

import com.google.android.gms.analytics.zzo;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class MeasurementThreadFactory implements ThreadFactory {

    public static final AtomicInteger threadNumber = new AtomicInteger();

    public MeasurementThreadFactory(zzo zzo) {

    }


    @Override
    public final Thread newThread(Runnable runnable) {
        int num = threadNumber.incrementAndGet();
        String name = new StringBuilder(23).append("measurement-").append(num).toString();
        return new NamedThread(runnable, name);
    }
}
