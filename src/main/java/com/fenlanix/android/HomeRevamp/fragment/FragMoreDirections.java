package com.fenlanix.android.HomeRevamp.fragment;

import com.fenlanix.android.R;

import unnamed.ActionOnly;
import unnamed.NavigationAction;

/**
 * Navigation action from the "more" screen back to home.
 */
public class FragMoreDirections {

    private FragMoreDirections() {
    }


    public static NavigationAction actionHomeMoreFragmentToHomeFragment() {
        return new ActionOnly(R.id.action_homeMoreFragment_to_homeFragment);
    }
}
