/*
 * Hosts the FragCCProductHighlightCS screen and routes the user onward once the flow reports back.
 * onCreate sets the layout, tracks the screen and hands the launching intent to onNewIntent.
 * onNewIntent copies the offer id, the offer JSON, rehit, the tracking source and the redirection
 * URL into fields, then calls initialization. initialization turns those fields and selected
 * intent extras into the fragment's argument bundle, so the fields must be filled first. When the
 * flow finishes through onFormComplete, the activity either starts CCStepperActivity or returns
 * the response JSON to its caller, and it finishes in both cases.
 */
package com.fenlanix.android.OldCC;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.ccStepper.CCStepperActivity;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.CCIncompleteResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse;

import unnamed.Analytics;
import unnamed.BaseApiActivity;
import unnamed.AppUtils;
import unnamed.ApiConstants;

@SuppressWarnings("deprecation")
public class CCProductHighlighActivity extends BaseApiActivity {

    public Toolbar toolbar;

    /**
     * Parsed from the offer_desc_key JSON in onNewIntent; stays null when that extra is absent.
     */
    public CCShortFormResponse.OfferObject offerItem;
    public String offerId = "";
    /**
     * Defaults to "0" and is overwritten only when the intent carries a rehit extra.
     */
    public String rehit = "0";
    public String trackingSource = "";
    /**
     * Empty by default; initialization forwards it only when it is non-empty.
     */
    public String redirectionUrl = "";

    @Override
    public String getScreenName() {
        return "CCProductHighlighActivity";
    }

    @Override
    public void initialization() {
        super.initialization();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);
        Fragment fragment = null;
        Bundle bundle = new Bundle();

        fragment = new FragCCProductHighlightCS();
        // With an isApplied extra, the launching extras are forwarded as they are, so offer_item,
        // rehit and the tracking source from the fields are not added. Otherwise a fresh bundle is
        // built from the fields.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isApplied")) {
            bundle = getIntent().getExtras();

        } else {
            bundle.putSerializable("offer_item", offerItem);
            bundle.putString("rehit", rehit);
            bundle.putString("offer_id", offerId);
            bundle.putString(ApiConstants.TRACKING_SOURCE, trackingSource);
        }

        if (!redirectionUrl.isEmpty()) {
            bundle.putString("redirectionUrl", redirectionUrl);
        }
        if (getIntent().hasExtra("offerGroupId")) {
            bundle.putString("offerGroupId", getIntent().getExtras().getString("offerGroupId"));
        }
        // A crossSell extra sets product to "cc" and replaces offer_id with the intent's own
        // value, on both the isApplied path and the fresh-bundle path.
        if (getIntent().hasExtra("crossSell")) {
            bundle.putSerializable("product", "cc");
            bundle.putSerializable("offer_id", getIntent().getExtras().getString("offer_id"));
        }
        if (getIntent().hasExtra("from")) {
            bundle.putString("from", getIntent().getStringExtra("from"));
        }
        // Set last in every case, so any value under the URL key from the intent is replaced by
        // the CC endpoint.
        bundle.putCharSequence(URL, ApiConstants.CC_URL);
        fragment.setArguments(bundle);

        loadFragment(fragment, false, false, R.id.container_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_ui);
        Analytics.trackScreen(this, getScreenName());

        // Read the launching intent and prepare the ui
        onNewIntent(getIntent());
    }

    /**
     * Chooses the next screen from the response type and the product eligibility flag. Every
     * branch ends by setting RESULT_OK and finishing this activity.
     */
    @Override
    public void onFormComplete(int result, String data, BaseResponse response) {

        if (response instanceof CCIncompleteResponse) {

            CCIncompleteResponse ccIncompleteResponse = (CCIncompleteResponse) response;
            // A missing data block counts as flag "1" and takes the stepper path. For example,
            // data null gives "1" and opens the stepper, while a flag of "0" or an empty flag
            // leads to the branch that returns the JSON.
            String productFlag = ccIncompleteResponse.data == null ? "1" : ccIncompleteResponse.data.productEligibilityFlag;
            if (!TextUtils.isEmpty(productFlag) && productFlag.equals("1")) {
                Intent intent = new Intent(CCProductHighlighActivity.this, CCStepperActivity.class);
                // Reads offer_desc_key from the launching extras, which must be non-null here.
                intent.putExtra("offer_desc_key", getIntent().getExtras().getString("offer_desc_key"));
                intent.putExtra("offer_id", offerId);
                // result picks the utm_source tag: RESULT_OK uses "CCWidget", and any other value
                // uses "Crossell" and also sets application_type to 3.
                if (result == RESULT_OK) {
                    intent.putExtra("utm_source", AppUtils.appendXsell(this, "CCWidget"));
                } else {
                    intent.putExtra("utm_source", AppUtils.appendXsell(this, "Crossell"));
                    intent.putExtra("application_type", 3);
                }
                intent.putExtra(ApiConstants.TRACKING_SOURCE, trackingSource);
                if (getIntent().hasExtra("crossSell")) {
                    intent.putExtra("crossSell", "crossSell");
                    if (ccIncompleteResponse.data != null) {
                        // Lead id and PAN come from the first card_details entry, so that list
                        // must hold at least one element whenever data is present.
                        intent.putExtra(ApiConstants.LEAD_UNIQUE_ID, ccIncompleteResponse.data.card_details.get(0).lead_unique_id);
                        intent.putExtra(ApiConstants.PAN_NUMBER, ccIncompleteResponse.data.card_details.get(0).pan_number);
                    }
                }
                if (getIntent().hasExtra("offerGroupId")) {
                    intent.putExtra("offerGroupId", getIntent().getExtras().getString("offerGroupId"));
                }
                startActivity(intent);
                // The caller receives RESULT_OK with an empty intent, because the next step is the
                // stepper started above.
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                // Not eligible: the whole response is serialized to JSON under responseDataList,
                // together with the offer id, and handed back to the caller instead of opening the
                // stepper.
                Intent intent = new Intent();
                Gson gson = new Gson();
                String list = gson.toJson(ccIncompleteResponse);
                intent.putExtra("responseDataList", list);
                intent.putExtra("offer_id", offerId);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // Any other response type opens the stepper directly, without the tracking source or
            // the crossSell lead extras that the eligible branch adds.
            Intent intent = new Intent(CCProductHighlighActivity.this, CCStepperActivity.class);
            intent.putExtra("offer_desc_key", getIntent().getExtras().getString("offer_desc_key"));
            intent.putExtra("offer_id", offerId);
            if (result == RESULT_OK) {
                intent.putExtra("utm_source", AppUtils.appendXsell(this, "CCWidget"));
            } else {
                intent.putExtra("utm_source", AppUtils.appendXsell(this, "Crossell"));
                intent.putExtra("application_type", 3);
            }
            if (getIntent().hasExtra("offerGroupId")) {
                intent.putExtra("offerGroupId", getIntent().getExtras().getString("offerGroupId"));
            }
            startActivity(intent);
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }


    /**
     * Runs from onCreate and again whenever Android delivers a new intent to this instance. Each
     * run refreshes only the fields whose keys are present, keeps earlier values for missing keys,
     * and rebuilds the fragment through initialization.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        if (bundle != null && bundle.containsKey("offer_id")) {
            offerId = bundle.getString("offer_id");
        }

        if (bundle != null && bundle.containsKey("offer_desc_key")) {
            Gson gson = new Gson();
            // The offer arrives as a JSON string and is parsed into
            // CCShortFormResponse.OfferObject.
            offerItem = gson.fromJson(bundle.getString("offer_desc_key"),
                    CCShortFormResponse.OfferObject.class);
        }

        if (bundle != null && bundle.containsKey("rehit")) {
            rehit = bundle.getString("rehit");
        }
        if (bundle != null && bundle.containsKey(ApiConstants.TRACKING_SOURCE)) {
            trackingSource = bundle.getString(ApiConstants.TRACKING_SOURCE);
        }

        if (bundle != null && bundle.containsKey("redirectionUrl")) {
            redirectionUrl = bundle.getString("redirectionUrl");
        }
        initialization();
        // Hidden after initialization, because initialization installs the toolbar as the action
        // bar.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }
}
