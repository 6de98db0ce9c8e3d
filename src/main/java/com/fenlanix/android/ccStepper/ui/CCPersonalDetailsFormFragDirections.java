package com.fenlanix.android.ccStepper.ui;

import com.fenlanix.android.R;

import unnamed.ActionOnlyDirections;
import unnamed.NavDirections;

/**
 * Navigation from personal details to office details. No arguments are passed.
 */
public class CCPersonalDetailsFormFragDirections {
  /**
   * Static holder only.
   */
  private CCPersonalDetailsFormFragDirections() {
  }

  public static NavDirections actionPersonalDetailsToOfficeDetails() {
    return new ActionOnlyDirections(R.id.action_personalDetails_to_officeDetails);
  }
}
