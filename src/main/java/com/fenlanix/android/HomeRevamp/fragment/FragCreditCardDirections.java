/*
 * Non-instantiable holder of one factory method returning argument-free navigation directions from
 * the home card fragment to the home fragment.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class FragCreditCardDirections {

    private FragCreditCardDirections() {
    }


    public static NavDirections actionHomeCardFragmentToHomeFragment() {
        return new ActionOnlyNavDirections(R.id.action_homeCardFragment_to_homeFragment);
    }
}
