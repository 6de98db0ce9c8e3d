/*
 * Holds the parts of one loaded credit report in memory: user details, score banner, account
 * counts, card utilisation, payment history, graph data keyed by string with a key list, and
 * inquiries. getInstance keeps one lazily built static copy made with the empty constructor, so
 * each of its fields is null until its setter runs. removeInstance drops that copy, so the next
 * getInstance starts blank. The eight-argument constructor, which CRDataBase_Factory uses, fills
 * every field at once and gives an object separate from the static one.
 */
package com.fenlanix.android.NewCR.DataClass;

import com.fenlanix.android.HomeRevamp.Model.CRUserDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class CRDataBase {
    private static CRDataBase crDataBaseInstance;

    private CRUserDetails crUserDetails;
    private CRScoreBannerData crScoreBannerData;
    private MixedAccountCount accountCount;
    private CreditCardUtilization cardUtilization;
    private OverallPaymentHistory overallPaymentHistory;
    /**
     * graphDataList and keyArray are set independently, and nothing here checks that each key in
     * keyArray exists in the map.
     */
    private HashMap<String, GraphData> graphDataList;
    private CreditInquiries creditInquiries;
    private ArrayList<String> keyArray;

    public CRDataBase() {
    }

    /**
     * Creates the shared object on the first call and returns that same object on every later call
     * until removeInstance runs.
     */
    public static CRDataBase getInstance() { // get Instance of Object
        if (crDataBaseInstance == null) {
            crDataBaseInstance = new CRDataBase();
        }
        return crDataBaseInstance;
    }


    public static void removeInstance() { // Remove Object Instance
        // Only the static reference is cleared. A caller that still holds the old object keeps
        // using it and its data.
        crDataBaseInstance = null;
    }

    public MixedAccountCount getAccountCount() {
        return accountCount;
    }

    public CreditCardUtilization getCardUtilization() {
        return cardUtilization;
    }

    public CRScoreBannerData getCrScoreBannerData() {
        return crScoreBannerData;
    }

    public CRUserDetails getCrUserDetails() {
        return crUserDetails;
    }

    public CreditInquiries getCreditInquiries() {
        return creditInquiries;
    }

    public HashMap<String, GraphData> getGraphDataList() {
        return graphDataList;
    }

    public ArrayList<String> getKeyArray() {
        return keyArray;
    }

    public OverallPaymentHistory getOverallPaymentHistory() {
        return overallPaymentHistory;
    }

    public void setAccountCount(MixedAccountCount accountCount) {
        this.accountCount = accountCount;
    }

    public void setCardUtilization(CreditCardUtilization cardUtilization) {
        this.cardUtilization = cardUtilization;
    }

    public void setCrScoreBannerData(CRScoreBannerData crScoreBannerData) {
        this.crScoreBannerData = crScoreBannerData;
    }

    public void setCrUserDetails(CRUserDetails crUserDetails) {
        this.crUserDetails = crUserDetails;
    }

    public void setCreditInquiries(CreditInquiries creditInquiries) {
        this.creditInquiries = creditInquiries;
    }

    public void setGraphDataList(HashMap<String, GraphData> graphDataList) {
        this.graphDataList = graphDataList;
    }

    public void setKeyArray(ArrayList<String> keyArray) {
        this.keyArray = keyArray;
    }

    public void setOverallPaymentHistory(OverallPaymentHistory overallPaymentHistory) {
        this.overallPaymentHistory = overallPaymentHistory;
    }

    /**
     * Stores the arguments as given, including nulls. The map and list are kept by reference, so
     * later changes the caller makes to them show up here.
     */
    public CRDataBase(CRUserDetails crUserDetails, CRScoreBannerData crScoreBannerData, MixedAccountCount accountCount,
                      CreditCardUtilization cardUtilization, OverallPaymentHistory overallPaymentHistory,
                      HashMap<String, GraphData> graphDataList, CreditInquiries creditInquiries, ArrayList<String> keyArray) {
        this.crUserDetails = crUserDetails;
        this.crScoreBannerData = crScoreBannerData;
        this.accountCount = accountCount;
        this.cardUtilization = cardUtilization;
        this.overallPaymentHistory = overallPaymentHistory;
        this.graphDataList = graphDataList;
        this.creditInquiries = creditInquiries;
        this.keyArray = keyArray;
    }
}
