/*
 * Lists the credit card offers from a short-form response, grouped as recommended and unconsumed,
 * then the rest, then the ones already applied for. The user can apply to an offer or open its
 * details in a full-screen web popup. Applying copies the offer's ids into the activity's shared
 * request map and posts a lead-capture request. The lead-capture reply in onRequestSuccess then
 * either submits the collected form data and moves to step 3, jumps to step 6, or redraws the
 * selected-card banner. The response must be set through setResponse before the view is created,
 * and selectedOffer and rehitFlag carry state from the click through the request to the reply.
 */
package com.fenlanix.android.newCC;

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
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.LollipopFixedWebView;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.model.cc.LeadCapture;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import androidx.core.content.ContextCompat;
import unnamed.BaseApiActivity;
import unnamed.CcSelectedCardWidget;
import unnamed.CreditCardActivity;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;
import unnamed.Logger3;
import unnamed.LoadingDialog;
import unnamed.OfferListWidget;

public class FragCCCardList extends BaseFragment implements OfferListAdapter.OfferClickListener {

    /**
     * Display order, filled once in onCreateView: recommended unconsumed offers, then the others,
     * then consumed ones. It is handed to the list widget in initialization.
     */
    public ArrayList<CCShortFormResponse.OfferObject> offers = new ArrayList<>();

    public OfferListWidget offerAdapter;

    /**
     * Must be supplied through setResponse before onCreateView runs. If it is null there, the host
     * activity is finished and no list is built.
     */
    public CCShortFormResponse response;
    public CcSelectedCardWidget selectedWidget;
    /**
     * Id of the offer shown in the selected-card banner. It comes from the "offer_id" argument, or
     * is set when the user applies.
     */
    public String selectedOfferId = null;
    public AlertDialog dialog;

    public TVRobotoMediam titleText;

    public LinearLayout mainLayout;
    /**
     * Last offer the user clicked. saveData, the lead-capture reply and the details popup all read
     * it, so onOfferClicked has to assign it before any of them runs.
     */
    public CCShortFormResponse.OfferObject selectedOffer;
    public View rootView;
    /**
     * Sent as the rehit value for group-8 offers. It starts as "0" or the "rehit" argument, and
     * becomes "1" after a pending or not-eligible reply.
     */
    public String rehitFlag = "0";
    /**
     * Compared, ignoring case, with productEligibilityFlag in a lead-capture reply.
     */
    public String flagEligible = "1";
    public String flagPending = "2";
    public String flagNotEligible = "3";

    public LinearLayout selectedCardLayout;

    /**
     * Static route into leadcapture, used by the details popup's apply button.
     */
    public static void triggerLeadCapture(FragCCCardList fragment, CCShortFormResponse.OfferObject offer, int position) {
        fragment.leadcapture(offer, position);
    }

    @Override
    public String getScreenName() {
        return "CCLL";
    }

    @Override
    public void initialization(View view) {
        if (getActivity() != null) {
            // Category and sub-category order come from the host activity and label the events
            // sent by sendSpendTime.
            category = ((BaseApiActivity) getActivity()).getScreenName();
            subcatorder = ((BaseApiActivity) getActivity()).subcatorder;
        }

        titleText = view.findViewById(R.id.titletv);

        // The greeting is set only when both the profile and its personal info exist; otherwise
        // the layout's own title stays.
        if (((BaseApiActivity) getActivity()).getProfileData() != null && ((BaseApiActivity) getActivity()).getProfileData().personal_info != null) {
            titleText.setText("Congratulations, " + ((BaseApiActivity) getActivity()).getProfileData().personal_info.first_name);
        }

        mainLayout = view.findViewById(R.id.mainLayout);
        selectedCardLayout = view.findViewById(R.id.llSelectedCard);

        // The banner is built here only when an offer id is already known, such as one passed in
        // the arguments.
        if (!TextUtils.isEmpty(selectedOfferId)) {
            refreshSelectedWidget();
        }

        // Built after onCreateView has filled offers; this fragment receives the widget's offer
        // clicks.
        offerAdapter = new OfferListWidget(mainLayout, "", response, offers, this);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    @Override
    public void saveData() {
        if (getActivity() != null) {
            // Writes into the activity's shared request map and sets it back. selectedOffer must
            // be non-null here, so callers assign it first.
            HashMap<String, String> request = ((BaseApiActivity) getActivity()).apiRequestData;
            request.put(ApiConstants.KEY_OFFER_GROUP_ID, selectedOffer.ofGrpId);
            request.put(ApiConstants.KEY_SUB_PRODUCT, ApiConstants.VALUE_SUB_PRODUCT_CC);
            request.put(ApiConstants.KEY_PRODUCT, ApiConstants.VALUE_PRODUCT_CC);
            request.put(ApiConstants.KEY_LEAD_UNIQUE_ID, selectedOffer.lead_unique_id);
            request.put(ApiConstants.KEY_OFFER_ID, selectedOffer.ofId);
            ((BaseApiActivity) getActivity()).setApiRequestData(request);
        }
    }

    public final void leadcapture(CCShortFormResponse.OfferObject offer, int position) {
        if (getActivity() != null) {
            // The screen name is passed as the first argument to hitApiRequestEncrypt; the
            // endpoint is URL_LEAD_CAPTURE.
            String url = getScreenName();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ApiConstants.KEY_LEAD_ID, offer.lead_unique_id);
                // The request id is read from the activity's request map, which needs the host to
                // be a CreditCardActivity.
                jsonObject.put(ApiConstants.KEY_REQUEST_ID, ((CreditCardActivity) getActivity()).getApiRequestData().get(ApiConstants.KEY_REQUEST_ID));
                jsonObject.put(ApiConstants.KEY_OFFER_ID, offer.ofId);
                jsonObject.put(ApiConstants.KEY_PRODUCT, ApiConstants.VALUE_PRODUCT_CC);
                jsonObject.put(ApiConstants.KEY_LEAD_UNIQUE_ID, offer.lead_unique_id);
                jsonObject.put(ApiConstants.KEY_SUB_PRODUCT, ApiConstants.VALUE_SUB_PRODUCT_CC);
                // The position is sent as a string, e.g. 2 becomes "2".
                jsonObject.put(ApiConstants.KEY_POSITION, "" + position);
                jsonObject.put(ApiConstants.KEY_REQUEST_TYPE, "2");
                jsonObject.put(ApiConstants.KEY_GID, UserSessionManager.getInstance(getActivity()).getUserGid());
                jsonObject.put(ApiConstants.KEY_OFFER_GROUP_ID, offer.ofGrpId);
                // Offer group 8 also needs the rehit flag and the card code
                if (offer.ofGrpId.equalsIgnoreCase("8")) {
                    jsonObject.put(ApiConstants.KEY_REHIT, rehitFlag);
                    jsonObject.put(ApiConstants.KEY_OFFER_CARD_CODE, offer.offer_card_code);
                }

            } catch (JSONException e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);

            }
            // The reply comes back to onRequestSuccess as a LeadCapture.
            hitApiRequestEncrypt(url, jsonObject, ApiConstants.URL_LEAD_CAPTURE, LeadCapture.class, true);
        }
    }

    @Override
    public void onClick(View view) {

        try {
            // Any tap reports a SEE_MORE event with equal start and end times and zero time spent.
            // A failure is only reported to Crashlytics.
            sendSpendTime("SEE_MORE", System.currentTimeMillis(), System.currentTimeMillis(), 0, "0");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the offer list are built only on the first call. Later calls reuse
        // rootView, so offers is not appended to a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_cc_card_list, container, false);

            ArrayList<CCShortFormResponse.OfferObject> eligibleOffers = new ArrayList<>();
            ArrayList<CCShortFormResponse.OfferObject> notEligibleOffers = new ArrayList<>();
            ArrayList<CCShortFormResponse.OfferObject> appliedOffers = new ArrayList<>();

            if (getArguments() != null) {
                if (getArguments().containsKey("rehit")) {
                    rehitFlag = getArguments().getString("rehit");
                }

            }

            if (response == null) {
                getActivity().finish();
            } else {
                for (CCShortFormResponse.OfferObject offerObject1 : response.getData().getOffers()) {
                    // An offer counts as recommended only when isRecom is "1" and offer_consumed
                    // is exactly "0". Consumed "1" sends it to the applied group. Anything else
                    // goes to the middle group, including a recommended offer whose offer_consumed
                    // is empty.
                    if (offerObject1.isRecom != null && offerObject1.isRecom.equals("1") && "0".equals(offerObject1.offer_consumed)) {
                        eligibleOffers.add(offerObject1);
                    } else {
                        if (!TextUtils.isEmpty(offerObject1.offer_consumed) && offerObject1.offer_consumed.equals("1")) {
                            appliedOffers.add(offerObject1);
                        } else {
                            notEligibleOffers.add(offerObject1);
                        }
                    }
                }

                // Recommended offers first, applied ones last
                for (CCShortFormResponse.OfferObject offer : eligibleOffers) {
                    offers.add(offer);
                }


                for (CCShortFormResponse.OfferObject offer : notEligibleOffers) {
                    offers.add(offer);
                }

                for (CCShortFormResponse.OfferObject offer : appliedOffers) {
                    offers.add(offer);
                }

                // offer_id is read after the list is built but before initialization, so the
                // banner can be drawn for it.
                if (getArguments() != null && getArguments().containsKey("offer_id")) {
                    selectedOfferId = getArguments().getString("offer_id");
                }

                initialization(rootView);

            }

        }
        // Runs on every call, reuse included, so the tab bar and stepper step 2 are shown whenever
        // this screen comes back.
        if (getActivity() != null) {
            ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
            ((CreditCardActivity) getActivity()).updateStepper(2);
        }
        return rootView;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

        // Only lead-capture replies are handled. Other replies, such as the BaseResponse from the
        // submission below, are ignored.
        if (getActivity() != null && response instanceof LeadCapture) {

            LeadCapture leadCapture = (LeadCapture) response;

            if (leadCapture.getData() != null) {
                // Eligible: close the popup if one exists, submit the collected data, and move the
                // activity to step 3 with the chosen offer.
                if (leadCapture.getData().productEligibilityFlag.equalsIgnoreCase(flagEligible)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    String url = getScreenName();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
                        jsonObject.put(ApiConstants.KEY_LEAD_UNIQUE_ID, selectedOffer.lead_unique_id);
                        jsonObject.put(ApiConstants.KEY_SUB_PRODUCT, ApiConstants.VALUE_SUB_PRODUCT_CC);
                        jsonObject.put(ApiConstants.KEY_PRODUCT, ApiConstants.VALUE_PRODUCT_CC);
                        jsonObject.put(ApiConstants.KEY_API_DATA, ((BaseApiActivity) getActivity()).getApiData().toString());

                    } catch (JSONException e) {
                        Logger3.logException(e);
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }

                    // The target URL comes from the fragment arguments under BaseApiActivity.URL,
                    // so arguments must be present here.
                    hitApiRequestEncrypt(url, jsonObject, getArguments().getString(BaseApiActivity.URL), BaseResponse.class);

                    FormCompleteListener formCompleteListener = (FormCompleteListener) getActivity();
                    formCompleteListener.onFormComplete(3, "Success", selectedOffer);
                } else if (leadCapture.getData().productEligibilityFlag.equalsIgnoreCase(flagPending)) {
                    rehitFlag = "1";
                    if (leadCapture.getData().offer_list.size() == 0) {
                        FormCompleteListener formCompleteListener = (FormCompleteListener) getActivity();
                        formCompleteListener.onFormComplete(6, "Success", leadCapture);
                    } else {
                        refreshSelectedWidget();
                    }
                } else if (leadCapture.getData().productEligibilityFlag.equalsIgnoreCase(flagNotEligible)) {
                    rehitFlag = "1";
                    if (leadCapture.getData().offer_list.size() == 0) {

                        FormCompleteListener formCompleteListener = (FormCompleteListener) getActivity();
                        formCompleteListener.onFormComplete(6, "Success", leadCapture);
                    } else {
                        refreshSelectedWidget();
                    }
                }

            } else {
                // A reply without data is handled like an eligible one: the same submission and
                // the same move to step 3.
                if (dialog != null) {
                    dialog.dismiss();
                }

                String url = getScreenName();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
                    jsonObject.put(ApiConstants.KEY_LEAD_UNIQUE_ID, selectedOffer.lead_unique_id);
                    jsonObject.put(ApiConstants.KEY_SUB_PRODUCT, ApiConstants.VALUE_SUB_PRODUCT_CC);
                    jsonObject.put(ApiConstants.KEY_PRODUCT, ApiConstants.VALUE_PRODUCT_CC);
                    jsonObject.put(ApiConstants.KEY_API_DATA, ((BaseApiActivity) getActivity()).getApiData().toString());

                } catch (JSONException e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);

                }

                hitApiRequestEncrypt(url, jsonObject, getArguments().getString(BaseApiActivity.URL), BaseResponse.class);

                FormCompleteListener formCompleteListener = (FormCompleteListener) getActivity();
                formCompleteListener.onFormComplete(3, "Success", selectedOffer);
            }
        }
    }

    @Override
    public void onOfferClicked(CCShortFormResponse.OfferObject offer, String[] productHighlights, boolean isMainButton, int position) {
        // Stored first because saveData and the popup read selectedOffer, not the argument.
        selectedOffer = offer;
        // The main button applies straight away; any other click opens the details popup.
        if (isMainButton) {
            if (!TextUtils.isEmpty(offer.ofName)) {
                Analytics.trackButtonEvent("Credit Card", "C_BUTTON_APPLY_CC", offer.ofName);
            }
            // saveData runs before leadcapture, so the request map already holds this offer's ids
            // when the request is built.
            saveData();
            selectedOfferId = offer.ofId;
            leadcapture(offer, position);
        } else {
            if (!TextUtils.isEmpty(offer.ofName)) {
                Analytics.trackButtonEvent("Credit Card", "C_BUTTON_VIEW_CC_PH", offer.ofName);
            }
            showOfferDetailsPopup(offer.ofId, position, offer.productCode);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void sendSpendTime(String actionName, long timeStart, long timeEnd, long timeDiff, String widget_order) {
        // Logs one ETWidget event. The subcategory is this screen's name, and the spent time is
        // passed through unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("subcategory", getScreenName());
        bundle.putString("widgetName", actionName);
        bundle.putLong("timeSpend", timeDiff);
        bundle.putLong("timeStart", timeStart);
        bundle.putLong("timeEnd", timeEnd);
        bundle.putString("subcategory_order", String.valueOf(subcatorder));
        bundle.putString("widget_order", widget_order);
        Analytics.logBundleEvent("ETWidget", bundle);
    }

    public void setResponse(CCShortFormResponse response) {
        this.response = response;
    }

    public final void refreshSelectedWidget() {
        // Replaces the banner instead of stacking it: the previous widget's view sits at index 0
        // and is removed before the new one is added there. selectedCardLayout must already have
        // been found by initialization.
        selectedCardLayout.setVisibility(View.VISIBLE);

        if (selectedWidget != null) {
            selectedCardLayout.removeViewAt(0);
        }
        // Built from selectedOfferId, so that id has to be set first.
        selectedWidget = new CcSelectedCardWidget(getActivity(), selectedOfferId, 3);
        View view = selectedWidget.getView(selectedCardLayout);
        view.setPadding(0, 0, 0, 0);
        selectedCardLayout.addView(view, 0);
    }

    public final void showOfferDetailsPopup(String offerID, int position, String productCode) {

        // The dialog field is assigned only at the end of this method; the close and apply
        // listeners dismiss it through that field.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View viewCreditCard = getLayoutInflater().inflate(R.layout.cc_viewmore_poppup, null);
        builder.setView(viewCreditCard);

        ImageView imageView = viewCreditCard.findViewById(R.id.ivClose);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackClick("CC_PRODUCTHILIGHT_CLOSE");
                dialog.dismiss();
            }
        });

        LollipopFixedWebView webView = viewCreditCard.findViewById(R.id.webView_productHighlight);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A loading dialog covers each page load and is hidden again in onPageFinished.
                LoadingDialog.show(getActivity(), true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These links open outside the app
                if (url.contains("americanexpress") || url.contains(".pdf")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (getActivity() != null) {
                        getActivity().startActivity(i);
                    }
                } else {
                    view.loadUrl(url);
                }
                Analytics.trackUrlEvent("CCPRODUCTHIGHLIGHT", url);
                return true;

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A load error is only logged; the popup stays open.
                Logger3.logError("", "onReceivedSslError: " + error);

            }

        });

        // The offer id is appended directly to the highlight base URL.
        webView.loadUrl(ApiConstants.URL_PRODUCT_HIGHLIGHT + offerID);
        Analytics.trackScreenView(getActivity(), "CC_VIEWMORE_POPUP");

        TVRobotoMediam applyNow = viewCreditCard.findViewById(R.id.btApplyNow);

        // A consumed offer gets a disabled APPLIED button. Any other offer applies through the
        // same steps as the main button, after the popup closes.
        if (!TextUtils.isEmpty(selectedOffer.offer_consumed) && selectedOffer.offer_consumed.equals("1")) {
            applyNow.setEnabled(false);
            applyNow.setText("APPLIED");
            applyNow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_submit_newcc_disable));
        } else {
            applyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    Analytics.trackButtonEvent("Credit Card", "C_BUTTON_APPLY_CC", "View_MORE_POPUP");
                    saveData();
                    selectedOfferId = selectedOffer.ofId;
                    // position is the list position captured when this popup was opened.
                    triggerLeadCapture(FragCCCardList.this, selectedOffer, position);

                }
            });

        }

        dialog = builder.create();
        dialog.show();
    }
}
