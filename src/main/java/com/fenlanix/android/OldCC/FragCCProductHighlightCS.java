/*
 * Shows a credit card offer's highlight page in a WebView. On apply, it either starts an
 * incomplete-application request or, when opened from the credit card widget, hands control
 * straight back to the activity. Arguments supply an offer object or a bare offer id and group id,
 * a redirection URL template, a rehit flag and a pass-through parameter. onRequestSuccess then
 * routes the user by offer group: a prefill request, a web view whose status callback triggers
 * requestAxisCasa, an external URL built from the template, a fixed application URL, or a
 * completion callback to the activity. onStart hides the action bar while the screen is shown.
 */
package com.fenlanix.android.OldCC;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.creditVidya.model.CasaResponse;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.AuBankPrefillResponse;
import com.fenlanix.android.model.cc.CCIncompleteResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse.OfferObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.BaseApiActivity;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.UserSessionManager;

public class FragCCProductHighlightCS extends BaseFragment {

    public TVRobotoMediam applyButton;
    public WebView webView;
    public ImageView closeButton;
    public OfferObject offerItem;
    public String offerId;
    /**
     * Stands in as the offer group when no offer object is passed, and picks the branch in
     * onRequestSuccess.
     */
    public String offerGroupId = "";
    public String redirectionUrl = "";
    public String sourceTag = "";
    /**
     * Sent as the rehit value in the incomplete request. It is 0 unless the rehit argument is
     * given.
     */
    public String rehit = "0";

    public String getScreenName() {
        return "CCHighlights";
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
        if (getArguments() != null && getArguments().containsKey("rehit")) {
            this.rehit = getArguments().getString("rehit");
        }

        if (getArguments() != null && getArguments().containsKey("offerGroupId")) {
            this.offerGroupId = getArguments().getString("offerGroupId");
        }
        if (getArguments() != null && getArguments().containsKey("redirectionUrl")) {
            if (getArguments().getString("redirectionUrl") != null) {
                this.redirectionUrl = getArguments().getString("redirectionUrl");
            }
        }
        this.offerItem = (OfferObject) getArguments().get("offer_item");
        // The default is the field's current value, so offerId stays null when the argument is
        // absent.
        this.offerId = getArguments().getString("offer_id", this.offerId);
        if (this.offerItem != null) {
            Analytics.trackProductEvent("Product Viewed", "CC", "Generic", "Direct" + this.offerItem.ofName);
            // An empty thumbnail falls back to the offer's main image.
            if (TextUtils.isEmpty(this.offerItem.thumbImg)) {
                this.offerItem.thumbImg = this.offerItem.ofImg;
            }
        } else {
            Analytics.trackProductEvent("Product Viewed", "CC", "Generic", "Direct" + this.offerId);
        }
        // A consumed offer disables the button and relabels it APPLIED. Otherwise the button stays
        // visible and active.
        if (this.offerItem != null && this.offerItem.offer_consumed != null && this.offerItem.offer_consumed.equals("1")) {
            applyButton.setEnabled(false);
            applyButton.setBackgroundColor(getResources().getColor(R.color.disable_button_color));
            applyButton.setText("APPLIED");
        }
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Analytics.logEvent("PRODUCTHILIGHT_APPLY_CC");
                try {
                    // The incomplete request is sent for any launch other than from
                    // creditCardWidget, compared ignoring case, including a launch with no
                    // arguments or no from value. A widget launch skips the request and reports
                    // completion with code -1 and no payload.
                    if (FragCCProductHighlightCS.this.getArguments() == null || TextUtils.isEmpty(FragCCProductHighlightCS.this.getArguments().getString("from")) || !FragCCProductHighlightCS.this.getArguments().getString("from").equalsIgnoreCase("creditCardWidget")) {
                        String REQUEST_URL = ApiConstants.CC_INCOMPLETE_URL;
                        JSONObject jsonObect = new JSONObject();
                        jsonObect.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(FragCCProductHighlightCS.this.getActivity()).getUserGid());
                        // The offer id is read from the arguments, not from offerItem, so it is
                        // null when only an offer object was passed.
                        jsonObect.put(ApiConstants.KEY_OFFER_ID, FragCCProductHighlightCS.this.getArguments().getString("offer_id"));
                        jsonObect.put(ApiConstants.KEY_EMAIL, UserSessionManager.getInstance(FragCCProductHighlightCS.this.getActivity()).getUserEmail());
                        jsonObect.put(ApiConstants.KEY_MOBILE, UserSessionManager.getInstance(FragCCProductHighlightCS.this.getActivity()).getUserMobile());
                        // Any exception while the body is built, from JSON or from the profile
                        // lookup, is caught below, and then no request is sent.
                        jsonObect.put(ApiConstants.KEY_PAN_NUMBER, ((BaseApiActivity) FragCCProductHighlightCS.this.getActivity()).getProfileData().personal_info.pan_number);
                        jsonObect.put(ApiConstants.KEY_REQUEST_TYPE, "6");
                        jsonObect.put(ApiConstants.KEY_REHIT, FragCCProductHighlightCS.this.rehit);
                        jsonObect.put(ApiConstants.KEY_PASS_THROUGH_PARAM, FragCCProductHighlightCS.this.getArguments().getString(ApiConstants.KEY_PASS_THROUGH_PARAM));
                        Analytics.logEvent("CC_INCOMPLETE_ADDITIONAL");
                        // The encrypted request goes out only when a network is available;
                        // otherwise the no-internet dialog is shown. The reply is handled in
                        // onRequestSuccess as a CCIncompleteResponse.
                        if (NetworkUtils2.isNetworkAvailable(FragCCProductHighlightCS.this.getActivity())) {
                            FragCCProductHighlightCS.this.hitApiRequestEncrypt("CC_INCOMPLETE_ADDITIONAL", jsonObect, REQUEST_URL, CCIncompleteResponse.class, true);
                        } else {
                            AppUtils.showNoInternetDialog(FragCCProductHighlightCS.this.getActivity());
                        }
                    } else {
                        ((FormCompleteListener) FragCCProductHighlightCS.this.getActivity()).onFormComplete(-1, "Success", null);
                    }
                } catch (Exception e) {
                    // Every exception in the click handler is logged and swallowed here.
                    Logger3.logException(e);
                }
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Analytics.logEvent("CC_PRODUCTHILIGHT_CLOSE");
                if (FragCCProductHighlightCS.this.getActivity() != null) {
                    FragCCProductHighlightCS.this.getActivity().onBackPressed();
                }
            }
        });
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient() {
            // Card issuer pages and PDFs are opened outside the WebView
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger3.debug("ccProductHighlight", "MyWebview " + url);
                Analytics.logEventWithValue("CCPRODUCTHIGHLIGHT", url);
                // Every URL is logged and tracked before the choice is made. True is returned in
                // both cases, so the WebView itself never follows links, and the external intent
                // is started only while an activity is attached.
                if (url.contains("americanexpress") || url.contains(".pdf")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    if (FragCCProductHighlightCS.this.getActivity() != null) {
                        FragCCProductHighlightCS.this.getActivity().startActivity(intent);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with the dismiss in onPageFinished. Load errors are only logged.
                LoadingDialog.show(FragCCProductHighlightCS.this.getActivity(), true);
            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webViewResourceError) {
                super.onReceivedError(view, request, webViewResourceError);
                Logger3.debug("", "onReceivedSslError: " + webViewResourceError);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.dismiss();
            }
        });
        // The offer object's id takes precedence over the offer_id argument.
        if (this.offerItem != null) {
            this.webView.loadUrl(ApiConstants.PRODUCT_HIGHLIGHT_URL + this.offerItem.ofId);
        } else {
            this.webView.loadUrl(ApiConstants.PRODUCT_HIGHLIGHT_URL + this.offerId);
        }
        Analytics.trackScreen(getActivity(), getScreenName());
        return v;
    }

    public void onRequestSuccess(BaseResponse response) {
        if (getActivity() != null && (response instanceof CCIncompleteResponse)) {
            // The group id picks the route. It comes from the offer object if one is present,
            // otherwise from the offerGroupId argument. Any group that matches no route below and
            // has no URLs reports completion with code 2 and the response itself.
            String grpId = this.offerItem != null ? this.offerItem.ofGrpId : this.offerGroupId;
            if ("16".equals(grpId)) {
                // Group 16 ignores every URL and sends a prefill request for the first card entry.
                // The reply comes back into the AuBankPrefillResponse branch below.
                requestAuBankPrefill(((CCIncompleteResponse) response).getData().card_details.get(0));
                return;
            }
            // A non-empty web view URL from the response takes precedence over the redirection
            // template. Group 14 opens it through openCasaWebView, whose integer status callback
            // calls requestAxisCasa, and that route needs an offer object for its lead id.
            if (!response.getInfo().webViewUrl.isEmpty()) {
                if ("14".equals(grpId) && this.offerItem != null) {
                    FragmentActivity activity = getActivity();
                    String str = response.getInfo().webViewUrl;
                    AppUtils.openCasaWebView(activity, str, this.offerItem.ofId, this.offerItem.lead_unique_id, i -> FragCCProductHighlightCS.this.requestAxisCasa(i));
                } else {
                    AppUtils.openUrl(getActivity(), response.getInfo().webViewUrl);
                }
            } else if (!this.redirectionUrl.isEmpty()) {
                try {
                    // Example: the template a?l=@var&u=@userid with group 15, user gid G1 and user
                    // id U9 becomes a?l=G1&u=U9. Group 8 fills @var with the first card's
                    // LeadTrackId, and other groups use its lead_unique_id.
                    String currUrl = this.redirectionUrl;
                    if ("8".equals(grpId)) {
                        currUrl = currUrl.replace("@var", ((CCIncompleteResponse) response).getData().card_details.get(0).LeadTrackId);
                    } else if ("15".equals(grpId)) {
                        currUrl = currUrl.replace("@var", UserSessionManager.getInstance(getContext()).getUserGid());
                    } else {
                        currUrl = currUrl.replace("@var", ((CCIncompleteResponse) response).getData().card_details.get(0).lead_unique_id);
                    }
                    AppUtils.openUrl(getActivity(), currUrl.replace("@userid", UserSessionManager.getInstance(getContext()).getUserId()));
                    // The activity is closed once the external URL has been opened.
                    getActivity().finish();
                } catch (Exception e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // Any failure while filling the template falls back to opening the raw
                    // template, and the activity is still closed.
                    AppUtils.openUrl(getActivity(), this.redirectionUrl);
                    getActivity().finish();
                }
            } else if ("4".equals(grpId)) {
                try {
                    if (response.getInfo().webViewUrl.isEmpty()) {
                        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://applycc.bank.example/CreditCardApply?uid=PARTNER_UID")));
                    } else {
                        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(response.getInfo().webViewUrl)));
                    }
                    getActivity().finish();
                } catch (Exception e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                ((FormCompleteListener) getActivity()).onFormComplete(2, "Success", response);
            }
        } else if (getActivity() != null && (response instanceof AuBankPrefillResponse)) {
            // The prefill result is used only when its status is 100 and it carries data, which is
            // then appended to the prefill redirect URL. Otherwise the offer's own redirectionUrl
            // is opened unchanged, or the template argument when there is no offer.
            if (response.getInfo().getStatus() != 100 || ((AuBankPrefillResponse) response).getData() == null) {
                AppUtils.openUrl(getActivity(), this.offerItem != null ? this.offerItem.redirectionUrl : this.redirectionUrl);
            } else {
                AppUtils.openUrl(requireActivity(), ApiConstants.AU_PREFILL_REDIRECT_URL + ((AuBankPrefillResponse) response).getData());
            }
        }
    }


    /**
     * Called only from the group 16 route, with the first card entry. The request sits inside the
     * try, so a JSON failure skips the request and only prints the stack trace.
     */
    public final void requestAuBankPrefill(CCIncompleteResponse.CardDetails cardDetails) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(ApiConstants.KEY_PREFILL_USER_GID, UserSessionManager.getInstance(getActivity()).getUserGid());
            obj.put(ApiConstants.KEY_PREFILL_LEAD_ID, cardDetails.lead_unique_id);
            hitApiRequest("CC_AU_PREFILL",
                    obj,
                    ApiConstants.AU_PREFILL_URL,
                    AuBankPrefillResponse.class, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback target of openCasaWebView. It sends the status integer it receives, with the user
     * gid, the offer's lead id and mode 2. It needs offerItem, which the group 14 route checks
     * before opening the web view.
     */
    public final void requestAxisCasa(int casaStatus) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(ApiConstants.KEY_CASA_USER_GID, UserSessionManager.getInstance(getActivity()).getUserGid());
            obj.put(ApiConstants.KEY_LEAD_UNIQUE_ID, offerItem.lead_unique_id);
            obj.put("casaResponse", casaStatus);
            obj.put("mode", "2");
            hitApiRequest("CC_AXIS_CASA",
                    obj,
                    ApiConstants.AXIS_CASA_URL,
                    CasaResponse.class, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void onStart() {
        super.onStart();
        // The highlight screen is shown without the action bar
        if (getActivity() != null && ((BaseApiActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseApiActivity) getActivity()).getSupportActionBar().hide();
        }
    }


    /**
     * Writes the selected offer's ids, the lead id and the product constants into the activity's
     * shared request map, then sets the map back. offerItem must be non-null here.
     */
    public void saveData() {
        super.saveData();
        HashMap<String, String> PERSONAL_INFO = ((BaseApiActivity) getActivity()).apiRequestData;
        PERSONAL_INFO.put(ApiConstants.KEY_SELECTED_OFFER_ID, this.offerItem.ofId);
        PERSONAL_INFO.put(ApiConstants.KEY_SELECTED_OFFER_GROUP_ID, this.offerItem.ofGrpId);
        PERSONAL_INFO.put(ApiConstants.KEY_LEAD_UNIQUE_ID, this.offerItem.lead_unique_id);
        PERSONAL_INFO.put(ApiConstants.KEY_PRODUCT_TYPE, ApiConstants.PRODUCT_TYPE_VALUE);
        PERSONAL_INFO.put(ApiConstants.KEY_PRODUCT_CATEGORY, ApiConstants.PRODUCT_CATEGORY_VALUE);
        ((BaseApiActivity) getActivity()).setApiRequestData(PERSONAL_INFO);
    }
}
