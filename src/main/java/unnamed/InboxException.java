package unnamed;

import java.io.IOException;

/**
 * This is an IOException subtype, so IOException handlers also catch it.
 */
public final class InboxException extends IOException {

    /**
     * Constructs a {@code InboxException} with the
     * specified detail message.
     *
     * @param msg the detail message
     */
    public InboxException(String msg) {

        super(msg);
    }
}
