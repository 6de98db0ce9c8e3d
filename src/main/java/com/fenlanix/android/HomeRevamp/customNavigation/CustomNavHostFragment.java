/*
 * Navigation host fragment that puts CustomNavigator in place of the stock fragment navigator when
 * its nav controller is created.
 */
package com.fenlanix.android.HomeRevamp.customNavigation;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

public class CustomNavHostFragment extends NavHostFragment {

    @Override
    public void onCreateNavController(NavController navController) {
        super.onCreateNavController(navController);
        // Added after super so that this navigator, also named fragment, replaces the one super
        // registered; it adds fragments through the child manager into this fragment's own id.
        navController.getNavigatorProvider().addNavigator(new CustomNavigator(requireContext(), getChildFragmentManager(), getId()));
    }
}
