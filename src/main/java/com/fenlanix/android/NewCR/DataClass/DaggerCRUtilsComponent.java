/*
 * Implements CRUtilsComponent: the Builder returned by factory null-checks the three collections
 * and stores them, and getCrDatabase then assembles a CRDataBase from fresh objects plus those
 * stored collections. The component holds no other state, so every getCrDatabase call yields new
 * instances of the non-collection parts while the map and lists are the same references each time.
 */
package com.fenlanix.android.NewCR.DataClass;

import com.fenlanix.android.HomeRevamp.Model.CRUserDetails;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CreditReportLoader;
import dagger.internal.Preconditions;

public final class DaggerCRUtilsComponent implements CRUtilsComponent {
  private final HashMap<String, GraphData> graphDataList;
  private final ArrayList<CreditInquiries.CreditInquiryDetails> inquiryList;
  private final ArrayList<String> keyArray;

  private DaggerCRUtilsComponent(
      HashMap<String, GraphData> graphDataList,
      ArrayList<String> keyArray,
      ArrayList<CreditInquiries.CreditInquiryDetails> inquiryList) {
    this.graphDataList = graphDataList;
    this.inquiryList = inquiryList;
    this.keyArray = keyArray;
  }

  public static CRUtilsComponent.Factory factory() {
    return new Builder();
  }

  private CreditInquiries getCreditInquiries() {
    // Wraps the stored list directly, so every CreditInquiries built here shares one list with all
    // the others.
    return new CreditInquiries(inquiryList);
  }

  private OverallPaymentHistory getOverallPaymentHistory() {
    return new OverallPaymentHistory(new AllAccountDetails());
  }

  @Override
  public CRDataBase getCrDatabase() {
    return new CRDataBase(
        new CRUserDetails(),
        new CRScoreBannerData(),
        new MixedAccountCount(),
        new CreditCardUtilization(),
        getOverallPaymentHistory(),
        graphDataList,
        getCreditInquiries(),
        keyArray);
  }

  @Override
  public void inject(CreditReportLoader activity) {}

  public static final class Builder implements CRUtilsComponent.Factory {
    @Override
    public CRUtilsComponent create(
        HashMap<String, GraphData> graphDataList,
        ArrayList<String> keyArray,
        ArrayList<CreditInquiries.CreditInquiryDetails> inquiryList) {
      // Each argument goes through Preconditions.checkNotNull before the component is built.
      Preconditions.checkNotNull(graphDataList);
      Preconditions.checkNotNull(keyArray);
      Preconditions.checkNotNull(inquiryList);
      // Reached only when all three arguments are non-null, since checkNotNull throws
      // NullPointerException otherwise.
      return new DaggerCRUtilsComponent(graphDataList, keyArray, inquiryList);
    }
  }
}
