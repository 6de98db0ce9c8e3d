/*
 * Navigation actions out of the Hdfc additional form, one per action id (office details, stepper,
 * thank-you), each wrapped as NavDirections that carry no arguments.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class HdfcAdditionalFormFragDirections {
  /**
   * Private, so callers use only the static methods.
   */
  private HdfcAdditionalFormFragDirections() {
  }

  public static NavDirections actionHdfcAdditionToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_hdfcAddition_to_officeDetails);
  }

  public static NavDirections actionHdfcAdditionToStepper() {
    return new ActionOnlyNavDirections(R.id.action_hdfcAddition_to_stepper);
  }

  public static NavDirections actionHdfcAdditionToThankyou() {
    return new ActionOnlyNavDirections(R.id.action_hdfcAddition_to_thankyou);
  }
}
