/*
 * Single factory for the argument-free navigation action from the denied page to the PAN form,
 * action_denied_to_panform.
 */
package com.fenlanix.android.ccStepper.ui;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class CCDeniedPageDirections {
  private CCDeniedPageDirections() {
  }

  public static NavDirections actionDeniedToPanform() {
    return new ActionOnlyNavDirections(R.id.action_denied_to_panform);
  }
}
