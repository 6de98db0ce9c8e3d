/*
 * Request failure type that fixes the error code to ErrorCodes.REQUEST_ERROR and passes the other
 * arguments upward.
 */
package unnamed;

public class RequestException extends BaseRequestException {
    public RequestException(Class sourceClass, String message, String details, int code) {
        super(ErrorCodes.REQUEST_ERROR, sourceClass, message, details, code);
    }
}
