/*
 * Serializable holder of one CreditScoreWrapper, which CreditScoreResponseData's getters reach
 * through listinginfo.
 */
package com.fenlanix.android.model.creditscoreapplication;

import com.fenlanix.android.model.creditscoredata.CreditScoreWrapper;

import java.io.Serializable;

public class CreditScoreResponseListingData implements Serializable {


    public CreditScoreWrapper listinginfo;

}
