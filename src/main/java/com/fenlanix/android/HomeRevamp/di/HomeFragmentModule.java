/*
 * Declares one abstract method returning a HomeFragmentKt, marked with the HomeFragScope
 * annotation.
 */
package com.fenlanix.android.HomeRevamp.di;

import com.fenlanix.android.HomeRevamp.fragment.HomeFragmentKt;

public abstract class HomeFragmentModule {

    @HomeFragScope
    public abstract HomeFragmentKt getILGoldEmptyFragment();
}
