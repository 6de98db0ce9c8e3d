/*
 * Shows personal loan offers on a home screen using two requests in sequence: first it fetches an
 * auth token for the user's GID, then it uses that token to request loan details, which it renders
 * through an OfferListWidget. A skeleton loader sits over the shadow view while loading. On a
 * failed request, a bad status, empty data or no network, the shadow view is shown and the offer
 * list and progress bar are hidden. A local broadcast with action "pqrefresh" clears the loaded
 * details and restarts the token-then-details sequence. initialization must run before
 * hitJwtToken, because both requests and their callbacks use the views and builders it sets.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.fenlanix.android.HomeRevamp.widgets.OfferListWidget;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.creditReport.BaseFragmentSuccessCR;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponse;
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData;
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse;
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponseData;
import com.fenlanix.android.model.offers.Version2.OfferResponseV2;
import com.fenlanix.android.plRevamp.PLActivity;
import com.fenlanix.android.shadow.ShadowView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.BroadcastManagerHelper;
import unnamed.ApiCallback;
import unnamed.SkeletonFactory;
import unnamed.InboxFacade;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.SpanTextFormatter;
import unnamed.CacheStore;
import unnamed.NetworkUtils2;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;
import unnamed.Logger3;
import unnamed.SkeletonLoader2;
import unnamed.LoadingDialog;

public class FragPersonalLoan extends BaseFragmentSuccessCR {

    View rootView;
    private Boolean viewSet = false;
    /**
     * Keeps the receiver from being registered again when onViewCreated runs a second time on the
     * same instance, for example after the view is recreated.
     */
    private boolean refreshRegistered = false;
    LinearLayout offer_widget_ll;
    ShadowView shadowView;
    SkeletonLoader2 skeleton;
    ProgressBar progressBar;

    TVInterMedium applynow;

    @Override
    public String getScreenName() {
        return "FRAG_PERSONAL_LOAN";
    }

    /**
     * Data from the last accepted details response; set to null when a refresh broadcast arrives.
     */
    private ArrayList<PersonalLoanDetailsResponseData> personalLoanDetails;
    /**
     * These three builders collect one entry per offer, each followed by ", ", and feed the
     * analytics event in clevertapEvent.
     */
    StringBuilder lenderIds;
    StringBuilder lenderName;
    StringBuilder pqEngVer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned again on later calls, so findViewById
        // lookups in initialization hit the same hierarchy each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_personal_loan, container, false);
        }
        return rootView;
    }


    private final BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh drops the current details and runs the whole sequence again, starting from
            // the token request.
            if (context != null) {
                personalLoanDetails = null;
                hitJwtToken();
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, matching the once-per-instance
        // registration guarded by refreshRegistered.
        BroadcastManagerHelper.getInstance(requireActivity().getApplicationContext())
                .unregisterReceiver(refresh);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes rootView, which is the same object as view because onCreateView returns it.
        initialization(rootView);

        if (!refreshRegistered) {
            BroadcastManagerHelper.getInstance(requireContext())
                    .registerReceiver(
                            refresh,
                            new IntentFilter("pqrefresh"));
            refreshRegistered = true;
        }
        // Every view creation starts a fresh token request, so loan details are reloaded each time
        // the view is rebuilt.
        hitJwtToken();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewSet) {
            ViewGroup llcc = (ViewGroup) rootView.findViewById(R.id.llcc);
            llcc.removeView(llcc.getChildAt(0));
            viewSet = false;
        }
    }


    /**
     * Filled from the token response; hitApiPL sends tokenval with the details request, so it must
     * be set before hitApiPL runs.
     */
    TokenResponseData tokenResponse;
    String tokenval;

    /**
     * Shows the skeleton before any check. When no network is available, no request is sent and
     * the shadow view replaces the skeleton.
     */
    public void hitJwtToken() {
        skeleton.show();
        JSONObject requestObject = new JSONObject();
        // If putting GUserId fails, the failure is only logged and the token request still goes
        // out.
        try {
            requestObject.put("GUserId", UserSessionManager.getInstance(getActivity()).getUserGid());
        } catch (Exception e) {
            Logger3.logException(e);
        }
        if (NetworkUtils2.isNetworkAvailable(rootView.getContext())) {
            // The TokenResponse branches of onSuccess and onRequestSuccess take the token from
            // this response and call hitApiPL.
            hitApiRequestNoEncrypt(getScreenName(), requestObject, ApiConstants.TOKEN_ENDPOINT, TokenResponse.class, true);
        } else {
            showShadowState();
        }
    }


    /**
     * Builds the details request from the user's GID and mobile plus fixed version, product,
     * channel and "D" values. The credit score key is added only when the stored score is
     * non-empty. Any exception while building is logged, and the request still carries whatever
     * keys were added before it. With no network, nothing is sent and the views are left
     * unchanged.
     */
    public void hitApiPL() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(rootView.getContext()).getUserGid());
            requestObject.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
            requestObject.put(ApiConstants.KEY_PRODUCT_ID, 489);
            requestObject.put(ApiConstants.KEY_CHANNEL, "3");
            requestObject.put("D", "A");
            requestObject.put(ApiConstants.KEY_MOBILE, UserSessionManager.getInstance(getActivity()).getUserMobile());
            if (!UserSessionManager.getInstance(rootView.getContext()).getCreditScore().isEmpty()) {
                requestObject.put(ApiConstants.KEY_CREDIT_SCORE, UserSessionManager.getInstance(rootView.getContext()).getCreditScore());
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
        if (NetworkUtils2.isNetworkAvailable(rootView.getContext())) {
            hitApiRequestMicroService(getScreenName(), requestObject, tokenval, ApiConstants.PL_DETAILS_ENDPOINT, PersonalLoanDetailsResponse.class, true);
        }
    }

    public void onSuccess(BaseResponse response) {
        // Responses are dispatched by runtime type: loan details are rendered, and a token
        // response triggers the details request.
        if (response instanceof PersonalLoanDetailsResponse) {
            PersonalLoanDetailsResponse plHomePageBaseResp = (PersonalLoanDetailsResponse) response;
            // Returns without touching any view if the fragment's view was destroyed while the
            // request was in flight.
            if (getView() == null) {
                return;
            }
            // Data is accepted only when the list is non-empty and its first entry has a loan
            // amount; anything else falls through to the shadow state.
            if (plHomePageBaseResp.getData() != null && !plHomePageBaseResp.getData().isEmpty() && plHomePageBaseResp.getData().get(0).getLoanamount() != null) {
                personalLoanDetails = plHomePageBaseResp.getData();
                // The builders are cleared before each load, so they hold only the current
                // lenders. For example, lender ids 12 and 34 give "12, 34, ".
                lenderIds.setLength(0);
                lenderName.setLength(0);
                pqEngVer.setLength(0);
                // Entries are appended in list order, and the trailing separator is kept after the
                // last one.
                for (PersonalLoanDetailsResponseData data : personalLoanDetails) {
                    lenderIds.append(data.getNbfc_id()).append(", ");
                    lenderName.append(data.getNb_name()).append(", ");
                    pqEngVer.append(data.getPqEngVer()).append(", ");
                }
                // Runs after the builders are filled, so the event reports the lenders from this
                // load.
                clevertapEvent();
                shadowView.setVisibility(View.GONE);
                skeleton.hide();
                // The container is emptied before the new widget is built, so a reload starts from
                // an empty container.
                offer_widget_ll.removeAllViews();
                OfferListWidget offerListWidget = new OfferListWidget(offer_widget_ll, "Quick navigation panel", getActivity(), getViewLifecycleOwner(), null);
                offerListWidget.setAdapter(personalLoanDetails);
                offer_widget_ll.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            } else {
                shadowView.setVisibility(View.VISIBLE);
                skeleton.hide();
                offer_widget_ll.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

        } else if (response instanceof TokenResponse) {
            // This local variable shadows the tokenResponse field, which is why the field is
            // written through this.
            TokenResponse tokenResponse = (TokenResponse) response;
            if (tokenResponse.getData() != null) {
                this.tokenResponse = tokenResponse.getData();
                tokenval = this.tokenResponse.authToken;
                hitApiPL();
            } else {
                shadowView.setVisibility(View.VISIBLE);
                skeleton.hide();
                offer_widget_ll.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void hitApiRequestMicroService(String screenTag, JSONObject object, String token, String endpoint, Class responseClass, boolean... isEncrypted) {
        Logger3.logDebug(getScreenName(), "Request: " + object);
        InboxFacade.sendWithTag(ZSBaseApplication.getInstance(), screenTag, object, token, endpoint, new ApiCallback() {
            @Override
            public void success(JSONObject respObj) {
                // Encrypted payloads are replaced by their decrypted form when decryption succeeds
                if (respObj.has("Encrypt_Data")) {
                    JSONObject response = getDecryptresponse(respObj);
                    if (response != null)
                        respObj = response;
                }
                Logger3.logVerbose(screenTag, "Response: " + respObj);
                LoadingDialog.dismiss();

                BaseResponse baseResponse = null;
                // A parse failure is only logged; it leaves baseResponse null, which leads to the
                // shadow state below.
                try {
                    baseResponse = (BaseResponse) new Gson().fromJson(respObj.toString(), responseClass);
                } catch (Exception e) {
                    Logger3.logException(e);
                }
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    if (baseResponse.getInfo().getStatus() == 100) {
                        // OfferResponseV2 replies are stored as raw JSON under "IL_CACHE_OFFERS",
                        // replacing any earlier entry.
                        if (baseResponse instanceof OfferResponseV2) {
                            CacheStore.remove(getActivity(), "IL_CACHE_OFFERS");
                            CacheStore.put(getActivity(), "IL_CACHE_OFFERS", respObj.toString());
                        }
                        // The tag is set before dispatch so that onSuccess receives a response
                        // marked with the screen that asked for it.
                        baseResponse.setTag(screenTag);
                        onSuccess(baseResponse);
                    } else {
                        showShadowState();
                    }
                } else {
                    Logger3.logDebug(screenTag, "" + baseResponse);
                    showShadowState();
                }
            }

            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.dismiss();
                // On 401, showAuthFailure handles the expired session and the loading views are
                // left as they are.
                if (baseInfo.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    Logger3.logDebug(screenTag, "" + baseInfo.getMessage());
                    // This branch sets the same view state as showShadowState.
                    shadowView.setVisibility(View.VISIBLE);
                    skeleton.hide();
                    offer_widget_ll.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The error state: the shadow view is shown, the skeleton is hidden, and the offer list and
     * progress bar are hidden.
     */
    private void showShadowState() {
        shadowView.setVisibility(View.VISIBLE);
        skeleton.hide();
        offer_widget_ll.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initialization(View rootView) {
        offer_widget_ll = rootView.findViewById(R.id.offer_widget_ll);
        shadowView = rootView.findViewById(R.id.shadowview);
        // The progress bar is looked up only the first time, while the other views are looked up
        // again on each call.
        if (progressBar == null) {
            progressBar = rootView.findViewById(R.id.progressBar);
        }
        // The skeleton is built over the shadow view and shown right away, so it covers that view
        // until a response arrives.
        skeleton = SkeletonFactory.create(shadowView);
        skeleton.show();

        applynow = rootView.findViewById(R.id.applynow);
        // New builders are created on each view creation, so data from an earlier view is dropped.
        lenderIds = new StringBuilder();
        lenderName = new StringBuilder();
        pqEngVer = new StringBuilder();

        // Logged-in users go straight to PLActivity. Others go to LoginActivity with a deep-link
        // extra for the personal loan page. Both intents carry type "PL" and utm_source
        // "HP_Button".
        applynow.setOnClickListener(v -> {
            Intent intent;
            if (UserSessionManager.getInstance(rootView.getContext()).isLoggedIn()) {
                intent = new Intent(rootView.getContext(), PLActivity.class);
            } else {
                intent = new Intent(rootView.getContext(), LoginActivity.class);
                intent.putExtra("wzrk_dl", "https://loans.example/personal-loan");
            }
            intent.putExtra("type", "PL");
            intent.putExtra("utm_source", "HP_Button");
            startActivity(intent);

        });
    }

    /**
     * Starts from the lead-source parameters that SpanTextFormatter puts for the session. It then
     * adds the flow label and the three joined lender strings, and logs them as "PL_OfferShown".
     * For example, two offers from lenders 12 and 34 give a Lender_ID of "12, 34, ".
     */
    private void clevertapEvent() {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> params = new SpanTextFormatter().putLeadSourceParams(map, UserSessionManager.getInstance(getContext()));
        params.put(" Product_Flow", "Quick navigation panel");
        params.put("Lender_ID", lenderIds.toString());
        params.put("Lender_Name", lenderName.toString());
        params.put("Offer_Type", pqEngVer.toString());
        Analytics.logEvent("PL_OfferShown", params);
    }


    @Override
    public void onRequestSuccess(BaseResponse response) {
        if (response instanceof TokenResponse) {
            TokenResponse tvResponse = (TokenResponse) response;
            if (tvResponse.getData() != null) {
                this.tokenResponse = tvResponse.getData();
                tokenval = this.tokenResponse.authToken;
                hitApiPL();
            }
        }
    }

    @Override
    public void onRequestError(BaseResponse errorResponse) {
        super.onRequestError(errorResponse);
    }
}
