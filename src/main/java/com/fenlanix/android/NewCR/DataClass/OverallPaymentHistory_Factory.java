/*
 * Dagger Factory for OverallPaymentHistory that keeps a Provider of AllAccountDetails. Each get
 * call fetches a value from the provider and passes it to newInstance, which calls the
 * one-argument constructor, while create only wraps the provider.
 */
package com.fenlanix.android.NewCR.DataClass;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class OverallPaymentHistory_Factory implements Factory<OverallPaymentHistory> {
  private final Provider<AllAccountDetails> allAccountDetailsProvider;

  public OverallPaymentHistory_Factory(Provider<AllAccountDetails> allAccountDetailsProvider) {
    this.allAccountDetailsProvider = allAccountDetailsProvider;
  }

  @Override
  public OverallPaymentHistory get() {
    return newInstance(allAccountDetailsProvider.get());
  }

  public static OverallPaymentHistory_Factory create(
      Provider<AllAccountDetails> allAccountDetailsProvider) {
    return new OverallPaymentHistory_Factory(allAccountDetailsProvider);
  }

  public static OverallPaymentHistory newInstance(AllAccountDetails allAccountDetails) {
    return new OverallPaymentHistory(allAccountDetails);
  }
}
