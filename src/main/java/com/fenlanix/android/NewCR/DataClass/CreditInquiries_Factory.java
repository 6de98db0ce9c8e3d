package com.fenlanix.android.NewCR.DataClass;

import java.util.ArrayList;

import unnamed.q85;
import unnamed.ys1;

public final class CreditInquiries_Factory implements ys1<CreditInquiries> {
  private final q85<ArrayList<CreditInquiries.CreditInquiryDetails>>
      inquiryDetailsArrayListProvider;

  public CreditInquiries_Factory(
      q85<ArrayList<CreditInquiries.CreditInquiryDetails>> inquiryDetailsArrayListProvider) {
    this.inquiryDetailsArrayListProvider = inquiryDetailsArrayListProvider;
  }

  /**
   * Each call asks the provider for a list and wraps it in a new CreditInquiries.
   */
  @Override
  public CreditInquiries get() {
    return newInstance(inquiryDetailsArrayListProvider.get());
  }

  public static CreditInquiries_Factory create(
      q85<ArrayList<CreditInquiries.CreditInquiryDetails>> inquiryDetailsArrayListProvider) {
    return new CreditInquiries_Factory(inquiryDetailsArrayListProvider);
  }

  /**
   * Builds an instance directly from a list, with no provider.
   */
  public static CreditInquiries newInstance(
      ArrayList<CreditInquiries.CreditInquiryDetails> inquiryDetailsArrayList) {
    return new CreditInquiries(inquiryDetailsArrayList);
  }
}
