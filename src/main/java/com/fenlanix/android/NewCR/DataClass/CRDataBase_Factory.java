/*
 * Implements the dagger Factory contract for CRDataBase by holding one Provider for each of its
 * eight constructor arguments. The constructor and create only store the providers, and nothing is
 * fetched until get runs. Each get asks every provider for a value and passes the values to
 * newInstance, which calls the eight-argument CRDataBase constructor. Every call therefore makes a
 * new CRDataBase and never touches the static one from CRDataBase.getInstance.
 */
package com.fenlanix.android.NewCR.DataClass;

import com.fenlanix.android.HomeRevamp.Model.CRUserDetails;

import java.util.ArrayList;
import java.util.HashMap;

import dagger.internal.Factory;
import javax.inject.Provider;

public  final class CRDataBase_Factory implements Factory<CRDataBase> {
    /**
     * The providers are final and set once. This class does not cache what they return, so whether
     * a get call sees new or shared parts depends on the providers.
     */
    private final Provider<CRUserDetails> crUserDetailsProvider;
    private final Provider<CRScoreBannerData> crScoreBannerDataProvider;
    private final Provider<MixedAccountCount> accountCountProvider;
    private final Provider<CreditCardUtilization> cardUtilizationProvider;
    private final Provider<OverallPaymentHistory> overallPaymentHistoryProvider;
    private final Provider<HashMap<String, GraphData>> graphDataListProvider;
    private final Provider<CreditInquiries> creditInquiriesProvider;
    private final Provider<ArrayList<String>> keyArrayProvider;

    /**
     * Stores the providers as given with no null check, so a null provider only fails when get
     * calls it.
     */
    public CRDataBase_Factory(Provider<CRUserDetails> crUserDetailsProvider,
                              Provider<CRScoreBannerData> crScoreBannerDataProvider,
                              Provider<MixedAccountCount> accountCountProvider,
                              Provider<CreditCardUtilization> cardUtilizationProvider,
                              Provider<OverallPaymentHistory> overallPaymentHistoryProvider,
                              Provider<HashMap<String, GraphData>> graphDataListProvider,
                              Provider<CreditInquiries> creditInquiriesProvider,
                              Provider<ArrayList<String>> keyArrayProvider) {
        this.crUserDetailsProvider = crUserDetailsProvider;
        this.crScoreBannerDataProvider = crScoreBannerDataProvider;
        this.accountCountProvider = accountCountProvider;
        this.cardUtilizationProvider = cardUtilizationProvider;
        this.overallPaymentHistoryProvider = overallPaymentHistoryProvider;
        this.graphDataListProvider = graphDataListProvider;
        this.creditInquiriesProvider = creditInquiriesProvider;
        this.keyArrayProvider = keyArrayProvider;
    }

    @Override
    public CRDataBase get() {
        // The providers are called in constructor-argument order, from user details through to the
        // key list. If one throws, get stops before any CRDataBase is built.
        return newInstance(crUserDetailsProvider.get(),
                crScoreBannerDataProvider.get(),
                accountCountProvider.get(),
                cardUtilizationProvider.get(),
                overallPaymentHistoryProvider.get(),
                graphDataListProvider.get(),
                creditInquiriesProvider.get(),
                keyArrayProvider.get());
    }

    /**
     * Unlike the no-argument factories, create builds a new factory on each call, because each
     * caller supplies its own providers.
     */
    public static CRDataBase_Factory create(Provider<CRUserDetails> crUserDetailsProvider,
                                            Provider<CRScoreBannerData> crScoreBannerDataProvider,
                                            Provider<MixedAccountCount> accountCountProvider,
                                            Provider<CreditCardUtilization> cardUtilizationProvider,
                                            Provider<OverallPaymentHistory> overallPaymentHistoryProvider,
                                            Provider<HashMap<String, GraphData>> graphDataListProvider,
                                            Provider<CreditInquiries> creditInquiriesProvider,
                                            Provider<ArrayList<String>> keyArrayProvider) {
        return new CRDataBase_Factory(crUserDetailsProvider,
                crScoreBannerDataProvider, accountCountProvider,
                cardUtilizationProvider,
                overallPaymentHistoryProvider, graphDataListProvider,
                creditInquiriesProvider,
                keyArrayProvider);
    }

    /**
     * Static and free of providers, so a CRDataBase can be built directly from ready values. The
     * arguments go unchanged and in the same order to the CRDataBase constructor.
     */
    public static CRDataBase newInstance(CRUserDetails crUserDetails, CRScoreBannerData crScoreBannerData,
                                         MixedAccountCount accountCount, CreditCardUtilization cardUtilization,
                                         OverallPaymentHistory overallPaymentHistory,
                                         HashMap<String, GraphData> graphDataList,
                                         CreditInquiries creditInquiries, ArrayList<String> keyArray) {
        return new CRDataBase(crUserDetails,
                crScoreBannerData,
                accountCount, cardUtilization,
                overallPaymentHistory, graphDataList,
                creditInquiries, keyArray);
    }
}
