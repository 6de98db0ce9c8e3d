package unnamed

/**
 * Hears the device location fix asked for by LocationService, or that none can be had.
 */
interface LocationUpdateListener {
    fun onLocationReceived(lattitude: Double, longitude: Double)
    fun onLocationUnavailable()
}
