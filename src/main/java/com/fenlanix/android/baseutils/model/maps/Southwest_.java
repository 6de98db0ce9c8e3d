package com.fenlanix.android.baseutils.model.maps;

/**
 * Southwest corner of a viewport.
 */
public class Southwest_ {

  private double lat;
  private double lng;
}
