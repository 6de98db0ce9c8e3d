package unnamed;

/**
 * Header names (and the nosniff value) of the multipart upload requests: the same headers the
 * app's other requests send, under the names ApiConstants gives them.
 */
public final class Constants {
    public static final String X_CONTENT_TYPE_OPTIONS = ApiConstants.X_CONTENT_TYPE_OPTIONS;
    public static final String X_CONTENT_TYPE = ApiConstants.CONTENT_OPTIONS_HEADER;
    public static final String NOSNIFF_MAIN = "nosniff";
    public static final String X_FRAME_OPTIONS = ApiConstants.X_FRAME_OPTIONS;
    public static final String STRICT_TRANSPORT = "Strict-Transport-Security";
    public static final String AUTHORIZATION_KEY = ApiConstants.AUTHORIZATION_HEADER;
    public static final String DEVICE_ID = ApiConstants.DEVICE_ID_HEADER;
    public static final String USER_ID = ApiConstants.USER_GID_HEADER;

    private Constants() {
    }
}
