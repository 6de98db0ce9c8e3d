/*
 * Reacts to any broadcast, whatever its action or extras, by asking the system LocationManager
 * whether the GPS provider is enabled now. It then calls exactly one of onGpsEnabled or
 * onGpsDisabled on the callback given at construction.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

class GpsStateReceiver(val locationCallBack: LocationCallBack) : BroadcastReceiver() {



    override fun onReceive(context: Context, intent: Intent) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationCallBack.onGpsEnabled()
        } else {
            locationCallBack.onGpsDisabled()
        }

    }
    interface LocationCallBack{
        fun onGpsEnabled()
        fun onGpsDisabled()

    }
}
