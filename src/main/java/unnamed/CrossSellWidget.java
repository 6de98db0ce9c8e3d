/*
 * Shows a horizontal list of up to three offers fetched from the cross-sell endpoint, and routes a
 * tapped offer to its next step. The constructor inflates the layout, binds views, derives
 * productCode from xsellKey, builds the request body and sends the list request at once. Replies
 * come back through the sendRequest callback, which decrypts when needed, parses with Gson and
 * dispatches on the response type, filling offers and rebuilding the adapter through
 * refreshOffers. A tap runs offerListener, which posts to the incomplete endpoint through
 * sendIncompleteRequest. An eligible reply leaves through a URL, a new activity or the host's
 * onFormComplete, while an ineligible one shows the tapped offer above a fresh list and sets
 * flowStatus to "1". Fields such as selectedOffers, selectedIndex, redirectionUrl and flowStatus
 * link a tap to its reply, so each reply acts on whatever was tapped last.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.base.FragCallBackInterface;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.ccStepper.CCStepperActivity;
import com.fenlanix.android.components.TVInterBold;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.creditVidya.model.CasaResponse;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.AuBankPrefillResponse;
import com.fenlanix.android.model.cc.CCIncompleteResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse.OfferObject;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.views.FenlaNixProgressBarV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

/**
 * State lives in public mutable fields that the constructor, both request callbacks and the tap
 * listener read and overwrite, so a later tap or reply replaces what an earlier one stored.
 */
public class CrossSellWidget extends WidgetTrackingBase {
    public Activity activity;
    public final String sourceLabel;
    public LinearLayout offersLayout;
    public VisibilityListener visibilityListener;
    /**
     * Drives titles and routing. "1", "2", "3" and "5" pick the title handling in bindViews, "5"
     * keeps offersLayout hidden after replies, and "2" adds the cross-sell keys to the hand-off
     * bundle. The value "4" never survives inflateView.
     */
    public String crossSellType;
    public UserSessionManager session;
    public View rootView;
    /**
     * Body of the list request, built by buildRequestParams from the session gid, productCode and
     * fixed values. The tap listener builds its own local object of the same name and does not
     * touch this one.
     */
    public JSONObject requestParams;
    /**
     * Resolved in bindViews from the first notificationIds key found inside xsellKey, and stays
     * null when no key matches. It is sent in both the list request and the incomplete request,
     * and it is put into the sendRequest hand-off bundle.
     */
    public String productCode;
    public ProfileInfoData profileInfo;
    public final String xsellKey;
    public RecyclerView recyclerView;
    public String sourceKey;
    public String mediumKey;
    public String secondaryText;
    public RelativeLayout approvalLayout;
    public TVInterBold boldTitle;
    /**
     * The offers the adapter shows, rebuilt as a new list on each list reply or ineligible reply.
     * It keeps only entries whose offer_consumed is "0", capped at three, in the order they are
     * scanned.
     */
    public ArrayList<OfferObject> offers;
    /**
     * Set by setVisible and passed to the adapter's setPlRejected each time refreshOffers runs.
     */
    public boolean visible = false;
    /**
     * One map reused by every tracking call. Each call feeds it back through putLeadSourceParams
     * and sets the " Product_Flow" key, which starts with a space, before sending the event.
     */
    public HashMap<String, Object> analyticsParams = new HashMap<>();
    /**
     * "0" until the first ineligible incomplete reply sets it to "1". It is sent with taps on
     * group "8" offers and passed to the adapter's setRehit, so only lists built after that reply
     * carry "1".
     */
    public String flowStatus = "0";
    /**
     * The last list reply parsed by sendRequest, handed to each new adapter. The short-form branch
     * in sendIncompleteRequest parses into a local variable instead, so that path leaves this
     * field unchanged.
     */
    public CCShortFormResponse shortFormResponse;
    /**
     * "1" enables the titles for types "1", "3" and "5", and makes refreshOffers call
     * setPlApproved(true). Any other value gives false.
     */
    public final String showTitles;
    public CrossSellAdapter offerAdapter;
    /**
     * True only when the widget is created with type "4". It suppresses both the progress bar and
     * the request loader in bindViews, and it is passed to every adapter.
     */
    public Boolean fromCrossSell = false;
    public TextView titleText;
    public TextView headerText;
    /**
     * Shown in bindViews for widgets that are neither fromCrossSell nor type "5", and dismissed at
     * the start of every callback, whether it succeeds or fails.
     */
    public FenlaNixProgressBarV2 progressBar;
    public String productFlow = "CrossSell";
    /**
     * The ofId of the last tapped offer. When an incomplete reply says the user is not eligible,
     * showMessage turns it into a card above the list.
     */
    public String pendingMessage;
    public String redirectionUrl;
    /**
     * The list and position of the last tap. Each eligible branch reads
     * selectedOffers.get(selectedIndex), so a tap must have set both before such a reply is
     * handled.
     */
    public ArrayList<OfferObject> selectedOffers;
    public int selectedIndex;

    /**
     * Must run after inflateView, because every view lookup goes through rootView. It sets title
     * visibility from crossSellType and showTitles, resolves productCode, builds requestParams
     * and, when online, sends the list request whose reply the sendRequest callback handles.
     */
    public void bindViews(ViewGroup itemView) {
        // Fetched first, because buildRequestParams and every later request read the user's gid,
        // email, mobile and id from it.
        session = UserSessionManager.getInstance(activity);
        offersLayout = rootView.findViewById(R.id.mainlay);
        approvalLayout = rootView.findViewById(R.id.approvallay);

        approvalLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_rectangle_cc_cross));

        progressBar = FenlaNixProgressBarV2.getInstance(activity);
        titleText = rootView.findViewById(R.id.tv_Title);
        headerText = rootView.findViewById(R.id.tvHeader);
        boldTitle = rootView.findViewById(R.id.pq_title);
        // Header and bold title start hidden. Only a reply that keeps at least one offer, for a
        // type other than "5", makes them visible again.
        boldTitle.setVisibility(View.GONE);

        headerText.setVisibility(View.GONE);
        // Type "2" sets a title but hides it, so no title shows for that type here. The type then
        // falls through the checks below without matching any of them.
        if (crossSellType.equalsIgnoreCase("2")) {
            titleText.setText("More credit card offers for you");
            titleText.setVisibility(View.GONE);
        }
        // Type "1" with showTitles "1" shows the title. Type "1" with any other showTitles drops
        // into the else branch, matches neither "5" check, and leaves titleText as it was after
        // the type "2" check.
        if (crossSellType.equalsIgnoreCase("1") && showTitles.equalsIgnoreCase("1")) {
            titleText.setText("Here are other offers you may be interested in");
            titleText.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.GONE);
            boldTitle.setVisibility(View.GONE);
        } else {
            // setMargins takes pixels, not dp, so this left shift of 70 and the top and bottom
            // spacing of 60 change with screen density.
            if (crossSellType.equalsIgnoreCase("5") && showTitles.equalsIgnoreCase("1")) {
                titleText.setText(activity.getResources().getString(R.string.at_cross_title));
                titleText.setGravity(Gravity.LEFT);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                params.setMargins(-70, 60, 0, 60);
                titleText.setLayoutParams(params);
                titleText.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.GONE);
                boldTitle.setVisibility(View.GONE);
            } else if (crossSellType.equalsIgnoreCase("5")) {
                offersLayout.setVisibility(View.GONE);
                boldTitle.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
            }
        }
        // Type "3" with titles also sets the text and then hides it. Header and bold title are
        // already hidden at this point.
        if (crossSellType.equalsIgnoreCase("3") && showTitles.equalsIgnoreCase("1")) {
            titleText.setText(activity.getResources().getString(R.string.cc_cross_title));
            titleText.setVisibility(View.GONE);
            headerText.setVisibility(View.GONE);
            boldTitle.setVisibility(View.GONE);
        }
        try {
            // Checks each notificationIds key in the map's iteration order and takes the first one
            // found as a substring of xsellKey. With keys "ab" and "abc" both inside "x_abc",
            // which one wins depends on that order. A null or empty xsellKey skips the lookup.
            if (!TextUtils.isEmpty(xsellKey)) {
                for (String key : AppUtils.notificationIds.keySet()) {
                    if (xsellKey.contains(key)) {
                        productCode = AppUtils.notificationIds.get(key);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // On failure, productCode keeps its current value, which is null on first
            // construction.
            Logger3.logError(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Must come after the productCode lookup, because it copies the field's value at this
        // moment into the request body.
        buildRequestParams(profileInfo);

        // The progress bar and the request loader follow the same rule: neither appears for
        // fromCrossSell widgets or type "5", so those widgets load without a visible loader.
        if (!fromCrossSell && !crossSellType.equalsIgnoreCase("5")) {
            progressBar.show();
        }

        recyclerView = rootView.findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(0, 0, 0, 10);

        // Snaps the horizontal list to its items.
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(recyclerView);

        try {
            String url = ApiConstants.CROSS_SELL_URL;
            if (NetworkUtils2.isConnected(activity)) {
                if (requestParams != null) {
                    // Only one flag is passed, so sendRequest treats the retry flag as false and
                    // the suppress-error flag as absent. An error status therefore shows an error
                    // without retry.
                    boolean showLoader = !fromCrossSell && !crossSellType.equalsIgnoreCase("5");
                    sendRequest("CC_CROSS_SELL", requestParams, url, CCShortFormResponse.class, showLoader);
                } else {
                    progressBar.dismiss();
                    titleText.setVisibility(View.GONE);
                }
            } else {
                // Offline, the loader is dismissed, the alert is shown and no request is sent.
                progressBar.dismiss();
                AppUtils.showNoNetworkAlert(activity);
            }
        } catch (Exception e) {
            Logger3.logError(e);
        }

        // Both tracking calls run on every construction, whether or not a request was sent.
        Analytics.trackEvent(getAnalyticsKey());
        Analytics.trackScreen(activity, getAnalyticsKey());
    }


    /**
     * Builds the widget into parent and starts the list request at once. inflateView must run
     * before bindViews. It sets rootView, which bindViews reads, and it rewrites crossSellType "4"
     * to "1" with fromCrossSell true, so nothing after it sees "4". crossSellType must be non-null,
     * and showTitles too for types "1", "3" and "5", since both are compared with equalsIgnoreCase.
     */
    public CrossSellWidget(ViewGroup parent, Activity activity, ProfileInfoData profileInfo, String crossSellType, String showTitles, String xsellKey, String label) {
        this.activity = activity;
        this.crossSellType = crossSellType;
        this.sourceLabel = label;
        this.showTitles = showTitles;
        this.profileInfo = profileInfo;
        this.xsellKey = xsellKey;
        inflateView(parent);
        bindViews(parent);
    }

    /**
     * Inflating with a null root and then calling addView gives rootView the parent's default
     * layout params instead of the ones from the layout file's root.
     */
    public void inflateView(ViewGroup parent) {
        rootView = View.inflate(parent.getContext(), R.layout.cc_crossell_widget, null);
        // Uses case-sensitive equals, unlike the equalsIgnoreCase checks elsewhere, so only an
        // exact "4" is rewritten to "1".
        if (crossSellType.equals("4")) {
            crossSellType = "1";
            fromCrossSell = true;
        }
        parent.addView(rootView);
    }

    /**
     * Needs bindViews to have run. headerText starts hidden, so the text shows only after a reply
     * with offers makes it visible. The title line is hidden either way.
     */
    public void setTitle(String text) {
        headerText.setText(text);
        titleText.setVisibility(View.GONE);
    }

    /**
     * Read only when refreshOffers builds an adapter, so a change applies to the next adapter
     * built, not the current one.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The listener is called after each list reply or ineligible reply, with true when at least
     * one offer was kept. It is not called when a reply is rejected for Product_Highlight, so it
     * should be set before the reply arrives.
     */
    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * Handed to each CrossSellAdapter in refreshOffers. On a tap it stores the selection in fields
     * that the incomplete reply later reads, then posts to INCOMPLETE_URL. Any exception, such as
     * a null personal_info or a null ofGrpId, is logged and no request is sent.
     */
    public final OfferSelectListener offerListener = (data, position) -> {
        try {
            // The selection is stored before the request is sent so the reply handler finds it. A
            // second tap before the first reply arrives overwrites it.
            selectedIndex = position;
            selectedOffers = data;
            // The offer id is stored as the message that showMessage passes to
            // CcSelectedCardWidget if this offer turns out to be ineligible.
            pendingMessage = data.get(position).ofId;

            String url = ApiConstants.INCOMPLETE_URL;

            JSONObject requestParams = new JSONObject();
            requestParams.put(ApiConstants.USER_GID_KEY, session.getUserGid());
            requestParams.put(ApiConstants.OFFER_ID_KEY, data.get(position).ofId);
            requestParams.put(ApiConstants.USER_EMAIL_KEY, session.getUserEmail());
            requestParams.put(ApiConstants.USER_MOBILE_KEY, session.getUserMobile());
            requestParams.put(ApiConstants.PAN_KEY, this.profileInfo.personal_info.pan_number);

            redirectionUrl = data.get(position).redirectionUrl;

            // Only group "8" offers send flowStatus and the offer's own product code. For example,
            // a tap on a group "8" offer after an earlier ineligible reply sends flowStatus "1"
            // instead of "0".
            if (data.get(position).ofGrpId.equalsIgnoreCase("8")) {
                requestParams.put(ApiConstants.FLOW_STATUS_KEY, flowStatus);
                requestParams.put(ApiConstants.OFFER_PRODUCT_CODE_KEY, data.get(position).productCode);
            }
            // This is the widget-level code from xsellKey. The offer's own code goes under
            // OFFER_PRODUCT_CODE_KEY, and only for group "8".
            requestParams.put(ApiConstants.PRODUCT_CODE_KEY, this.productCode);
            String CC_INCOMPLETE_ADDITIONAL = "CC_INCOMPLETE_ADDITIONAL";
            // Tracked before the connectivity check, so the event counts offline taps as well.
            Analytics.trackEvent(CC_INCOMPLETE_ADDITIONAL);
            if (NetworkUtils2.isConnected(this.activity)) {
                // The first flag shows LoadingDialog. Retry and suppress-error flags are absent,
                // so error statuses show an error without retry.
                sendIncompleteRequest(CC_INCOMPLETE_ADDITIONAL, requestParams, url, CCIncompleteResponse.class, true);
            } else {
                AppUtils.showNoNetworkAlert(this.activity);
            }
        } catch (Exception e) {
            Logger3.logError(e);
        }
    };

    /**
     * Keeps the earliest offer for each ofGrpId. The loop runs from the last index down, so
     * earlier entries overwrite later ones in the map. For example, [A(g1), B(g2), C(g1)] puts C,
     * then B, then A, leaving g1→A and g2→B. The output follows HashMap iteration order, not input
     * order, and all offers with a null ofGrpId collapse into one.
     */
    public final ArrayList<OfferObject> dedupeOffers(ArrayList<OfferObject> offers) {
        HashMap<String, OfferObject> map = new HashMap<>();
        ArrayList<OfferObject> newOffers = new ArrayList<>();
        for (int i = offers.size() - 1; i >= 0; i--) {
            map.put(offers.get(i).ofGrpId, offers.get(i));
        }
        for (Map.Entry<String, OfferObject> entry : map.entrySet()) {
            newOffers.add(entry.getValue());
        }
        return newOffers;
    }

    /**
     * Copies each entry into a new JSONObject. An entry whose put throws is logged and skipped
     * while the rest are still copied, so the result is never null.
     */
    public JSONObject toJsonObject(HashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Logger3.logError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonObject;
    }

    /**
     * One key serves as both the event name and the screen name tracked in bindViews.
     */
    public String getAnalyticsKey() {
        return "CC_CROSS_SELL";
    }

    /**
     * The showApiLoader flags work by position. [0] shows LoadingDialog now. [1] passes a retry
     * option to showError for statuses other than 100 and 200. [2] set to true hides only the
     * title for those statuses and shows no error. Missing entries count as false.
     */
    public void sendRequest(final String tag, JSONObject params, String url, final Class responseType, boolean... showApiLoader) {
        if (showApiLoader != null) {
            if (showApiLoader.length > 0 && showApiLoader[0])
                LoadingDialog.show(activity, true);
        }
        Logger3.logDebug("CrossSellWidget", "Request: " + params);
        InboxFacade.sendEvent(ZSBaseApplication.getInstance(), tag, params, url, new ApiCallback() {

            @Override
            public void success(JSONObject response) {
                // Dismissed first so the progress bar is gone on every success path, including the
                // early returns below.
                progressBar.dismiss();
                BaseResponse result = null;
                JSONObject reply = null;
                try {
                    Logger3.logInfo(tag, "Response Before: " + response);
                    // Handles two encrypted forms. A top-level Encrypt_Data is decrypted by
                    // decryptResponse using the session gid, and a null result keeps the original
                    // reply for Gson. A data object carrying ENCRYPTED_FLAG_KEY is unwrapped
                    // through BaseEncryptedData and CryptoUtils.decryptPayload.
                    if (response.has("Encrypt_Data")) {
                        reply = decryptResponse(response);
                        if (reply != null) {
                            response = reply;
                        }

                    } else {
                        if (response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPTED_FLAG_KEY)) {
                            BaseEncryptedData encryptedResponse = new Gson().fromJson(response.toString(), BaseEncryptedData.class);
                            reply = CryptoUtils.decryptPayload(encryptedResponse.getData());
                            response = reply;
                        }
                    }
                } catch (Exception e) {
                    // A decryption exception is only logged. Parsing continues with whatever
                    // response holds at that point.
                    Logger3.logError(e);
                }
                Logger3.logInfo(tag, "Response: " + response);
                LoadingDialog.hide();
                try {
                    // Gson parses into the class the caller passed, such as CCShortFormResponse,
                    // AuBankPrefillResponse or CasaResponse. That class must extend BaseResponse,
                    // or the cast throws into the fallback below.
                    result = (BaseResponse) new Gson().fromJson(response.toString(), responseType);
                } catch (Exception e) {
                    Logger3.logError(e);
                    try {
                        // On a parse failure, an Output_data string in the reply becomes the error
                        // message and handling stops. If that key is missing, result stays null
                        // and the generic error at the end is shown.
                        String message = response.getString("Output_data");
                        showError(message, false, false, true);
                        return;
                    } catch (Exception e1) {
                        Logger3.logError(e1);
                    }
                }
                // Only status 100 counts as success. The branch taken then depends on the parsed
                // object's runtime type.
                if (result != null && result.getInfo() != null) {
                    if (result.getInfo().getStatus() == 100) {
                        result.setTag(tag);
                        if (result instanceof CCShortFormResponse) {
                            shortFormResponse = (CCShortFormResponse) result;
                            // A reply whose Product_Highlight has key "0" is reported with both
                            // request and reply. Handling then returns without touching the list
                            // or calling the listener, so the widget stays as bindViews left it.
                            if (shortFormResponse.getData() != null && shortFormResponse.getData().Product_Highlight != null && shortFormResponse.getData().Product_Highlight.containsKey("0")) {
                                try {
                                    ErrorReporter.report("CC_SHORT_FORM_INVALID_RESPONSE", "Credit Card", "Param: " + params.toString() + " Response: " + response);
                                } catch (Exception e1) {
                                    Logger3.logError(e1);
                                    FirebaseCrashlytics.getInstance().recordException(e1);
                                }
                                return;
                            } else {
                                // A new list each time, so earlier offers are dropped even if this
                                // reply keeps none.
                                offers = new ArrayList<>();
                                ArrayList<OfferObject> offerGroups = shortFormResponse.getData().getOffers();
                                if (offerGroups != null) {
                                    // Dedupe runs first, then the filter. For example, deduped
                                    // groups [A "0", B "1", C "0", D "0", E "0"] by offer_consumed
                                    // give offers A, C and D, and the loop breaks on E because
                                    // three are already kept.
                                    offerGroups = dedupeOffers(offerGroups);
                                    for (int i = 0; i < offerGroups.size(); i++) {
                                        if ("0".equalsIgnoreCase(offerGroups.get(i).offer_consumed)) {
                                            if (offers.size() < 3) {
                                                offers.add(offerGroups.get(i));
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }
                                // With no offers kept, all three title views are hidden and a
                                // no-offer event is tracked. refreshOffers still runs below, so an
                                // empty adapter replaces any earlier one.
                                if (offers.size() == 0) {
                                    titleText.setVisibility(View.GONE);
                                    headerText.setVisibility(View.GONE);
                                    boldTitle.setVisibility(View.GONE);
                                    analyticsParams = new SpanTextFormatter().putLeadSourceParams(analyticsParams, session);
                                    analyticsParams.put(" Product_Flow", productFlow);
                                    Analytics.trackEventWithParams("CC_No_Offer_Crosell", analyticsParams);
                                }
                                ArrayList<OfferObject> items = new ArrayList<>(3);
                                CCShortFormResponse testObj = new CCShortFormResponse();
                                items.add(testObj.new OfferObject());
                                items.add(testObj.new OfferObject());
                                items.add(testObj.new OfferObject());
                                for (int d = 0; d < offers.size(); d++) {
                                    items.remove(d);
                                    items.add(d, offers.get(d));
                                    if (d == 2) {
                                        break;
                                    }
                                }
                                // Type "5" never shows the list here, even with offers. Other
                                // types show the list, header and bold title.
                                if (offers != null && offers.size() > 0 && !crossSellType.equalsIgnoreCase("5")) {
                                    offersLayout.setVisibility(View.VISIBLE);
                                    headerText.setVisibility(View.VISIBLE);
                                    boldTitle.setVisibility(View.VISIBLE);
                                } else {
                                    offersLayout.setVisibility(View.GONE);
                                }

                                // The listener gets the offer count test regardless of type, so a
                                // type "5" widget with offers reports true even though its layout
                                // stays hidden.
                                boolean hasOffers = offers != null && offers.size() > 0;
                                if (visibilityListener != null) {
                                    visibilityListener.onVisibilityChanged(hasOffers);
                                }
                                refreshOffers();
                            }
                        } else if (result instanceof CCIncompleteResponse) {
                            CCIncompleteResponse response1 = (CCIncompleteResponse) result;
                            // Eligible means productEligibilityFlag is exactly "1". An empty, null
                            // or other value takes this ineligible branch. A null data fails the
                            // first check and goes to the eligible branch below.
                            if (response1.data != null && (TextUtils.isEmpty(response1.data.productEligibilityFlag) || !response1.data.productEligibilityFlag.equals("1"))) {

                                // The card for the tapped offer is added above the list, and
                                // flowStatus becomes "1" for later taps and adapters. offer_list
                                // is filtered like the list reply but without dedupe.
                                showMessage(pendingMessage);
                                flowStatus = "1";
                                ArrayList<OfferObject> offersRes = response1.data.offer_list;

                                if (offersRes != null && offersRes.size() > 0) {
                                    offers = new ArrayList<>();
                                    ArrayList<OfferObject> offs = response1.getData().offer_list;

                                    if (offs != null) {
                                        for (int i = 0; i < offs.size(); i++) {
                                            if ("0".equalsIgnoreCase(offs.get(i).offer_consumed)) {
                                                if (offers.size() < 3) {
                                                    offers.add(offs.get(i));
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (offers.size() == 0) {
                                        titleText.setVisibility(View.GONE);
                                        analyticsParams = new SpanTextFormatter().putLeadSourceParams(analyticsParams, session);
                                        analyticsParams.put(" Product_Flow", productFlow);
                                        Analytics.trackEventWithParams("CC_No_Offer_Crosell", analyticsParams);
                                    }
                                    ArrayList<OfferObject> items = new ArrayList<>(3);
                                    CCShortFormResponse testObj = new CCShortFormResponse();
                                    items.add(testObj.new OfferObject());
                                    items.add(testObj.new OfferObject());
                                    items.add(testObj.new OfferObject());
                                    for (int d = 0; d < offers.size(); d++) {
                                        items.remove(d);
                                        items.add(d, offers.get(d));
                                        if (d == 2) {
                                            break;
                                        }
                                    }

                                    if (offers != null && offers.size() > 0 && !crossSellType.equalsIgnoreCase("5")) {
                                        offersLayout.setVisibility(View.VISIBLE);
                                        headerText.setVisibility(View.VISIBLE);
                                        boldTitle.setVisibility(View.VISIBLE);
                                    } else {
                                        offersLayout.setVisibility(View.GONE);
                                    }

                                    boolean hasOffers = offers != null && offers.size() > 0;
                                    if (visibilityListener != null) {
                                        visibilityListener.onVisibilityChanged(hasOffers);
                                    }
                                    refreshOffers();
                                } else {
                                    // With no offer_list at all, a dialog is shown, and pressing
                                    // OK finishes the host activity.
                                    AlertDialogHelper.showOkDialog(activity, "Alert", "You are not eligible for this card", "Ok", new AlertDialogHelper.OkCallback() {
                                        @Override
                                        public void dialogResultOk() {
                                            activity.finish();
                                        }

                                    });
                                }

                            } else {
                                // Eligible: the chosen offer goes back to the host through
                                // onFormComplete with code 311. The host activity must implement
                                // FragCallBackInterface, or the cast throws.
                                Bundle bundle = new Bundle();
                                bundle.putInt("application_type", 3);
                                bundle.putString(ApiConstants.PRODUCT_CODE_KEY, productCode);
                                bundle.putString("utm_source", AppUtils.appendXsell(activity, xsellKey));
                                // The whole tapped offer is serialized to JSON under
                                // offer_desc_key. Unlike the bundle in sendIncompleteRequest, this
                                // one also carries the widget's productCode.
                                bundle.putString("offer_desc_key", new Gson().toJson(selectedOffers.get(selectedIndex)));
                                bundle.putString("offer_id", selectedOffers.get(selectedIndex).ofId);
                                bundle.putString("productname", selectedOffers.get(selectedIndex).ofName);
                                bundle.putString("offerGroupId", selectedOffers.get(selectedIndex).ofGrpId);
                                bundle.putString(ApiConstants.OFFER_PRODUCT_CODE_KEY, selectedOffers.get(selectedIndex).productCode);
                                // Type "2" adds a cross-sell marker plus the lead id and the
                                // PAN_KEY value from the first card_details entry, so that list
                                // needs at least one entry.
                                if (!TextUtils.isEmpty(crossSellType) && crossSellType.equalsIgnoreCase("2")) {
                                    bundle.putString("crossSell", "crossSell");
                                    bundle.putString(ApiConstants.LEAD_UNIQUE_ID_KEY, response1.data.card_details.get(0).lead_unique_id);
                                    bundle.putString(ApiConstants.PAN_KEY, response1.data.card_details.get(0).pan_number);
                                }
                                FragCallBackInterface apiResponseListener = ((FragCallBackInterface) activity);
                                apiResponseListener.onFormComplete(311, "success", response1, bundle);
                            }

                        } else if (result instanceof AuBankPrefillResponse) {
                            // This reply answers prefillAuBankCard. Its data is appended to
                            // PREFILL_URL_PREFIX, opened, and the activity finishes. Without data,
                            // the tapped offer's own redirectionUrl is opened instead.
                            AuBankPrefillResponse response1 = ((AuBankPrefillResponse) result);
                            if (response1.getData() != null) {
                                String url = ApiConstants.PREFILL_URL_PREFIX + response1.getData();
                                AppUtils.openUrlAndFinish(activity, url);
                            } else {
                                AppUtils.openUrlAndFinish(activity, selectedOffers.get(selectedIndex).redirectionUrl);
                            }
                        }
                    } else {
                        // Status 200 hides the title and shows the reply's message with no retry
                        // and no auto retry, whatever flags were passed.
                        if (result.getInfo().getStatus() == 200) {
                            titleText.setVisibility(View.GONE);
                            if (activity != null) {
                                showError(result.getInfo().getMessage(), false, false, false);
                            }
                        } else if (showApiLoader == null || showApiLoader.length <= 2 || !showApiLoader[2]) {
                            titleText.setVisibility(View.GONE);
                            boolean showRetry = false;
                            if (showApiLoader != null && showApiLoader.length > 1) {
                                showRetry = showApiLoader[1];
                            }
                            if (activity != null) {
                                showError(result.getInfo().getMessage(), showRetry, false, false);
                            }
                        } else {
                            titleText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A null result or a reply without info gets the default message, with
                    // autoRetry true.
                    titleText.setVisibility(View.GONE);
                    if (activity != null) {
                        showError(null, false, false, true);
                    }
                }
            }

            @Override
            public void fail(final BaseInfo info) {
                LoadingDialog.hide();
                progressBar.dismiss();
                if (info.getStatus() == 401) {
                    String message = "Your session has been expired.";
                    AppUtils.showAuthFailure(activity, message);
                } else {
                    if (activity != null) {
                        showError(info.getMessage(), false, false, true);
                    }
                }
            }


        });
    }

    /**
     * Differs from sendRequest in several ways: it sends through sendEventNoExtras with the
     * activity's application, handles only the data-flag encryption form, and parses inside the
     * same try so a decryption failure also reaches the Output_data fallback. Its success callback
     * also routes eligible taps to their destination.
     */
    public void sendIncompleteRequest(final String tag, JSONObject params, String url, final Class responseType, boolean... showApiLoader) {
        if (showApiLoader != null) {
            if (showApiLoader.length > 0 && showApiLoader[0])
                LoadingDialog.show(activity, true);
        }
        Logger3.logDebug("CrossSellWidget", "Request: " + params);
        InboxFacade.sendEventNoExtras(activity.getApplication(), tag, params, url, new ApiCallback() {

            @Override
            public void success(JSONObject response) {
                progressBar.dismiss();
                Logger3.logInfo(tag, "Response: " + response);
                LoadingDialog.hide();
                BaseResponse result = null;
                try {
                    Logger3.logInfo(tag, "Response before: " + response);
                    // A null response skips decryption. The toString call below then throws,
                    // getString throws too, result stays null, and the generic error is shown.
                    if (response != null && response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPTED_FLAG_KEY)) {
                        BaseEncryptedData encryptedResponse = new Gson().fromJson(response.toString(), BaseEncryptedData.class);
                        JSONObject reply = CryptoUtils.decryptPayload(encryptedResponse.getData());
                        response = reply;
                    }
                    Logger3.logInfo(tag, "Response: " + response);
                    result = (BaseResponse) new Gson().fromJson(response.toString(), responseType);
                } catch (Exception e) {
                    Logger3.logError(e);
                    try {
                        String message = response.getString("Output_data");
                        showError(message, false, false, true);
                        return;
                    } catch (Exception e1) {
                        Logger3.logError(e1);
                    }
                }
                if (result != null && result.getInfo() != null) {
                    if (result.getInfo().getStatus() == 100) {
                        result.setTag(tag);
                        if (result instanceof CCShortFormResponse) {
                            // Parsed into a local variable, so the shortFormResponse field, and
                            // with it the adapter built in refreshOffers, keeps the previous list
                            // reply.
                            CCShortFormResponse shortFormResponse1 = (CCShortFormResponse) result;
                            if (shortFormResponse1.getData() != null && shortFormResponse1.getData().Product_Highlight != null && shortFormResponse1.getData().Product_Highlight.containsKey("0")) {
                                try {
                                    ErrorReporter.report("CC_SHORT_FORM_INVALID_RESPONSE", "Credit Card", "Param: " + params.toString() + " Response: " + response);
                                } catch (Exception e1) {
                                    Logger3.logError(e1);
                                    FirebaseCrashlytics.getInstance().recordException(e1);
                                }
                                return;
                            } else {
                                offers = new ArrayList<>();
                                ArrayList<OfferObject> offerGroups = shortFormResponse1.getData().getOffers();
                                if (offerGroups != null) {
                                    for (int i = 0; i < offerGroups.size(); i++) {
                                        if ("0".equalsIgnoreCase(offerGroups.get(i).offer_consumed)) {
                                            if (offers.size() < 3) {
                                                offers.add(offerGroups.get(i));
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (offers.size() == 0) {
                                    titleText.setVisibility(View.GONE);
                                    analyticsParams = new SpanTextFormatter().putLeadSourceParams(analyticsParams, session);
                                    analyticsParams.put(" Product_Flow", productFlow);
                                    Analytics.trackEventWithParams("CC_No_Offer_Crosell", analyticsParams);
                                }
                                // Here the listener is called before refreshOffers. The list is
                                // not deduplicated, and offersLayout visibility is not changed.
                                boolean hasOffers = offers != null && offers.size() > 0;
                                if (visibilityListener != null) {
                                    visibilityListener.onVisibilityChanged(hasOffers);
                                }


                                ArrayList<OfferObject> items = new ArrayList<>(3);
                                CCShortFormResponse testObj = new CCShortFormResponse();
                                items.add(testObj.new OfferObject());
                                items.add(testObj.new OfferObject());
                                items.add(testObj.new OfferObject());
                                for (int d = 0; d < offers.size(); d++) {
                                    items.remove(d);
                                    items.add(d, offers.get(d));
                                    if (d == 2) {
                                        break;
                                    }
                                }
                                refreshOffers();
                            }
                        } else if (result instanceof CCIncompleteResponse) {
                            CCIncompleteResponse response1 = (CCIncompleteResponse) result;
                            // Note that eligibility is tested the other way round from
                            // sendRequest: this branch needs the flag to be exactly "1".
                            if (!TextUtils.isEmpty(response1.data.productEligibilityFlag) && response1.data.productEligibilityFlag.equals("1")) {
                                analyticsParams = new SpanTextFormatter().putLeadSourceParams(analyticsParams, session);
                                analyticsParams.put(" Product_Flow", productFlow);
                                // Routing after the submission event stops at the first match:
                                // group "16" prefill, then a non-empty webViewUrl, then an empty
                                // redirectionUrl decided by group and type, and finally the
                                // redirectionUrl template.
                                Analytics.trackEventWithParams("Insert_Incomplete_Additional_Submitted", analyticsParams);

                                Bundle bundle = new Bundle();
                                bundle.putInt("application_type", 3);
                                bundle.putString("utm_source", AppUtils.appendXsell(activity, xsellKey));
                                bundle.putString("offer_desc_key", new Gson().toJson(selectedOffers.get(selectedIndex)));
                                bundle.putString("offer_id", selectedOffers.get(selectedIndex).ofId);
                                bundle.putString("productname", selectedOffers.get(selectedIndex).ofName);
                                bundle.putString("offerGroupId", selectedOffers.get(selectedIndex).ofGrpId);
                                bundle.putString(ApiConstants.OFFER_PRODUCT_CODE_KEY, selectedOffers.get(selectedIndex).productCode);
                                if (!TextUtils.isEmpty(crossSellType) && crossSellType.equalsIgnoreCase("2")) {
                                    bundle.putString("crossSell", "crossSell");
                                    bundle.putString(ApiConstants.LEAD_UNIQUE_ID_KEY, response1.data.card_details.get(0).lead_unique_id);
                                    bundle.putString(ApiConstants.PAN_KEY, response1.data.card_details.get(0).pan_number);
                                }
                                // Group "16" starts a prefill request with the first card_details
                                // entry. Its reply is handled by the AuBankPrefillResponse branch
                                // of sendRequest, which opens the resulting URL.
                                if (selectedOffers.get(selectedIndex).ofGrpId.equals("16")) {
                                    prefillAuBankCard(response1.data.card_details.get(0));
                                } else if (!response1.getInfo().webViewUrl.isEmpty()) {
                                    // Group "14" opens webViewUrl in a bottom sheet with the offer
                                    // id and lead id. The sheet's status code is passed to
                                    // requestCasa. Other groups open the URL and finish the
                                    // activity.
                                    if (selectedOffers.get(selectedIndex).ofGrpId.equals("14")) {
                                        AppUtils.openWithBottomSheet(activity, (response1.getInfo().webViewUrl), selectedOffers.get(selectedIndex).ofId, response1.data.card_details.get(0).lead_unique_id, status -> requestCasa(response1, status));
                                    } else {
                                        AppUtils.openUrlAndFinish(activity, response1.getInfo().webViewUrl);
                                    }
                                } else if (redirectionUrl == null || redirectionUrl.isEmpty()) {
                                    // Group "4" opens a fixed external page through a view intent
                                    // and then finishes the activity.
                                    if (selectedOffers.get(selectedIndex).ofGrpId.equals("4")) {
                                        try {
                                            if (response1.getInfo().webViewUrl.isEmpty()) {
                                                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://applycc.yesbank.in/YESBankCreditCard?uid=ab009"));
                                                activity.startActivity(intent1);
                                            } else {
                                                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(response1.getInfo().webViewUrl));
                                                activity.startActivity(intent2);
                                            }
                                            activity.finish();
                                        } catch (Exception e1) {
                                            Logger3.logError(e1);
                                            FirebaseCrashlytics.getInstance().recordException(e1);
                                        }
                                    } else if (!TextUtils.isEmpty(crossSellType) && !crossSellType.equalsIgnoreCase("2")) {
                                        Intent intent = new Intent(rootView.getContext(), CCStepperActivity.class);
                                        intent.putExtra("application_type", 3);
                                        intent.putExtra("utm_source", AppUtils.appendXsell(rootView.getContext(), xsellKey));
                                        intent.putExtra("offer_desc_key", new Gson().toJson(selectedOffers.get(selectedIndex)));
                                        intent.putExtra("offer_id", selectedOffers.get(selectedIndex).ofId);
                                        intent.putExtra("offerGroupId", selectedOffers.get(selectedIndex).ofGrpId);
                                        intent.putExtra("User_Landing_Source", "Crossell");
                                        intent.putExtra("xsellKey", xsellKey);
                                        intent.putExtra(ApiConstants.LEAD_UNIQUE_ID_KEY, selectedOffers.get(selectedIndex).lead_unique_id);
                                        intent.putExtra(ApiConstants.LEAD_TRACK_ID_KEY, selectedOffers.get(selectedIndex).LeadTrackId);
                                        if (!TextUtils.isEmpty(crossSellType) && crossSellType.equalsIgnoreCase("2")) {
                                            intent.putExtra("crossSell", "crossSell");
                                        }
                                        activity.startActivity(intent);
                                        activity.finish();
                                    } else {
                                        // This is reached for type "2" or an empty type. The host
                                        // activity must implement FragCallBackInterface, or the
                                        // cast throws.
                                        FragCallBackInterface apiResponseListener = ((FragCallBackInterface) activity);
                                        apiResponseListener.onFormComplete(311, "success", response1, bundle);
                                    }
                                } else {
                                    try {
                                        // String.replace swaps every occurrence. For example,
                                        // template "p?l=@var&u=@userid" for group "15" with gid
                                        // "G7" and user id "U9" becomes "p?l=G7&u=U9". Other
                                        // groups put the lead track id (group "8") or the lead
                                        // unique id in place of @var.
                                        String s = redirectionUrl;
                                        if (selectedOffers.get(selectedIndex).ofGrpId.equals("8")) {
                                            s = s.replace("@var", response1.data.card_details.get(0).LeadTrackId);
                                        } else if (selectedOffers.get(selectedIndex).ofGrpId.equals("15")) {
                                            s = s.replace("@var", session.getUserGid());
                                        } else {
                                            s = s.replace("@var", response1.data.card_details.get(0).lead_unique_id);
                                        }
                                        s = s.replace("@userid", session.getUserId());
                                        AppUtils.openUrlAndFinish(activity, s);
                                    } catch (Exception e1) {
                                        // Any exception, such as empty card_details or a null
                                        // value passed to replace, is logged and reported, and
                                        // nothing is opened.
                                        Logger3.logError(e1);
                                        FirebaseCrashlytics.getInstance().recordException(e1);
                                    }
                                }
                            } else {
                                // Same handling as the ineligible branch in sendRequest. Only the
                                // dialog text differs when offer_list is empty.
                                showMessage(pendingMessage);
                                flowStatus = "1";
                                ArrayList<OfferObject> offersRes = response1.data.offer_list;

                                if (offersRes != null && offersRes.size() > 0) {
                                    offers = new ArrayList<>();
                                    ArrayList<OfferObject> offs = response1.getData().offer_list;

                                    if (offs != null) {
                                        for (int i = 0; i < offs.size(); i++) {
                                            if ("0".equalsIgnoreCase(offs.get(i).offer_consumed)) {
                                                if (offers.size() < 3) {
                                                    offers.add(offs.get(i));
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (offers.size() == 0) {
                                        titleText.setVisibility(View.GONE);
                                        analyticsParams = new SpanTextFormatter().putLeadSourceParams(analyticsParams, session);
                                        analyticsParams.put(" Product_Flow", productFlow);
                                        Analytics.trackEventWithParams("CC_No_Offer_Crosell", analyticsParams);
                                    }
                                    ArrayList<OfferObject> items = new ArrayList<>(3);
                                    CCShortFormResponse testObj = new CCShortFormResponse();
                                    items.add(testObj.new OfferObject());
                                    items.add(testObj.new OfferObject());
                                    items.add(testObj.new OfferObject());
                                    for (int d = 0; d < offers.size(); d++) {
                                        items.remove(d);
                                        items.add(d, offers.get(d));
                                        if (d == 2) {
                                            break;
                                        }
                                    }

                                    if (offers != null && offers.size() > 0 && !crossSellType.equalsIgnoreCase("5")) {
                                        offersLayout.setVisibility(View.VISIBLE);
                                        headerText.setVisibility(View.VISIBLE);
                                        boldTitle.setVisibility(View.VISIBLE);
                                    } else {
                                        offersLayout.setVisibility(View.GONE);
                                    }

                                    boolean hasOffers = offers != null && offers.size() > 0;
                                    if (visibilityListener != null) {
                                        visibilityListener.onVisibilityChanged(hasOffers);
                                    }
                                    refreshOffers();
                                } else {
                                    AlertDialogHelper.showOkDialog(activity, "Alert", "You are not eligible for any other cards", "Ok", new AlertDialogHelper.OkCallback() {
                                        @Override
                                        public void dialogResultOk() {
                                            activity.finish();
                                        }

                                    });
                                }
                            }

                        }
                    } else {
                        if (result.getInfo().getStatus() == 200) {
                            titleText.setVisibility(View.GONE);
                            if (activity != null) {
                                showError(result.getInfo().getMessage(), false, false, false);
                            }
                        } else if (showApiLoader == null || showApiLoader.length <= 2 || !showApiLoader[2]) {
                            titleText.setVisibility(View.GONE);
                            boolean showRetry = false;
                            if (showApiLoader != null && showApiLoader.length > 1) {
                                showRetry = showApiLoader[1];
                            }
                            if (activity != null) {
                                showError(result.getInfo().getMessage(), showRetry, false, false);
                            }
                        } else {
                            titleText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    titleText.setVisibility(View.GONE);
                    if (activity != null) {
                        showError(null, false, false, true);
                    }
                }
            }

            // Sends the bottom sheet's status code with the user's gid, the first card's lead id
            // and mode "2" to CASA_URL. The request goes through sendRequest with the loader off,
            // so the user sees no progress indicator.
            public final void requestCasa(CCIncompleteResponse response1, int statusCode) {
                String url;
                JSONObject params;
                url = ApiConstants.CASA_URL;
                params = new JSONObject();
                try {
                    params.put(ApiConstants.CASA_USER_GID_KEY, session.getUserGid());
                    params.put(ApiConstants.LEAD_UNIQUE_ID_KEY, response1.data.card_details.get(0).lead_unique_id);
                    params.put("casaResponse", statusCode);
                    params.put("mode", "2");

                    sendRequest("CC_AXIS_CASA", params, url, CasaResponse.class, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(final BaseInfo info) {
                // Same as the sendRequest failure path, except that showError is called here even
                // when activity is null.
                progressBar.dismiss();
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    String message = "Your session has been expired.";
                    AppUtils.showAuthFailure(activity, message);
                } else {
                    showError(info.getMessage(), false, false, true);
                }
            }
        });
    }

    /**
     * Posts the gid and the card's lead id to AU_PREFILL_URL with the loader shown. The reply is
     * handled in sendRequest, which opens the prefill URL or falls back to the tapped offer's
     * redirectionUrl.
     */
    public final void prefillAuBankCard(CCIncompleteResponse.CardDetails details) {
        JSONObject params = new JSONObject();
        try {
            params.put(ApiConstants.INCOMPLETE_USER_GID_KEY, UserSessionManager.getInstance(activity).getUserGid());
            params.put(ApiConstants.LEAD_ID_KEY, details.lead_unique_id);
            sendRequest("CC_AU_PREFILL", params, ApiConstants.AU_PREFILL_URL, AuBankPrefillResponse.class, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when Encrypt_Data is missing, decryption fails or the result is not valid JSON.
     * The session gid is passed as both the second and third decrypt arguments. On null, the
     * caller keeps the encrypted reply.
     */
    public JSONObject decryptResponse(JSONObject response) {
        JSONObject jsonObject = null;
        try {
            String encryptedData = response.getString("Encrypt_Data");
            String gid = session.getUserGid();
            try {
                Decryptor decryptor = new Decryptor();
                String jsonObjStr = decryptor.decrypt(encryptedData, gid, gid);
                Logger3.logDebug("", "decryptdata length " + jsonObjStr.length());
                jsonObject = new JSONObject(jsonObjStr);
            } catch (Exception ex) {
                Logger3.logError(ex);
            }
        } catch (Exception e) {
            Logger3.logError(e);
        }
        return jsonObject;
    }

    /**
     * Each call tracks an event and builds a new adapter from the current offers,
     * shortFormResponse and flags, then replaces the RecyclerView's adapter. Settings such as
     * setTrackingKeys or setVisible therefore only take effect on the next call.
     */
    public final void refreshOffers() {
        analyticsParams = new SpanTextFormatter().putLeadSourceParams(analyticsParams, session);
        analyticsParams.put(" Product_Flow", productFlow);
        Analytics.trackEventWithParams("CC_Offers_Navigate", analyticsParams);
        offerAdapter = new CrossSellAdapter(activity, shortFormResponse, offers, xsellKey, secondaryText, crossSellType, offerListener, fromCrossSell);
        // Uses "1".equalsIgnoreCase, so a null showTitles gives false here instead of throwing.
        offerAdapter.setPlApproved("1".equalsIgnoreCase(showTitles) ? true : false);
        offerAdapter.setPlRejected(visible);
        offerAdapter.setPersonalLoanData(sourceKey, mediumKey);
        offerAdapter.setRehit(flowStatus);
        recyclerView.setAdapter(offerAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The count check keeps repeated refreshes from stacking one page indicator on top of
        // another.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new PageIndicatorDecoration(activity));
        }

    }

    /**
     * Reads productCode and the session at call time, so bindViews calls it only after both are
     * set. The other values are fixed strings.
     */
    public final void buildRequestParams(ProfileInfoData data) {
        HashMap<String, String> params = new HashMap<>();
        params.put(ApiConstants.USER_GID_KEY, session.getUserGid());
        params.put(ApiConstants.SOURCE_ID_KEY, "489");
        params.put(ApiConstants.PRODUCT_CODE_KEY, productCode);
        params.put(ApiConstants.FLOW_TYPE_KEY, "3");
        params.put(ApiConstants.CONSENT_KEY, "0");
        params.put(ApiConstants.CHANNEL_KEY, "3");
        this.requestParams = toJsonObject(params);
    }

    /**
     * Read only by refreshOffers through setPersonalLoanData, so keys set after construction reach
     * the next adapter built.
     */
    public void setTrackingKeys(String sourceKey, String mediumKey) {
        this.sourceKey = sourceKey;
        this.mediumKey = mediumKey;
    }

    /**
     * Callers pass autoRetry true for transport failures, unparsable replies and replies without
     * info, and false for status replies such as 200.
     */
    public void showError(String message, boolean showRetryButton, boolean isNative, boolean autoRetry) {
        if (activity != null) {
            // The resolved message is not shown anywhere.
            if (StringUtils2.isBlank(message)) {
                message = activity.getString(R.string.msg_error_try_again);
            }
            NetworkUtils2.isConnected(activity);
        }
    }


    /**
     * Inserts the card at index 0 so it sits above anything already in offersLayout. Each
     * ineligible reply adds another card. A null or empty message adds nothing.
     */
    public final void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            CcSelectedCardWidget widget1 = new CcSelectedCardWidget(activity, message, 3);
            View view = widget1.getView(offersLayout);
            view.setPadding(20, 0, 20, 0);
            offersLayout.addView(view, 0);
        }
    }

    /**
     * Does the same as the ineligible reply branches for a response the caller already holds. It
     * reads response.data.offer_list directly, so data must be non-null, and bindViews must
     * already have bound the views.
     */
    public void showIncompleteOffers(CCIncompleteResponse response, String message) {

        showMessage(message);
        flowStatus = "1";
        ArrayList<OfferObject> offersRes = response.data.offer_list;
        boolean hasOffers = false;
        if (offersRes != null && offersRes.size() > 0) {
            offers = new ArrayList<>();
            ArrayList<OfferObject> offs = response.getData().offer_list;

            if (offs != null) {
                for (int i = 0; i < offs.size(); i++) {
                    if ("0".equalsIgnoreCase(offs.get(i).offer_consumed)) {

                        if (offers.size() < 3) {
                            offers.add(offs.get(i));
                        } else {
                            break;
                        }
                    }
                }
            }
            if (offers.size() == 0) {
                titleText.setVisibility(View.GONE);
                analyticsParams = new SpanTextFormatter().putLeadSourceParams(analyticsParams, session);
                analyticsParams.put(" Product_Flow", productFlow);
                Analytics.trackEventWithParams("CC_No_Offer_Crosell", analyticsParams);
            }
            ArrayList<OfferObject> items = new ArrayList<>(3);
            CCShortFormResponse testObj = new CCShortFormResponse();
            items.add(testObj.new OfferObject());
            items.add(testObj.new OfferObject());
            items.add(testObj.new OfferObject());
            for (int d = 0; d < offers.size(); d++) {
                items.remove(d);
                items.add(d, offers.get(d));
                if (d == 2) {
                    break;
                }
            }

            if (offers != null && offers.size() > 0 && !crossSellType.equalsIgnoreCase("5")) {
                offersLayout.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                boldTitle.setVisibility(View.VISIBLE);
            } else {
                offersLayout.setVisibility(View.GONE);
            }

            hasOffers = offers != null && offers.size() > 0;
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(hasOffers);
            }
            refreshOffers();
        } else {
            AlertDialogHelper.showOkDialog(activity, "Alert", "You are not eligible for this card", "Ok", new AlertDialogHelper.OkCallback() {
                @Override
                public void dialogResultOk() {
                    activity.finish();
                }

            });
        }
    }

    /**
     * Implemented by offerListener and passed to CrossSellAdapter. It receives the adapter's list
     * and the tapped position, which become selectedOffers and selectedIndex.
     */
    public interface OfferSelectListener {
        void onOfferSelected(ArrayList<CCShortFormResponse.OfferObject> offers, int position);
    }

    /**
     * Called with true when the latest list or ineligible reply kept at least one offer, and false
     * when it kept none.
     */
    public interface VisibilityListener {
        public void onVisibilityChanged(boolean visibility);
    }
}
