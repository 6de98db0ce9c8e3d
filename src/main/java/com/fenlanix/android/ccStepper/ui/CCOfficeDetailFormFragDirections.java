/*
 * Factories for every navigation action out of the office-details form. One goes to the
 * personal-details form, and nine go to additional-detail screens whose names differ per method.
 * Each returns an ActionOnlyNavDirections with a fixed action id and no arguments, so the caller
 * decides which destination applies.
 */
package com.fenlanix.android.ccStepper.ui;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class CCOfficeDetailFormFragDirections {
  private CCOfficeDetailFormFragDirections() {
  }

  public static NavDirections actionOfficeDetailsToPersonalDetails() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_personalDetails);
  }

  /**
   * The nine additional-detail factories differ only in their action id. Adding a destination
   * means adding an action to the navigation resources and a matching method here.
   */
  public static NavDirections actionOfficeDetailsToHdfcAdditional() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_hdfcAdditional);
  }

  public static NavDirections actionOfficeDetailsToIciciAdditional() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_iciciAdditional);
  }

  public static NavDirections actionOfficeDetailsToSbiAdditional() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_sbiAdditional);
  }

  public static NavDirections actionOfficeDetailsToRblAdditional() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_rblAdditional);
  }

  public static NavDirections actionOfficeDetailsToIdbAdditional() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_idbAdditional);
  }

  public static NavDirections actionOfficeDetailsToKotakAdditional() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_kotakAdditional);
  }

  public static NavDirections actionOfficeDetailsToYesBankAdditional() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_yesBankAdditional);
  }

  public static NavDirections actionOfficeDetailsToCitiAdditional() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_citiAdditional);
  }

  public static NavDirections actionOfficeDetailsToAmexAdditional() {
    return new ActionOnlyNavDirections(R.id.action_officeDetails_to_amexAdditional);
  }
}
