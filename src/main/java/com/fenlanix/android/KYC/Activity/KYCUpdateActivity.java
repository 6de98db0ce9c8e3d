/*
 * Runs the Aadhar KYC flow as a series of fragments in R.id.container_view, driven by
 * onFormComplete callbacks keyed by form id. It starts with an OKYC landing fragment when nbfcName
 * is "nbfcFlow", otherwise with FragKYCUpdate. Form 12 success stores the verification response
 * and opens a web view, and form 13 success starts a delayed status fetch whose reply arrives in
 * onRequestSuccess. Form 14 success broadcasts a home refresh, records the verification and
 * finishes with RESULT_OK. aadharResponse is shared state: form 12 must set it before
 * fetchAadharStatus reads its requestId.
 */
package com.fenlanix.android.KYC.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fenlanix.android.KYC.Fragments.FragAadharCompFail;
import com.fenlanix.android.KYC.Fragments.FragAadharCompletion;
import com.fenlanix.android.KYC.Fragments.FragKYCUpdate;
import com.fenlanix.android.KYC.Fragments.FragKYCWebView;
import com.fenlanix.android.KYC.ResponseModel.AadharVerFetchResponse;
import com.fenlanix.android.KYC.ResponseModel.AadharVerificationResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.creditVidya.frags.FragOKycLanding;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.views.FenlaNixProgressBarV2;

import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.BroadcastManagerHelper;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.UserSessionManager;

public class KYCUpdateActivity extends BaseApiActivity {

    public Fragment currentFragment;
    /**
     * Set only on form 12 success. fetchAadharStatus later reads requestId from it.
     */
    public AadharVerificationResponse aadharResponse;
    /**
     * Created per status fetch and dismissed on success, error, no network or exception.
     */
    public FenlaNixProgressBarV2 progressBar;
    public String nbfcName, nbfcId,extraValue;
    /**
     * The request code that onActivityResult matches to show the upload confirmation.
     */
    public int aadharRequestCode = 8;
    /**
     * Holds the delayed status request so that onDestroy can cancel it.
     */
    private final Handler statusHandler = new Handler();

    @Override
    public void initialization() {
        super.initialization();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 8 changes the screen. Any other result leaves the
        // current fragment in place.
        if (requestCode == aadharRequestCode && resultCode == RESULT_OK) {
            currentFragment = new FragAadharCompletion();
            ((FragAadharCompletion) currentFragment).setTexts("Uploaded", "Your Aadhar has been successfully uploaded.");
            loadFragment(currentFragment, false, true, R.id.container_view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyc_activity_base_ui);
        initialization();
        // Each extra is read only when present, and the id and extra value also only when
        // non-empty, so fields that are missing stay null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("nbfcName")) {
            nbfcName = getIntent().getStringExtra("nbfcName");
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("nbfcID")
                && !TextUtils.isEmpty(getIntent().getStringExtra("nbfcID"))) {
            nbfcId = getIntent().getStringExtra("nbfcID");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(ApiConstants.EXTRA_VALUE_KEY)
                && !TextUtils.isEmpty(getIntent().getStringExtra(ApiConstants.EXTRA_VALUE_KEY))) {
            extraValue = getIntent().getStringExtra(ApiConstants.EXTRA_VALUE_KEY);
        }
        // The "nbfcFlow" check ignores case. Only this branch passes the intent extras on to the
        // first fragment.
        if (nbfcName != null && nbfcName.equalsIgnoreCase("nbfcFlow")) {
            currentFragment = new FragOKycLanding();
            currentFragment.setArguments(getIntent().getExtras());
            loadFragment(currentFragment, true, false, R.id.container_view);
        } else {
            currentFragment = new FragKYCUpdate() ;
            loadFragment(currentFragment, true, false, R.id.container_view);
        }
    }


    @Override
    public void onFormComplete(int formId, String action, BaseResponse response) {
        switch (formId) {
            case 12: {
                // Action strings are matched exactly here, unlike case 14, which ignores case. Any
                // action other than "Success" or "Fail" leaves the screen unchanged.
                if (action.equals("Success")) {
                    currentFragment = new FragKYCWebView();
                    aadharResponse = (AadharVerificationResponse) response;
                    currentFragment.setArguments(getIntent().getExtras());
                    String callBackURL = aadharResponse.getData().callbackURL;
                    // A callback such as ".../response/test" becomes ".../response". replace
                    // removes every "/test" in the URL, not just the last one.
                    if (callBackURL.contains("/response/test")) {
                        callBackURL = callBackURL.replace("/test", "");
                    }

                    ((FragKYCWebView) currentFragment).setData(aadharResponse.getData().startURL, callBackURL, 13, "OKycWebView");
                    loadFragment(currentFragment, false, true, R.id.container_view);
                } else if (action.equals("Fail")) {
                    currentFragment = new FragAadharCompFail();
                    currentFragment.setArguments(getIntent().getExtras());
                    loadFragment(currentFragment, false, true, R.id.container_view);
                }
                break;
            }
            case 13: {
                if (action.equals("Success")) {
                    // Only success triggers the status fetch. Other actions from the web view are
                    // ignored here.
                    fetchAadharStatus();
                }
                break;
            }
            case 14: {
                if (action.equalsIgnoreCase("Success")) {
                    // The "homerefreshui" broadcast goes out before the session flag is set and
                    // the activity finishes.
                    Intent homeRefreshActivity = new Intent("homerefreshui");
                    BroadcastManagerHelper.getInstance(KYCUpdateActivity.this).sendBroadcast(homeRefreshActivity);
                    UserSessionManager.getInstance(KYCUpdateActivity.this).setOkycAadhaarVerified(true);
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else if (action.equalsIgnoreCase("Fail")) {
                    // On failure the flow returns to the same starting fragment that onCreate
                    // picked.
                    if (nbfcName != null && nbfcName.equalsIgnoreCase("nbfcFlow")) {
                        currentFragment = new FragOKycLanding();
                        currentFragment.setArguments(getIntent().getExtras());
                        loadFragment(currentFragment, true, false, R.id.container_view);
                    } else {
                        currentFragment = new FragKYCUpdate();
                        loadFragment(currentFragment, false, false, R.id.container_view);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending delayed status fetch so that it does not fire after the activity is
        // gone.
        statusHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onError(BaseResponse baseResponse) {
        super.onError(baseResponse);
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }


    @Override
    public void onRequestSuccess(BaseResponse baseResponse) {
        // Only status-fetch responses change the screen, but the progress bar below is dismissed
        // for any response.
        if (baseResponse instanceof AadharVerFetchResponse) {
            final AadharVerFetchResponse response = (AadharVerFetchResponse) baseResponse;
            // A null status or anything other than "success" (ignoring case) shows the failure
            // fragment.
            if (response.getData().status != null && response.getData().status.equalsIgnoreCase("success")) {
                // In the NBFC flow the caller gets RESULT_OK instead of a completion screen.
                if (!TextUtils.isEmpty(nbfcName) && nbfcName.equalsIgnoreCase("nbfcFlow")) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    currentFragment = new FragAadharCompletion();
                    ((FragAadharCompletion) currentFragment).setTexts("Verified", "Your Aadhar has been successfully Verified.");
                    loadFragment(currentFragment, false, true, R.id.container_view);
                }
            } else {
                currentFragment = new FragAadharCompFail();
                loadFragment(currentFragment, false, true, R.id.container_view);
            }
        }
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    public void fetchAadharStatus() {
        // NBFC ids 67 and 69 return right away without fetching the status
        if (!TextUtils.isEmpty(nbfcId)&& (nbfcId.equalsIgnoreCase("67")|| nbfcId.equalsIgnoreCase("69"))){
            setResult(RESULT_OK, getIntent());
            finish();
        }else {
            // The progress bar stays up through the 10 second wait until onRequestSuccess or
            // onError dismisses it.
            progressBar = new FenlaNixProgressBarV2(this, false);
            progressBar.show();
            try {
                final String requestTag = ApiConstants.AADHAR_FETCH_URL;
                final JSONObject jsonObject = new JSONObject();
                // The request body holds only the requestId from the form 12 response.
                jsonObject.put(ApiConstants.REQUEST_ID_KEY, aadharResponse.getData().requestId);
                // Network availability is checked once, before the delay. Without a network
                // nothing is posted.
                if (NetworkUtils2.isNetworkAvailable(this)) {
                    // Fetch the status after a 10 second delay
                    statusHandler.postDelayed(() -> requestAadharFetch(jsonObject, requestTag), 10000);
                } else {
                    AppUtils.showNoNetworkAlert(this);
                    progressBar.dismiss();
                }
            } catch (Exception e) {
                // A failure while building the request is logged and the progress bar is
                // dismissed, so the spinner does not stay on screen.
                Logger3.logException(e);
                progressBar.dismiss();
            }
        }
    }

    public final void requestAadharFetch(final JSONObject jsonObject, final String requestTag) {
        // The response is parsed as AadharVerFetchResponse, the type that onRequestSuccess checks
        // for.
        hitApiRequestNoHeader("AadharFetch", jsonObject, requestTag, AadharVerFetchResponse.class);
    }


}
