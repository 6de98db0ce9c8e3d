package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Connectivity checks of the repositories, plus the device address and upload file type.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static boolean isConnectedToInternet(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    /**
     * Extension of the picked file, lower case and without the dot: from its MIME type for content
     * URIs, from the path otherwise. Empty when neither tells. The listener is not needed here.
     */
    public static String getFileExtension(Context context, Uri uri, Object listener) {
        if (uri == null) {
            return "";
        }
        String extension = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && context != null) {
            String mimeType = context.getContentResolver().getType(uri);
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return extension == null ? "" : extension.toLowerCase();
    }

    /**
     * First non-loopback IPv4 address of the device, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
        return "";
    }
}
