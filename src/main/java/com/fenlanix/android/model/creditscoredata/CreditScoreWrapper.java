/*
 * Top-level credit report as read from JSON: user details, overview figures, score values,
 * per-account details, enquiry applications, score history and one optional offer.
 * getCreditScoreDetailFormatted turns the flat account list into groups by account type and caches
 * them, so the work runs once per instance. Because it sorts second_item and rewrites account
 * types inside it, getAllCreditDetails returns the changed data after that call. getFifth_item
 * converts the stored offer into the card short-form offer shape on every call.
 */
package com.fenlanix.android.model.creditscoredata;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.model.offers.Version2.OfferDataItemV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppUtils;

public class CreditScoreWrapper implements Serializable {

    /**
     * Gson writes this as "UserDetails" and also accepts "userDetails" when reading.
     */
    @SerializedName(alternate = "userDetails", value = "UserDetails")
    public UserDetails UserDetails;
    public CreditScoreValues fourth_item;
    public CreditScoreOverview items;
    public ArrayList<CreditScoreDetail> second_item = new ArrayList<>();
    /**
     * Cache for getCreditScoreDetailFormatted; null means not built yet, and because the field is
     * public, setting it back to null forces a rebuild from the current account list.
     */
    public ArrayList<CreditScoreDetailFormatted> mCreditScoreDetailFormattedList = null;
    public ArrayList<CapsApplicationDetail> capsApplicationDetails;
    String totalrecords;
    String totalrowscount;
    private OfferDataItemV2 fifth_item;
    private ArrayList<CRScoreHistory> five_item;

    public ArrayList<CreditScoreDetail> getAllCreditDetails() {
        return second_item;
    }

    public ArrayList<CreditScoreDetailFormatted> getCreditScoreDetailFormatted() {


        if (mCreditScoreDetailFormattedList != null) {
            return mCreditScoreDetailFormattedList;
        } else {
            mCreditScoreDetailFormattedList = new ArrayList<>();
            ArrayList<CreditScoreDetail> sortedAccountList = getAllCreditDetails();
            // Sorts second_item itself in place by numeric account type; Collections.sort is
            // stable, so accounts of the same type keep their input order.
            Collections.sort(sortedAccountList);
            for (CreditScoreDetail detailItem : sortedAccountList) {
                try {
                    // Any type outside 1, 2, 5, 6, 8 and 10, or one whose parse throws, is
                    // rewritten to "0" in the account object itself; this happens after sorting,
                    // so e.g. sorted types 1, 3, 5, 7 become 1, 0, 5, 0.
                    int accountType = AppUtils.parseIntSafeAlt(detailItem.account_type);
                    switch (accountType) {
                        /* Only these account types are kept as they are;
                        * every other type is grouped under type 0.
                        * */
                        case 1:
                        case 2:
                        case 5:
                        case 6:
                        case 8:
                        case 10: {
                            break;
                        }
                        default: {
                            detailItem.account_type = "0";
                        }
                    }

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    detailItem.account_type = "0";
                }
            }


            CreditScoreDetailFormatted creditScoreDetailFormatted = null;
            // The "-1" start value lets the first usable account open the first group; grouping
            // compares type strings, so only adjacent accounts with equal strings share a group,
            // and the example above yields four groups: 1, 0, 5, 0.
            String accountTypePrevious = "-1";

            for (CreditScoreDetail detailItem : sortedAccountList) {
                // Accounts with a null or empty type are left out of every group, as are those
                // whose type fails to parse.
                if (TextUtils.isEmpty(detailItem.account_type))
                    continue;
                try {
                    AppUtils.parseIntSafeAlt(detailItem.account_type);
                } catch (NumberFormatException e) {
                    continue;
                }
                if (accountTypePrevious.equals(detailItem.account_type)) {
                    creditScoreDetailFormatted.addCreditScoreDetail(detailItem);
                } else {
                    if (creditScoreDetailFormatted != null) {
                        mCreditScoreDetailFormattedList.add(creditScoreDetailFormatted);
                    }
                    creditScoreDetailFormatted = new CreditScoreDetailFormatted();
                    creditScoreDetailFormatted.addCreditScoreDetail(detailItem);
                    accountTypePrevious = detailItem.account_type;
                }
            }
            // Adds the last open group; with no usable accounts the result is an empty list, not
            // null.
            if (creditScoreDetailFormatted != null) {
                mCreditScoreDetailFormattedList.add(creditScoreDetailFormatted);
            }

        }
        return mCreditScoreDetailFormattedList;
    }

    public CreditScoreValues getCreditScoreValues() {
        return fourth_item;
    }

    /**
     * Returns null when no offer was supplied; otherwise it builds a new OfferObject on each call,
     * which as an inner class needs an enclosing CCShortFormResponse instance.
     */
    public CCShortFormResponse.OfferObject getFifth_item() {

        if (fifth_item != null) {

            CCShortFormResponse cc = new CCShortFormResponse();
            CCShortFormResponse.OfferObject mobj = cc.new OfferObject();

            // Appending "" turns the returned value into its string form, or "null" for a null
            // reference.
            mobj.offer_consumed = fifth_item.getOffer_consumed() + "";
            mobj.ofName = fifth_item.getOffer_name();
            mobj.FYrFee = fifth_item.getFirst_year_fee();
            mobj.ofDesc = fifth_item.getOffer_description();
            mobj.ofId = fifth_item.getOffer_id();
            mobj.thumbImg = fifth_item.getThumbUrl();
            mobj.ofImg = fifth_item.getOfferBannerUrl();
            ArrayList<String> mLists = new ArrayList<>();
            if (!TextUtils.isEmpty(fifth_item.getOffer_line1()))
                mLists.add(fifth_item.getOffer_line1());
            if (!TextUtils.isEmpty(fifth_item.getOffer_line2()))
                mLists.add(fifth_item.getOffer_line2());
            if (!TextUtils.isEmpty(fifth_item.getOffer_line3()))
                mLists.add(fifth_item.getOffer_line3());
            if (!TextUtils.isEmpty(fifth_item.getOffer_line4()))
                mLists.add(fifth_item.getOffer_line4());
            if (!TextUtils.isEmpty(fifth_item.getOffer_line5()))
                mLists.add(fifth_item.getOffer_line5());
            if (!TextUtils.isEmpty(fifth_item.getOffer_line6()))
                mLists.add(fifth_item.getOffer_line6());
            if (!TextUtils.isEmpty(fifth_item.getOffer_line7()))
                mLists.add(fifth_item.getOffer_line7());
            mobj.pLines = mLists;
            mobj.rating = fifth_item.getOffer_rating();
            mobj.ofGrpId = fifth_item.getOfGrpId();


            return mobj;
        }
        return null;

    }

    /**
     * Score history list, with no default, so null when the data had none.
     */
    public ArrayList<CRScoreHistory> getFive_item() {
        return five_item;
    }

    public CreditScoreOverview getOverviewData() {
        return items;
    }


}
