/*
 * Navigation actions out of the Amex additional form, one per action id (office details, stepper,
 * thank-you), each wrapped as NavDirections that carry no arguments.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class AmexAdditionalFormFragDirections {
  /**
   * Private, so callers use only the static methods.
   */
  private AmexAdditionalFormFragDirections() {
  }

  public static NavDirections actionAmexAdditionalToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_amexAdditional_to_officeDetails);
  }

  public static NavDirections actionAmexAdditionalToStepper() {
    return new ActionOnlyNavDirections(R.id.action_amexAdditional_to_stepper);
  }

  public static NavDirections actionAmexAdditionalToThankyou() {
    return new ActionOnlyNavDirections(R.id.action_amexAdditional_to_thankyou);
  }
}
