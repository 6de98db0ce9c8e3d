package com.fenlanix.android.ccStepper.additionalUI;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Holds no state, and the private constructor blocks instances. Each method wraps a single R.id
 * action id in a new ActionOnlyNavDirections on every call.
 */
public class YesAdditionalFormFragDirections {
  private YesAdditionalFormFragDirections() {
  }

  public static NavDirections actionYesBankAdditionToStepper() {
    return new ActionOnlyNavDirections(R.id.action_yesBankAddition_to_stepper);
  }

  public static NavDirections actionYesBankAdditionToThankyou() {
    return new ActionOnlyNavDirections(R.id.action_yesBankAddition_to_thankyou);
  }

  public static NavDirections actionYesBankAdditionToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_yesBankAddition_to_officeDetails);
  }
}
