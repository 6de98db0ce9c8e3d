/*
 * Fragment navigator that keeps visited destinations alive instead of replacing them. Each
 * navigate call detaches the current primary fragment, reattaches the target fragment if one
 * exists under its tag, or else creates and adds it, and then marks the target as primary. No
 * back-stack entry is ever recorded in the fragment manager, so switching back and forth reuses
 * the same fragment instances.
 */
package com.fenlanix.android.HomeRevamp.customNavigation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

/**
 * The name is the same as the stock FragmentNavigator's, which is what lets registering this class
 * take over fragment destinations.
 */
@Navigator.Name(value = "fragment")
public class CustomNavigator extends FragmentNavigator {
    private final Context context;
    private final FragmentManager manager;
    private final int containerId;

    public CustomNavigator(Context context, FragmentManager manager, int containerId) {
        super(context, manager, containerId);
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    @Override
    public NavDestination navigate(Destination destination, Bundle args, NavOptions navOptions, Navigator.Extras navigatorExtras) {


        // The string form of destination.getId() is the fragment tag, so a later visit to the same
        // destination finds the earlier fragment by tag.
        String tag = String.valueOf(destination.getId());

        FragmentTransaction transaction = manager.beginTransaction();
        // The primary navigation fragment is the one on screen. Detaching it keeps it in the
        // manager, so its tag still resolves on a later visit. If none is set, this is the first
        // navigation.
        Fragment fragment = manager.getPrimaryNavigationFragment();
        boolean initialNavigation = false;
        if (fragment != null) {
            transaction.detach(fragment);
        } else {
            initialNavigation = true;
        }

        Fragment newInstance = manager.findFragmentByTag(tag);

        if (newInstance == null) {
            final String className = destination.getClassName();
            try {
                // Built by its public no-argument constructor from the destination's class name.
                newInstance = ((Fragment) Class.forName(className).newInstance());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            transaction.add(containerId, newInstance, tag);
        } else {
            transaction.attach(newInstance);
        }

        // Marking it primary is how the next navigate call finds the fragment to detach.
        transaction.setPrimaryNavigationFragment(newInstance);
        transaction.setReorderingAllowed(true);
        transaction.commit();
        // The destination is returned only on the first navigation. Later switches return null, so
        // the controller's back stack stays unchanged.
        return initialNavigation ? destination : null;
    }
}
