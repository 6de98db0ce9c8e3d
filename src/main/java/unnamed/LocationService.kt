package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * Asks the device for location fixes (network, then GPS provider) and hands each to the listener
 * until stopped. Without permission or a provider the listener hears onLocationUnavailable.
 */
class LocationService {
    private var locationManager: LocationManager? = null
    private var listener: LocationUpdateListener? = null

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            listener?.onLocationReceived(location.latitude, location.longitude)
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    @SuppressLint("MissingPermission")
    fun start(context: Context, listener: LocationUpdateListener) {
        this.listener = listener
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val provider = when {
            manager == null -> null
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            else -> null
        }
        if (provider == null || !PermissionHelper.hasPermissions(context)) {
            listener.onLocationUnavailable()
            return
        }
        locationManager = manager
        try {
            manager!!.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            listener.onLocationUnavailable()
        }
    }

    fun stop() {
        locationManager?.removeUpdates(locationListener)
        locationManager = null
        listener = null
    }
}
