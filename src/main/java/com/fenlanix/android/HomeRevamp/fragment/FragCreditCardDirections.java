package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import unnamed.ActionOnly;
import unnamed.NavigationAction;

/**
 * Navigation actions out of the credit-card home screen; none carry arguments.
 */
public class FragCreditCardDirections {

    private FragCreditCardDirections() {
    }


    public static NavigationAction actionHomeCardFragmentToHomeFragment() {
        return new ActionOnly(R.id.action_homeCardFragment_to_homeFragment);
    }
}
