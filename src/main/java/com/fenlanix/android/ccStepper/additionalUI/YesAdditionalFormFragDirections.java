package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import unnamed.NavAction;
import unnamed.NavDirections;

/**
 * Holds no state, and the private constructor blocks instances. Each method wraps a single R.id
 * action id in a new NavAction on every call.
 */
public class YesAdditionalFormFragDirections {
  private YesAdditionalFormFragDirections() {
  }

  public static NavDirections actionYesBankAdditionToStepper() {
    return new NavAction(R.id.action_yesBankAddition_to_stepper);
  }

  public static NavDirections actionYesBankAdditionToThankyou() {
    return new NavAction(R.id.action_yesBankAddition_to_thankyou);
  }

  public static NavDirections actionYesBankAdditionToOfficeDetails() {
    return new NavAction(R.id.action_yesBankAddition_to_officeDetails);
  }
}
