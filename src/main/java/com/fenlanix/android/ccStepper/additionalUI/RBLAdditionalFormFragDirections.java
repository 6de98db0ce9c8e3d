/*
 * Navigation actions out of the RBL additional form, one per action id (office details, stepper,
 * thank-you), each wrapped as argument-free NavDirections.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class RBLAdditionalFormFragDirections {
  /**
   * Private, so callers use only the static methods.
   */
  private RBLAdditionalFormFragDirections() {
  }

  public static NavDirections actionRblAdditionToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_rblAddition_to_officeDetails);
  }

  public static NavDirections actionRblAdditionToStepper() {
    return new ActionOnlyNavDirections(R.id.action_rblAddition_to_stepper);
  }

  public static NavDirections actionRblAdditionToThankyou() {
    return new ActionOnlyNavDirections(R.id.action_rblAddition_to_thankyou);
  }
}
