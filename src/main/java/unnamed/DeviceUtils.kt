package unnamed

import android.content.Context
import java.net.NetworkInterface

/**
 * Device facts sent with the document service headers.
 */
object DeviceUtils {
    private const val UNKNOWN_MAC = "02:00:00:00:00:00"

    /**
     * The hardware address of the Wi-Fi interface (wlan0), as "aa:bb:cc:dd:ee:ff"; Android's fixed
     * placeholder when it is not readable.
     */
    @JvmStatic
    fun getMacAddress(context: Context): String {
        return try {
            val wifi = NetworkInterface.getNetworkInterfaces()?.toList()?.firstOrNull { it.name.equals("wlan0", true) }
            val bytes = wifi?.hardwareAddress ?: return UNKNOWN_MAC
            bytes.joinToString(":") { String.format("%02x", it) }
        } catch (e: Exception) {
            UNKNOWN_MAC
        }
    }
}
