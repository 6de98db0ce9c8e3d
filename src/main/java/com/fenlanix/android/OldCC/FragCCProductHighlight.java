/*
 * Shows a credit card offer's highlight page in a WebView and, from the apply button, records the
 * chosen offer and sends a lead capture request. Arguments supply the offer object, its list
 * position and a fallback offer id, and the offer id is appended to the highlight base URL. The
 * apply path runs saveData, which writes the offer into the activity's shared request map, and
 * then sendLeadCapture. Its success arrives in onRequestSuccess, which posts a follow-up request
 * and reports completion to the hosting activity. The action bar is hidden in onStart and shown
 * again on close and in onDestroy.
 */
package com.fenlanix.android.OldCC;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.LollipopFixedWebView;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse.OfferObject;
import com.fenlanix.android.model.cc.LeadCapture;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiConstants;
import unnamed.BaseApiActivity;
import unnamed.BaseApiActivity;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.UserSessionManager;

public class FragCCProductHighlight extends BaseFragment {

    public TVRobotoMediam applyButton;
    public LollipopFixedWebView webView;
    public ImageView closeButton;
    public OfferObject offerItem;
    public String position;
    /**
     * Stays empty when neither an offer object nor an offer_id argument is given, and then the
     * bare highlight base URL is loaded.
     */
    public String offerId = "";


    public String getScreenName() {
        // This upper-cased value is the request tag for both the lead capture request and the
        // follow-up request.
        return "S_CC_Highlight".toUpperCase();
    }

    public void initialization(View v) {
        this.closeButton = v.findViewById(R.id.ivClose);
        this.webView = v.findViewById(R.id.webView_productHighlight);
        this.applyButton = v.findViewById(R.id.btApplyNow);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cc_highlights, container, false);
        initialization(v);
        if (getArguments() != null) {
            this.offerItem = (OfferObject) getArguments().get("offer_item");
            this.position = getArguments().getString("position");
            if (offerItem != null) {
                // The offer object's id takes precedence, and the offer_id argument is read only
                // when no offer object was passed.
                offerId = offerItem.ofId;
            } else if (getArguments().containsKey("offer_id")) {
                offerId = getArguments().getString("offer_id");
            }
        }

        // The apply button stays visible only for an offer already consumed, where it is disabled
        // and labelled APPLIED. For any other offer, or with no offer, it is removed from the
        // layout.
        if (offerItem != null && "1".equals(offerItem.offer_consumed)) {
            applyButton.setEnabled(false);
            applyButton.setBackgroundColor(getResources().getColor(R.color.disable_button_color));
            applyButton.setText("APPLIED");
        } else {
            applyButton.setVisibility(View.GONE);
        }
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Analytics.trackEvent("Credit Card", "C_BUTTON_PH_APPLY_CC", "");
                // saveData runs first so that the activity's request map holds the selected offer
                // before the lead request is built. Both calls read offerItem, so it must be set.
                FragCCProductHighlight.this.saveData();
                FragCCProductHighlight.this.sendLeadCapture(FragCCProductHighlight.this.offerItem);
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Restores the action bar hidden in onStart before going back. The cast requires
                // the host to be a BaseApiActivity.
                if (FragCCProductHighlight.this.getActivity() != null && ((BaseApiActivity) FragCCProductHighlight.this.getActivity()).getSupportActionBar() != null) {
                    ((BaseApiActivity) FragCCProductHighlight.this.getActivity()).getSupportActionBar().show();
                }
                Analytics.trackEvent("Credit Card", "C_BUTTON_PH_CC_CLOSE", "");
                if (FragCCProductHighlight.this.getActivity() != null) {
                    FragCCProductHighlight.this.getActivity().onBackPressed();
                }
            }
        });
        WebSettings webSettings = this.webView.getSettings();
        // Form and password saving are off and JavaScript is on for the highlight page.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient() {
            // Card issuer pages and PDFs are opened outside the WebView
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates by itself.
                // Matching links go to an external viewer through a VIEW intent, the rest are
                // loaded explicitly into this same view, and each URL is tracked.
                if (url.contains("americanexpress") || url.contains(".pdf")) {
                    FragCCProductHighlight.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                Analytics.trackEvent("Credit Card", "CCPRODUCTHIGHLIGHT", url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog shown here is dismissed in onPageFinished, so each page load
                // shows it once and dismisses it once.
                LoadingDialog.show(FragCCProductHighlight.this.getActivity(), true);
            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webViewResourceError) {
                super.onReceivedError(view, request, webViewResourceError);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.dismiss();
            }
        });
        // For example, an offer id of 42 loads the highlight base URL followed by 42.
        this.webView.loadUrl(ApiConstants.PRODUCT_HIGHLIGHT_URL + this.offerId);
        return v;
    }

    public void onDestroy() {
        super.onDestroy();
        // Shows the action bar again when the fragment is destroyed by some path other than the
        // close button.
        if (getActivity() != null && ((BaseApiActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseApiActivity) getActivity()).getSupportActionBar().show();
        }
    }

    public final void sendLeadCapture(OfferObject offer) {
        String SCREEN_NAME = getScreenName();
        JSONObject jsonObect = new JSONObject();
        try {
            // The lead id is sent twice, under both the lead id key and the lead unique id key.
            // The mobile number comes from the activity's request map.
            jsonObect.put(ApiConstants.KEY_LEAD_ID, offer.lead_unique_id);
            jsonObect.put(ApiConstants.KEY_MOBILE, ((BaseApiActivity) getActivity()).getApiRequestData().get(ApiConstants.KEY_MOBILE));
            jsonObect.put(ApiConstants.KEY_OFFER_ID, offer.ofId);
            jsonObect.put(ApiConstants.KEY_PRODUCT_CATEGORY, ApiConstants.PRODUCT_CATEGORY_VALUE);
            jsonObect.put(ApiConstants.KEY_LEAD_UNIQUE_ID, offer.lead_unique_id);
            jsonObect.put(ApiConstants.KEY_PRODUCT_TYPE, ApiConstants.PRODUCT_TYPE_VALUE);
            jsonObect.put(ApiConstants.KEY_POSITION, this.position);
        } catch (JSONException e) {
            // A JSON failure is logged and reported to Crashlytics. The request below is still
            // sent with whatever fields were added before the failure.
            Logger3.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        hitApiRequest(SCREEN_NAME, jsonObect, ApiConstants.LEAD_CAPTURE_URL, LeadCapture.class, true);
    }

    public void onRequestSuccess(BaseResponse response) {
        // Only a LeadCapture response is handled, and only while the fragment is attached to an
        // activity.
        if (getActivity() != null && (response instanceof LeadCapture)) {
            String SCREEN_NAME = getScreenName();
            JSONObject jsonObect = new JSONObject();
            try {
                jsonObect.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
                jsonObect.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
                jsonObect.put(ApiConstants.KEY_LEAD_UNIQUE_ID, this.offerItem.lead_unique_id);
                jsonObect.put(ApiConstants.KEY_PRODUCT_TYPE, ApiConstants.PRODUCT_TYPE_VALUE);
                jsonObect.put(ApiConstants.KEY_PRODUCT_CATEGORY, ApiConstants.PRODUCT_CATEGORY_VALUE);
                // The activity's whole API data goes into this one field as its string form.
                jsonObect.put(ApiConstants.KEY_API_DATA, ((BaseApiActivity) getActivity()).getApiData().toString());
            } catch (JSONException e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The target URL comes from the fragment arguments under BaseApiActivity.URL.
            // Completion is reported to the activity as soon as the request is started, without
            // waiting for its result, so the activity must implement FormCompleteListener.
            hitApiRequest(SCREEN_NAME, jsonObect, getArguments().getString(BaseApiActivity.URL), BaseResponse.class);
            ((FormCompleteListener) getActivity()).onFormComplete(2, "Success", this.offerItem);
        }
    }

    public void saveData() {
        super.saveData();
        // Entries are written into the activity's own request map and the map is then set back on
        // it. Earlier selected offer, group and lead values are overwritten.
        HashMap<String, String> PERSONAL_INFO = ((BaseApiActivity) getActivity()).apiRequestData;
        PERSONAL_INFO.put(ApiConstants.KEY_SELECTED_OFFER_ID, this.offerItem.ofId);
        PERSONAL_INFO.put(ApiConstants.KEY_SELECTED_OFFER_GROUP_ID, this.offerItem.ofGrpId);
        PERSONAL_INFO.put(ApiConstants.KEY_LEAD_UNIQUE_ID, this.offerItem.lead_unique_id);
        PERSONAL_INFO.put(ApiConstants.KEY_PRODUCT_TYPE, ApiConstants.PRODUCT_TYPE_VALUE);
        PERSONAL_INFO.put(ApiConstants.KEY_PRODUCT_CATEGORY, ApiConstants.PRODUCT_CATEGORY_VALUE);
        ((BaseApiActivity) getActivity()).setApiRequestData(PERSONAL_INFO);
    }

    public void onStart() {
        super.onStart();
        // The highlight screen is shown without the action bar
        if (getActivity() != null && ((BaseApiActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseApiActivity) getActivity()).getSupportActionBar().hide();
        }
    }
}
