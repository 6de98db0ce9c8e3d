/*
 * Serializable credit score data whose two getters reach through the listing payload to the
 * formatted detail list and the overview.
 */
package com.fenlanix.android.model.creditscoreapplication;

import com.fenlanix.android.model.creditscoredata.CreditScoreDetailFormatted;
import com.fenlanix.android.model.creditscoredata.CreditScoreOverview;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditScoreResponseData implements Serializable {

    public int cr_source = 1;

    public CreditScoreResponseListingData payload;

    /**
     * Walks payload then listinginfo, so both must be set first or a NullPointerException is
     * thrown.
     */
    public ArrayList<CreditScoreDetailFormatted> getCreditScoreDetailFormatted() {
        return payload.listinginfo.mCreditScoreDetailFormattedList;
    }

    public CreditScoreOverview getOverviewData() {
        return payload.listinginfo.items;
    }
}
