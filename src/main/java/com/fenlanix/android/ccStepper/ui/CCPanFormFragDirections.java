/*
 * Factories for the three argument-free actions out of the PAN form, toward the short form, the
 * denied page and card selection. The action ids are spelled with different capitalisation, so a
 * caller must use these methods rather than retyping the names.
 */
package com.fenlanix.android.ccStepper.ui;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class CCPanFormFragDirections {
  private CCPanFormFragDirections() {
  }

  public static NavDirections actionCCPanFormFragToCCShortFormFrag() {
    return new ActionOnlyNavDirections(R.id.action_CCPanFormFrag_to_CCShortFormFrag);
  }

  public static NavDirections actionCcPanFormToCcDenied() {
    return new ActionOnlyNavDirections(R.id.action_ccPanForm_to_ccDenied);
  }

  public static NavDirections actionCcPanFormToCcCardSelection() {
    return new ActionOnlyNavDirections(R.id.action_ccPanForm_to_ccCardSelection);
  }
}
