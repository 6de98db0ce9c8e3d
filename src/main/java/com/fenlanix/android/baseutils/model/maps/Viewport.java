/*
 * Holds a viewport as a northeast and a southwest corner plus a map of extra named values; either
 * corner stays null until it is set.
 */
package com.fenlanix.android.baseutils.model.maps;

import java.util.HashMap;
import java.util.Map;

public class Viewport {

  /**
   * Setting a name that is already present replaces its earlier value.
   */
  private final Map<String, Object> additionalProperties = new HashMap<>();
  private Northeast_ northeast;
  private Southwest_ southwest;

  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  public Northeast_ getNortheast() {
    return northeast;
  }

  public Southwest_ getSouthwest() {
    return southwest;
  }

  public void setAdditionalProperty(String name, Object value) {
    this.additionalProperties.put(name, value);
  }

  public void setNortheast(Northeast_ northeast) {
    this.northeast = northeast;
  }

  public void setSouthwest(Southwest_ southwest) {
    this.southwest = southwest;
  }

}
