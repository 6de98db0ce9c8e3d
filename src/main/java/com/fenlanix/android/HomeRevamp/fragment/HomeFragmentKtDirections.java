/*
 * Navigation directions from the home fragment: a single factory returns an argument-free action
 * toward the mtuzo view credit score destination.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class HomeFragmentKtDirections {
  private HomeFragmentKtDirections() {
  }

  public static NavDirections actionNavigationHomeToMtuzoViewCreditScore() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_mtuzo_view_credit_score);
  }
}
