/*
 * Single factory for the argument-free navigation action from the personal-details form to the
 * office-details form. The office-details directions hold the reverse action.
 */
package com.fenlanix.android.ccStepper.ui;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class CCPersonalDetailsFormFragDirections {
  private CCPersonalDetailsFormFragDirections() {
  }

  public static NavDirections actionPersonalDetailsToOfficeDetails() {
    return new ActionOnlyNavDirections(R.id.action_personalDetails_to_officeDetails);
  }
}
