/*
 * Non-instantiable holder of two argument-free navigation direction factories: one leads from the
 * NTC offer screen to the home fragment, the other from the view credit score destination to the
 * more navigation.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class FragOffersScreenNtcDirections {

    private FragOffersScreenNtcDirections() {
    }


    public static NavDirections actionHomeOfferScreenNtcFragmentToHomeFragment() {
        return new ActionOnlyNavDirections(R.id.action_homeOfferScreenNtcFragment_to_homeFragment);
    }

    public static NavDirections actionMtuzoViewCreditScoreToNavigationMore() {
        return new ActionOnlyNavDirections(R.id.action_mtuzo_view_credit_score_to_navigation_more);
    }
}
