package com.fenlanix.android.ccStepper.ui;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ViewModelProviderFactory;
import unnamed.q85;
import unnamed.wq3;

/**
 * Sets only two fields. The injector field here is named androidInjector, so its setter is
 * injectAndroidInjector rather than injectDispatchingAndroidInjector.
 */
public final class VKycFragment_MembersInjector implements wq3<VKycFragment> {
  private final q85<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  public VKycFragment_MembersInjector(
      q85<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  public static wq3<VKycFragment> create(
      q85<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new VKycFragment_MembersInjector(androidInjectorProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Both get() calls run on every injection. A null q85 passed at construction first fails here.
   */
  @Override
  public void injectMembers(VKycFragment instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  public static void injectAndroidInjector(VKycFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectViewModelProvidersFactory(VKycFragment instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
