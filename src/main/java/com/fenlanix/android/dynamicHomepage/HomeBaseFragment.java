/*
 * An abstract fragment base that obliges each subclass to implement refreshwidget.
 */
package com.fenlanix.android.dynamicHomepage;

import com.fenlanix.android.base.BaseFragment;

public abstract class HomeBaseFragment extends BaseFragment {
    public abstract void refreshwidget();
}
