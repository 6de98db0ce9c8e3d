package com.fenlanix.android.baseutils.model.maps;

/**
 * Northeast corner of a viewport.
 */
public class Northeast_ {

  private double lat;
  private double lng;
}
