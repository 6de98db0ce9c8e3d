package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import unnamed.NavAction;
import unnamed.NavDirections;

/**
 * Holds no state, and the private constructor blocks instances. Each method returns a new
 * NavAction for a single R.id action id.
 */
public class SCBAdditionalFormFragDirections {
  private SCBAdditionalFormFragDirections() {
  }

  public static NavDirections actionScbAdditionToStepper() {
    return new NavAction(R.id.action_scbAddition_to_stepper);
  }

  public static NavDirections actionScbAdditionToThankyou() {
    return new NavAction(R.id.action_scbAddition_to_thankyou);
  }

  public static NavDirections actionScbAdditionToOfficeDetails() {
    return new NavAction(R.id.action_scbAddition_to_officeDetails);
  }
}
