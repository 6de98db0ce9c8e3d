package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Holds no state, and the private constructor blocks instances. Each method returns a new
 * ActionOnlyNavDirections for a single R.id action id.
 */
public class SbiAdditionalFormFragDirections {
  private SbiAdditionalFormFragDirections() {
  }

  public static NavDirections actionSbiAdditionToStepper() {
    return new ActionOnlyNavDirections(R.id.action_sbiAddition_to_stepper);
  }

  public static NavDirections actionSbiAdditionToThankyou() {
    return new ActionOnlyNavDirections(R.id.action_sbiAddition_to_thankyou);
  }

  public static NavDirections actionSbiAdditionToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_sbiAddition_to_officeDetails);
  }
}
