/*
 * Non-instantiable holder of one factory method returning argument-free navigation directions from
 * the home more fragment to the home fragment.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class FragMoreDirections {

    private FragMoreDirections() {
    }


    public static NavDirections actionHomeMoreFragmentToHomeFragment() {
        return new ActionOnlyNavDirections(R.id.action_homeMoreFragment_to_homeFragment);
    }
}
