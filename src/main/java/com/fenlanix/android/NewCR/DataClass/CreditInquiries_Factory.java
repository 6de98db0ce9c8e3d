/*
 * Dagger Factory that builds a CreditInquiries from a Provider of the inquiry-detail list. create
 * wraps the provider, and each get call asks the provider for a list and hands it to newInstance,
 * which calls the list constructor.
 */
package com.fenlanix.android.NewCR.DataClass;

import java.util.ArrayList;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class CreditInquiries_Factory implements Factory<CreditInquiries> {
  private final Provider<ArrayList<CreditInquiries.CreditInquiryDetails>>
      inquiryDetailsArrayListProvider;

  public CreditInquiries_Factory(
      Provider<ArrayList<CreditInquiries.CreditInquiryDetails>> inquiryDetailsArrayListProvider) {
    this.inquiryDetailsArrayListProvider = inquiryDetailsArrayListProvider;
  }

  @Override
  public CreditInquiries get() {
    // Builds a new CreditInquiries on every call; whether the list is shared depends on what the
    // provider returns.
    return newInstance(inquiryDetailsArrayListProvider.get());
  }

  public static CreditInquiries_Factory create(
      Provider<ArrayList<CreditInquiries.CreditInquiryDetails>> inquiryDetailsArrayListProvider) {
    return new CreditInquiries_Factory(inquiryDetailsArrayListProvider);
  }

  public static CreditInquiries newInstance(
      ArrayList<CreditInquiries.CreditInquiryDetails> inquiryDetailsArrayList) {
    return new CreditInquiries(inquiryDetailsArrayList);
  }
}
