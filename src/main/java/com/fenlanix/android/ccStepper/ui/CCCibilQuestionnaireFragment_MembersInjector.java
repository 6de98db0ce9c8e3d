/*
 * Dagger MembersInjector that fills three fields of a CCCibilQuestionnaireFragment. injectMembers
 * calls get on each Provider and hands the result to a static helper that assigns the field
 * directly. Those fields therefore must be visible to this package. The view-model factory here is
 * a ViewModelFactory, not the ViewModelProviderFactory used by several other form fragments in
 * this package.
 */
package com.fenlanix.android.ccStepper.ui;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.UserSessionManager;
import unnamed.ViewModelFactory;

public final class CCCibilQuestionnaireFragment_MembersInjector implements MembersInjector<CCCibilQuestionnaireFragment> {
  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelProvidersFactoryProvider;

  public CCCibilQuestionnaireFragment_MembersInjector(Provider<UserSessionManager> prefsUtilProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    this.prefsUtilProvider = prefsUtilProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Keeps the providers without calling them, so no dependency is created until injectMembers
   * runs.
   */
  public static MembersInjector<CCCibilQuestionnaireFragment> create(
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    return new CCCibilQuestionnaireFragment_MembersInjector(prefsUtilProvider, androidInjectorProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Sets prefsUtil first, then androidInjector, then the factory. Each get call happens at
   * injection time, so scoping decides whether the fragment shares instances.
   */
  @Override
  public void injectMembers(CCCibilQuestionnaireFragment instance) {
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  public static void injectPrefsUtil(CCCibilQuestionnaireFragment instance,
      UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  /**
   * This field is named androidInjector here, while some sibling fragments use
   * dispatchingAndroidInjector, so the helper names differ between injectors.
   */
  public static void injectAndroidInjector(CCCibilQuestionnaireFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectViewModelProvidersFactory(CCCibilQuestionnaireFragment instance,
      ViewModelFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
