/*
 * Navigation actions out of the Icici additional form, one per action id (office details, stepper,
 * thank-you), each wrapped as NavDirections that carry no arguments.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class IciciAdditionalFormFragDirections {
  /**
   * Private, so callers use only the static methods.
   */
  private IciciAdditionalFormFragDirections() {
  }

  public static NavDirections actionIciciAdditionToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_iciciAddition_to_officeDetails);
  }

  public static NavDirections actionIciciAdditionToStepper() {
    return new ActionOnlyNavDirections(R.id.action_iciciAddition_to_stepper);
  }

  public static NavDirections actionIciciAdditionToThankyou() {
    return new ActionOnlyNavDirections(R.id.action_iciciAddition_to_thankyou);
  }
}
