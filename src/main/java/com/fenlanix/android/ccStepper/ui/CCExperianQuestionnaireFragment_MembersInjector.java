/*
 * Dagger MembersInjector that fills three fields of a CCExperianQuestionnaireFragment. It has the
 * same shape as the CIBIL questionnaire's injector: injectMembers fetches from each Provider and
 * passes the value to a static helper that assigns the field. The fields must therefore be visible
 * to this package. The factory type here is ViewModelFactory.
 */
package com.fenlanix.android.ccStepper.ui;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.UserSessionManager;
import unnamed.ViewModelFactory;

public final class CCExperianQuestionnaireFragment_MembersInjector implements MembersInjector<CCExperianQuestionnaireFragment> {
  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelProvidersFactoryProvider;

  public CCExperianQuestionnaireFragment_MembersInjector(Provider<UserSessionManager> prefsUtilProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    this.prefsUtilProvider = prefsUtilProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Keeps the providers without calling them, so nothing is built until a fragment is injected.
   */
  public static MembersInjector<CCExperianQuestionnaireFragment> create(
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    return new CCExperianQuestionnaireFragment_MembersInjector(prefsUtilProvider, androidInjectorProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Sets prefsUtil first, then androidInjector, then the view-model factory. The fragment should
   * not read these fields before this call has run.
   */
  @Override
  public void injectMembers(CCExperianQuestionnaireFragment instance) {
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  public static void injectPrefsUtil(CCExperianQuestionnaireFragment instance,
      UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectAndroidInjector(CCExperianQuestionnaireFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  /**
   * Each static helper sets one field and can be called on its own, independent of the providers
   * held by an instance.
   */
  public static void injectViewModelProvidersFactory(CCExperianQuestionnaireFragment instance,
      ViewModelFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
