/*
 * Closeable implementation whose synchronized finalize override does nothing.
 */
package unnamed;

import java.io.Closeable;

public class CloseableResource implements Closeable {
    @Override
    public void close() {
        throw null;
    }

    @Override
    public synchronized void finalize() {
    }
}
