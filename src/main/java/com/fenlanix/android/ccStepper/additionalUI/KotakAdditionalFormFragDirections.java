/*
 * Navigation actions out of the Kotak additional form, one per action id (office details, stepper,
 * thank-you), each wrapped as NavDirections that carry no arguments.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class KotakAdditionalFormFragDirections {
  /**
   * Private, so callers use only the static methods.
   */
  private KotakAdditionalFormFragDirections() {
  }

  public static NavDirections actionKotakAdditionToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_kotakAddition_to_officeDetails);
  }

  public static NavDirections actionKotakAdditionToStepper() {
    return new ActionOnlyNavDirections(R.id.action_kotakAddition_to_stepper);
  }

  public static NavDirections actionKotakAdditionToThankyou() {
    return new ActionOnlyNavDirections(R.id.action_kotakAddition_to_thankyou);
  }
}
