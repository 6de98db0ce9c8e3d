/*
 * Declares an abstract binding that exposes a HomeRenderViewModel as a plain ViewModel.
 */
package com.fenlanix.android.HomeRevamp.di;

import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel;

import androidx.lifecycle.ViewModel;

public abstract class HomeViewModelModule {

    public abstract ViewModel bindHomeRenderViewModel(HomeRenderViewModel homeRenderViewModel);
}
