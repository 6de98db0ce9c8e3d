package com.fenlanix.android.baseutils.model.maps;

/**
 * Latitude and longitude of a geocoded place.
 */
public class Location {

  private double lat;
  private double lng;
}
