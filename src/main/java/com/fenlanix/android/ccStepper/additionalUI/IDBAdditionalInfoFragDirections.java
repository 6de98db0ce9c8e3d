/*
 * Navigation actions out of the IDB additional info screen, one per action id (office details,
 * stepper, thank-you), each wrapped as argument-free NavDirections.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class IDBAdditionalInfoFragDirections {
  /**
   * Private, so callers use only the static methods.
   */
  private IDBAdditionalInfoFragDirections() {
  }

  public static NavDirections actionIdbAdditionToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_idbAddition_to_officeDetails);
  }

  public static NavDirections actionIdbAdditionToStepper() {
    return new ActionOnlyNavDirections(R.id.action_idbAddition_to_stepper);
  }

  public static NavDirections actionIdbAdditionToThankyou() {
    return new ActionOnlyNavDirections(R.id.action_idbAddition_to_thankyou);
  }
}
