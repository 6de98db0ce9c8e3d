package com.fenlanix.android.NewCR.DataClass;

import unnamed.q85;
import unnamed.ys1;

public final class OverallPaymentHistory_Factory implements ys1<OverallPaymentHistory> {
  private final q85<AllAccountDetails> allAccountDetailsProvider;

  public OverallPaymentHistory_Factory(q85<AllAccountDetails> allAccountDetailsProvider) {
    this.allAccountDetailsProvider = allAccountDetailsProvider;
  }

  /**
   * Each call takes a new AllAccountDetails from the provider. create builds a new factory each
   * time.
   */
  @Override
  public OverallPaymentHistory get() {
    return newInstance(allAccountDetailsProvider.get());
  }

  public static OverallPaymentHistory_Factory create(
      q85<AllAccountDetails> allAccountDetailsProvider) {
    return new OverallPaymentHistory_Factory(allAccountDetailsProvider);
  }

  public static OverallPaymentHistory newInstance(AllAccountDetails allAccountDetails) {
    return new OverallPaymentHistory(allAccountDetails);
  }
}
