package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request codes for pending intents: each call gives a new one, so an earlier pending intent with
 * other extras is not reused.
 */
public final class RequestCodes {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFFFFF));

    private RequestCodes() {
    }

    public static int next() {
        return NEXT.incrementAndGet();
    }
}
