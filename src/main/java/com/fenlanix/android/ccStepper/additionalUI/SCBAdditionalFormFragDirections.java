package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Holds no state, and the private constructor blocks instances. Each method returns a new
 * ActionOnlyNavDirections for a single R.id action id.
 */
public class SCBAdditionalFormFragDirections {
  private SCBAdditionalFormFragDirections() {
  }

  public static NavDirections actionScbAdditionToStepper() {
    return new ActionOnlyNavDirections(R.id.action_scbAddition_to_stepper);
  }

  public static NavDirections actionScbAdditionToThankyou() {
    return new ActionOnlyNavDirections(R.id.action_scbAddition_to_thankyou);
  }

  public static NavDirections actionScbAdditionToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_scbAddition_to_officeDetails);
  }
}
