package com.fenlanix.android.plStepper.responseModel

/**
 * The "location" object of a geolocation answer: latitude and longitude, null until assigned.
 */
class GeoLocationData {
    var lat: Double? = null
    var lng: Double? = null
}
