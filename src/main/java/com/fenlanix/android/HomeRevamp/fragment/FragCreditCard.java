/*
 * Shows credit card offers in an OfferWidgetListCC. After onViewCreated runs initialization, a
 * logged-in user triggers a token request. Its TokenResponse stores the auth token and starts the
 * card details request. The CreditCardDetailsResponse then either fills the widget, caches the
 * data and logs an analytics event, or falls back to the new-user view when it is empty. Guests
 * get the new-user view straight away, and tapping an offer opens CCStepperActivity only for
 * logged-in users. A HomeRenderViewModel scoped to the activity lets other screens ask the list to
 * scroll to the top.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel;
import com.fenlanix.android.HomeRevamp.widgets.OfferWidgetListCC;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.ccStepper.CCStepperActivity;
import com.fenlanix.android.creditReport.BaseFragmentSuccessCR;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardDetails;
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CreditCardDetailsResponse;
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse;
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponseData;
import com.fenlanix.android.model.offers.Version2.OfferResponseV2;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.CacheStore;
import unnamed.InboxFacade;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import androidx.lifecycle.Observer;
import unnamed.ApiCallback;
import unnamed.SpanTextFormatter;
import unnamed.UserSessionManager;

public class FragCreditCard extends BaseFragmentSuccessCR implements OfferWidgetListCC.OfferClickListener {
    View rootView;
    ProgressBar progressBar;
    private UserSessionManager prefsUtil;
    private OfferWidgetListCC offerWidgetListCC;
    private HomeRenderViewModel homeRenderViewModel;
    private int leadAvailable = 0;
    String tokenval;
    TokenResponseData tokenResponse;

    @Override
    public void initialization(View rootView) {
        // Scoped to the activity, so the same ViewModel instance is shared with other fragments of
        // that activity.
        homeRenderViewModel = new ViewModelProvider(requireActivity()).get(HomeRenderViewModel.class);
        // Needs homeRenderViewModel set first; the observer it registers uses offerWidgetListCC,
        // which is assigned a few lines below.
        getScrollToTop();
        progressBar = rootView.findViewById(R.id.progressBar);
        prefsUtil = UserSessionManager.getInstance(rootView.getContext());
        LinearLayout offerWidgetLayout = rootView.findViewById(R.id.cc_offer_widget_layout);
        // The fragment is passed twice, once as the click listener and once in the other
        // fragment-typed slot; the widget drives loaders and offer rows inside
        // cc_offer_widget_layout.
        offerWidgetListCC = new OfferWidgetListCC(offerWidgetLayout, "", requireActivity(), this, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If onCreateView runs again, the first inflated view is returned instead of a new one,
        // and initialization then rebuilds the widget on those same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_credit_card, container, false);
        }
        return rootView;
    }

    private void getScrollToTop() {
        homeRenderViewModel.shouldScrollToTop().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shouldScroll) {
                // Only a non-null true value scrolls; null and false are ignored.
                if (shouldScroll != null && shouldScroll) {
                    offerWidgetListCC.scrollToTop();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialization(rootView);
        // Logged-in users go through the token request and then the card details request; other
        // users get the new-user layout without any request.
        if (prefsUtil.isLoggedIn()) {
            hitJwtToken();
        } else {
            setView();
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        if (response instanceof CreditCardDetailsResponse) {
            CreditCardDetailsResponse ccResponse = (CreditCardDetailsResponse) response;
            // Null data or an empty card list is treated as no offers: the new-user view is shown
            // and the loader is stopped.
            if (ccResponse.getData() == null || ccResponse.getData().getCardDetails().isEmpty()) {
                setView();
                offerWidgetListCC.hideLoading();
            } else {
                // Kept for onOfferClicked, which passes it to CCStepperActivity as the
                // lead-available extra.
                leadAvailable = ccResponse.getData().getLeadTrackAvailable();
                offerWidgetListCC.setOfferData(ccResponse.getData());
                if (getActivity() != null) {
                    // The offers are cached only while the fragment is attached to an activity.
                    CacheStore.saveObject(getActivity(), "CACHE_CC_OFFERS", ccResponse.getData());
                }
                HashMap<String, Object> map = new HashMap<>();
                // putLeadSourceParams returns the map to use, so its result replaces the local one
                // before the flow keys are added.
                map = new SpanTextFormatter().putLeadSourceParams(map, prefsUtil);
                map.put(" Product_Flow", "Quick navigation panel");
                map.put("Flow", "Generic");
                Analytics.trackEvent("CC_Offers_Navigate", map);
                offerWidgetListCC.setSecureCardData();

            }
        } else if (response instanceof TokenResponse) {
            TokenResponse tokenRes = (TokenResponse) response;
            // A token response without data ends the chain here, and no card details request is
            // made.
            if (tokenRes.getData() != null) {
                tokenResponse = tokenRes.getData();
                tokenval = tokenResponse.authToken;
                hitApiCC();
            }
        }
    }


    @Override
    public String getScreenName() {
        return "FRAG_CREDIT_CARD";
    }

    /**
     * Builds the card details body: the credit score is added only when it is non-empty, and a
     * stored user id equal to the text "null" is sent as an empty string. An exception from put is
     * logged and the partly built body is still used. When there is no network, nothing is sent.
     */
    public void hitApiCC() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApiConstants.USER_GID_KEY, prefsUtil.getUserGid());
            jsonObject.put(ApiConstants.APP_VERSION_KEY, "7.5.0");
            jsonObject.put(ApiConstants.PRODUCT_ID, 489);
            jsonObject.put(ApiConstants.CHANNEL_KEY, "3");
            jsonObject.put("D", "A");
            if (!(prefsUtil.getCreditScore().equals("")))
                jsonObject.put(ApiConstants.CREDIT_SCORE_KEY, prefsUtil.getCreditScore());
            String userId = prefsUtil.getUserId();
            if (userId.equals("null")) {
                userId = "";
            }
            jsonObject.put(ApiConstants.USER_ID_KEY, userId);
            jsonObject.put(ApiConstants.USER_MOBILE_KEY, prefsUtil.getUserMobile());
        } catch (Exception e) {
            Logger3.logException(e);
        }

        if (NetworkUtils2.isNetworkAvailable(getActivity())) {
            // Goes through this class's hitApiRequestMicroService override below, using the token
            // taken from the earlier TokenResponse.
            hitApiRequestMicroService(getScreenName(), jsonObject, tokenval, ApiConstants.CC_DETAILS_ENDPOINT, CreditCardDetailsResponse.class, true);
        }
    }

    /**
     * Asks for an auth token for the user's GID without encryption; the TokenResponse is handled
     * in onRequestSuccess, which stores the token and calls hitApiCC.
     */
    public void hitJwtToken() {
        // The loader is shown before the network check and hidden again when no request goes
        // out.
        offerWidgetListCC.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GUserId", prefsUtil.getUserGid());
        } catch (Exception e) {
            Logger3.logException(e);
        }
        if (NetworkUtils2.isNetworkAvailable(rootView.getContext())) {
            hitApiRequestNoEncrypt(getScreenName(), jsonObject, ApiConstants.TOKEN_ENDPOINT, TokenResponse.class, true);

        } else {
            offerWidgetListCC.hideLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestError(BaseResponse response) {
        super.onRequestError(response);
    }

    public void setView() {
        offerWidgetListCC.setNewUserData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onOfferClicked(CardDetails cardDetail, String[] buttonRules, boolean applyCard, int buttonId) {
        // Taps from users who are not logged in do nothing.
        if (prefsUtil.isLoggedIn()) {
            Analytics.trackOfferClick(cardDetail, requireContext(), "Quick navigation panel");
            Intent ccgstIntent = new Intent(requireActivity(), CCStepperActivity.class);
            offerWidgetListCC.updateAdapterLoader(false);
            ccgstIntent.putExtra("offerGroupId", cardDetail.lenderId);
            // The source extra is looked up from AppUtils.notificationIds under the key Banner.
            ccgstIntent.putExtra(ApiConstants.SOURCE_KEY, AppUtils.notificationIds.get("Banner"));
            ccgstIntent.putExtra("productname", cardDetail.lenderName);
            ccgstIntent.putExtra("offer_id", cardDetail.cardId);
            ccgstIntent.putExtra("User_Landing_Source", "Quick navigation panel");
            ccgstIntent.putExtra("utm_source", AppUtils.appendXsell(requireContext(), "Banner"));
            ccgstIntent.putExtra("DeepLink", "https://www.cardportal.example/credit-card");
            ccgstIntent.putExtra(ApiConstants.LEAD_UNIQUE_ID_KEY, cardDetail.leadUniqueId);
            ccgstIntent.putExtra(ApiConstants.REDIRECTION_URL_KEY, cardDetail.redirectionUrl);
            ccgstIntent.putExtra(ApiConstants.LEAD_AVAILABLE_KEY, leadAvailable);
            ccgstIntent.putExtra(ApiConstants.LEAD_TRACK_ID_KEY, cardDetail.LeadTrackId);
            // CLEAR_TOP closes activities above an existing CCStepperActivity in the task, and
            // NEW_TASK allows the start from the context returned by requireContext.
            ccgstIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            requireContext().startActivity(ccgstIntent);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Mirrors the TokenResponse branch of onRequestSuccess: it stores the token and starts the
     * card details request.
     */
    public void onSuccess(BaseResponse response) {
        if (response instanceof TokenResponse) {
            TokenResponse tokenRes = (TokenResponse) response;
            if (tokenRes.getData() != null) {
                tokenResponse = tokenRes.getData();
                tokenval = tokenResponse.authToken;
                hitApiCC();
            }
        }
    }

    @Override
    public void hitApiRequestMicroService(String screenName, JSONObject jsonObject,String tokenresponse, String endpoint, Class responseClass, boolean... hasProgress){
        Logger3.logDebug(getScreenName(), "Request: " + jsonObject);
        InboxFacade.sendWithTag(ZSBaseApplication.getInstance(), screenName, jsonObject, tokenresponse,
                endpoint, new ApiCallback() {
                    @Override
                    public void fail(BaseInfo metaInfo) {
                        LoadingDialog.hide();
                        if (metaInfo.getStatus() == 401) {
                            AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                        } else {
                            Logger3.logDebug(screenName, "" + metaInfo.getMessage());
                        }
                        offerWidgetListCC.hideLoading();

                    }
                    @Override
                    public void success(JSONObject response) {
                        // Encrypted payloads are decrypted before parsing
                        if (response.has("Encrypt_Data")) {
                            // If decryption returns null, the original response is parsed instead.
                            JSONObject decryptedResponse = getDecryptresponse(response);
                            if (decryptedResponse != null) {
                                response = decryptedResponse;
                            }
                        }
                        Logger3.logInfo(screenName, "Response: " + response);
                        LoadingDialog.hide();
                        BaseResponse baseResponse = null;
                        try {
                            // A parse failure leaves baseResponse null, which the next check
                            // handles the same way as a missing info block.
                            baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), responseClass);
                        } catch (Exception e) {
                            Logger3.logException(e);
                        }
                        if (baseResponse == null || baseResponse.getInfo() == null) {
                            Logger3.logDebug(screenName, "" + baseResponse);
                            offerWidgetListCC.hideLoading();
                        } else if (baseResponse.getInfo().getStatus() == 100) {
                            // An OfferResponseV2 also has its raw JSON stored under
                            // IL_CACHE_OFFERS, removing the old entry first.
                            if (baseResponse instanceof OfferResponseV2) {
                                CacheStore.remove(getActivity(), "IL_CACHE_OFFERS");
                                CacheStore.saveString(getActivity(), "IL_CACHE_OFFERS", response.toString());
                            }
                            // The response is tagged with the screen name before it is dispatched.
                            baseResponse.setTag(screenName);
                            onRequestSuccess(baseResponse);
                        } else {
                            offerWidgetListCC.hideLoading();
                            onRequestError(baseResponse);
                        }
                    }

                });

    }

}
