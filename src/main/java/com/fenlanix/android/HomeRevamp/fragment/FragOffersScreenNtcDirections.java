package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import unnamed.ActionOnly;
import unnamed.NavigationAction;

/**
 * Navigation actions out of the NTC offers screen: back to home, or to the "more" section.
 */
public class FragOffersScreenNtcDirections {

    private FragOffersScreenNtcDirections() {
    }


    public static NavigationAction actionHomeOfferScreenNtcFragmentToHomeFragment() {
        return new ActionOnly(R.id.action_homeOfferScreenNtcFragment_to_homeFragment);
    }

    public static NavigationAction actionMtuzoViewCreditScoreToNavigationMore() {
        return new ActionOnly(R.id.action_mtuzo_view_credit_score_to_navigation_more);
    }
}
