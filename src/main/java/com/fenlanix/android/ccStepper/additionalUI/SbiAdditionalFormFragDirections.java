package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import unnamed.NavAction;
import unnamed.NavDirections;

/**
 * Holds no state, and the private constructor blocks instances. Each method returns a new
 * NavAction for a single R.id action id.
 */
public class SbiAdditionalFormFragDirections {
  private SbiAdditionalFormFragDirections() {
  }

  public static NavDirections actionSbiAdditionToStepper() {
    return new NavAction(R.id.action_sbiAddition_to_stepper);
  }

  public static NavDirections actionSbiAdditionToThankyou() {
    return new NavAction(R.id.action_sbiAddition_to_thankyou);
  }

  public static NavDirections actionSbiAdditionToOfficeDetails() {
    return new NavAction(R.id.action_sbiAddition_to_officeDetails);
  }
}
