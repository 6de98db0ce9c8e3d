/*
 * Navigation actions out of the Citi additional form, one per action id (office details, stepper,
 * thank-you), each wrapped as NavDirections that carry no arguments.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class CitiAdditionalFormFragDirections {
  /**
   * Private, so callers use only the static methods.
   */
  private CitiAdditionalFormFragDirections() {
  }

  public static NavDirections actionCitiAdditionToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_citiAddition_to_officeDetails);
  }

  public static NavDirections actionCitiAdditionToStepper() {
    return new ActionOnlyNavDirections(R.id.action_citiAddition_to_stepper);
  }

  public static NavDirections actionCitiAdditionToThankYou() {
    return new ActionOnlyNavDirections(R.id.action_citiAddition_to_thankYou);
  }
}
