package com.fenlanix.android.baseutils.model.maps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One match of a geocoding response: its address parts and its position.
 */
public class Result {

  @SerializedName("address_components")
  private List<AddressComponent> addressComponents;
  private Geometry geometry;

  public List<AddressComponent> getAddressComponents() {
    return addressComponents;
  }

  public Geometry getGeometry() {
    return geometry;
  }
}
