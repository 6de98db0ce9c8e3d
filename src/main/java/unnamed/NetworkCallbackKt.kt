package unnamed

import android.net.ConnectivityManager

/**
 * Registers [networkCallback] for the default network.
 * @see [ConnectivityManager.registerDefaultNetworkCallback]
 */
fun ConnectivityManager.registerDefaultNetworkCallback(
    networkCallback: ConnectivityManager.NetworkCallback
) = registerDefaultNetworkCallback(networkCallback)
