/*
 * Fills the two fields of a VKycFragment: an Android injector and a ViewModelFactory. The
 * providers are stored at construction without checks. injectMembers takes a value from each
 * provider and passes it to the static method that assigns the matching field.
 */
package com.fenlanix.android.ccStepper.ui;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ViewModelFactory;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class VKycFragment_MembersInjector implements MembersInjector<VKycFragment> {
  /**
   * This provider feeds the fragment's field named androidInjector, not dispatchingAndroidInjector
   * as in the other injectors here, so its static method is injectAndroidInjector.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelProvidersFactoryProvider;

  public VKycFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Has the same effect as the constructor, with the result typed as MembersInjector.
   */
  public static MembersInjector<VKycFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    return new VKycFragment_MembersInjector(androidInjectorProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Both get() calls run on every injection. A null Provider passed at construction first fails here.
   */
  @Override
  public void injectMembers(VKycFragment instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  /**
   * Writes the value as given, null included, and replaces any earlier one.
   */
  public static void injectAndroidInjector(VKycFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectViewModelProvidersFactory(VKycFragment instance,
      ViewModelFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
