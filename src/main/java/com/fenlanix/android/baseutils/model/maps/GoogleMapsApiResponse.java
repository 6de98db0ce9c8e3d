/*
 * Holds a maps API response: a list of results, a status string and a map of extra named values.
 * Two static helpers walk the results to pull out a location or a postal code. Both helpers accept
 * a null response or a null results list, and return null when nothing matches.
 */
package com.fenlanix.android.baseutils.model.maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapsApiResponse {

  /**
   * A value set under a name already present replaces the earlier one; the map is final and the
   * getter hands out this same map, not a copy.
   */
  private final Map<String, Object> additionalProperties = new HashMap<>();
  private List<Result> results = new ArrayList<>();
  private String status;

  /**
   * Get the location contained in the response, if present.
   */
  public static Location getLocation(GoogleMapsApiResponse response) {
    if (response == null || response.getResults() == null) {
      return null;
    }
    // The first result with both a geometry and a location wins, and later results are not
    // checked.
    for (Result result : response.getResults()) {
      if (result.getGeometry() != null && result.getGeometry().getLocation() != null) {
        return result.getGeometry().getLocation();
      }
    }
    return null;
  }

  /**
   * Gets the postal code included in the API response.
   */
  public static String getPostalCode(GoogleMapsApiResponse response) {
    if (response == null || response.getResults() == null) {
      return null;
    }
    for (Result result : response.getResults()) {
      if (result.getAddressComponents() == null || result.getAddressComponents().isEmpty()) {
        continue;
      }
      for (AddressComponent component : result.getAddressComponents()) {
        if (component.getTypes() == null) {
          continue;
        }
        // A component tagged both postal_code and postal_code_prefix is skipped. Types
        // [postal_code] return that component's long name, while [postal_code, postal_code_prefix]
        // move on to the next component.
        if (component.getTypes().contains("postal_code") && !component.getTypes()
            .contains("postal_code_prefix")) {
          return component.getLongName();
        }
      }
    }
    return null;
  }

  public Map<String, Object> getAdditionalProperties() {
    return this.additionalProperties;
  }

  public List<Result> getResults() {
    return results;
  }

  public String getStatus() {
    return status;
  }

  public void setAdditionalProperty(String name, Object value) {
    this.additionalProperties.put(name, value);
  }

  public void setResults(List<Result> results) {
    this.results = results;
  }

  public void setStatus(String status) {
    this.status = status;
  }

}
