/*
 * Navigation directions from the offer screen: a single factory returns an argument-free action
 * toward the home fragment.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class OfferScreenFragHomeDirections {
  private OfferScreenFragHomeDirections() {
  }

  public static NavDirections actionHomeLoanFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeLoanFragment_to_homeFragment);
  }
}
