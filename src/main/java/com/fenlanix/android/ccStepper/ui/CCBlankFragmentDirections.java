/*
 * Static factories for the two navigation actions that leave the blank page. Each returns an
 * ActionOnlyNavDirections, which carries only an action id and no arguments, for a caller to pass
 * to NavController.navigate.
 */
package com.fenlanix.android.ccStepper.ui;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class CCBlankFragmentDirections {
  private CCBlankFragmentDirections() {
  }

  public static NavDirections actionBlankPageToCcShortForm() {
    return new ActionOnlyNavDirections(R.id.action_blankPage_to_ccShortForm);
  }

  public static NavDirections actionBlankPageToCcStepper() {
    return new ActionOnlyNavDirections(R.id.action_blankPage_to_ccStepper);
  }
}
