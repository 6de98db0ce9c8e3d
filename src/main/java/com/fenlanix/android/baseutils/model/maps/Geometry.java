package com.fenlanix.android.baseutils.model.maps;

/**
 * Position of a geocoding match.
 */
public class Geometry {

  private Location location;

  public Location getLocation() {
    return location;
  }
}
