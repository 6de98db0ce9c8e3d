package com.fenlanix.android.baseutils.model.maps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One part of a geocoded address (street, city, postal code ...), with the types that say which
 * part it is.
 */
public class AddressComponent {

  @SerializedName("long_name")
  private String longName;
  private List<String> types;

  public String getLongName() {
    return longName;
  }

  public List<String> getTypes() {
    return types;
  }
}
