package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Builds the token that the location-stepper calls send in their Authorization header, from the
 * web-service credentials stored at login.
 */
public final class AuthUtils {

    private AuthUtils() {
    }

    /**
     * The user name and password joined by ':' and Base64-encoded on one line (a header value
     * cannot hold a line break). A missing part counts as empty.
     */
    public static String createAuthToken(String userName, String password) {
        String credentials = (userName == null ? "" : userName) + ":" + (password == null ? "" : password);
        return Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
