/*
 * Runs a multi-step credit card application in one activity by swapping fragments into a single
 * container as each step reports back. Step fragments call onFormComplete with a numeric type.
 * That type and the server response decide what comes next: another form fragment, a denial
 * screen, a web view or a thanks screen. The lead capture request sent from the offer step replies
 * through onRequestSuccess, which calls back into onFormComplete. Fields such as offerId,
 * offerGroupId, cardType, selectedOffer and creditSegment carry choices from one step to later
 * ones, and apiRequestData gathers request parameters that later steps add to. A five-tab stepper
 * shows progress, and a broadcast receiver lets other screens step back or close the flow.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.OldCC.CCWebViewActivity;
import com.fenlanix.android.OldCC.FragCCProductHighlight;
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.model.cc.LeadCapture;
import com.fenlanix.android.model.newcc.CCNewShortFormResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.newCC.CCDenied;
import com.fenlanix.android.newCC.CCThanksActivityNew;
import com.fenlanix.android.newCC.FragCCCardList;
import com.fenlanix.android.newCC.FragCCOfficeInfo;
import com.fenlanix.android.newCC.FragCCPANForm;
import com.fenlanix.android.newCC.FragCCPersonalInfo;
import com.fenlanix.android.newCC.FragCCShortFormNew;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoAmex;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoCiti;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoHdfc;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoICICI;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoKotak;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoRBL;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoSBI;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoYes;
import com.fenlanix.android.views.FenlaNixProgressBarV2;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FormCompleteListener, the callback that the hosted step fragments use to hand control
 * back to this activity.
 */
public class CreditCardActivity extends BaseApiActivity implements FormCompleteListener {
    /**
     * Offer the user is applying for. It is set in case 2 when the intent's offer id matches a
     * returned offer, or in case 3 from the card list. onRequestSuccess later reads its
     * lead_unique_id.
     */
    public CCShortFormResponse.OfferObject selectedOffer;
    /**
     * Short form response kept only on the branch that starts a lead capture request.
     */
    public CCShortFormResponse shortFormResponse;
    /**
     * Fragment most recently handed to loadFragment by this class. onBackPressed checks its type
     * to pick the analytics label for a back press.
     */
    public Fragment currentFragment;
    public ImageView backButton;
    public DispatchingAndroidInjector<Object> injector;
    public FenlaNixProgressBarV2 progressBar;
    public TabLayout tabLayout;
    /**
     * True once an intent has carried an offer_id extra, even one that was normalised to empty.
     */
    public boolean hasOfferExtra;
    public String defaultGroup = "0";
    /**
     * Offer id from the intent, with "0" turned into an empty string. requestLeadCapture
     * overwrites it for offer group "8".
     */
    public String offerId = null;
    /**
     * Id of the chosen card. It is passed as the "offer_id" argument to the office info and
     * additional info fragments and as an extra to the final screens.
     */
    public String cardType = null;
    /**
     * Raw utm_source extra with a fixed suffix appended in onNewIntent.
     */
    public String utmSource = "";
    /**
     * utm source after mapping. onCreate matches it against notification keys to set utmGroupId.
     */
    public String mappedUtmSource = "";
    /**
     * True only while a back press that started from the toolbar button is being handled.
     */
    public boolean topNavBack = false;
    /**
     * Set true when a lead capture request is sent for a preselected offer, and false when the
     * card list is shown instead.
     */
    public boolean offerPending = false;
    public String utmGroupId = "0";
    /**
     * Cleared by the status receiver before it triggers a back step.
     */
    public boolean keepOnBack = true;
    /**
     * Set after requestLeadCapture has been called from case 2.
     */
    public boolean leadCaptureSent = false;
    /**
     * Segment from the short form reply. "C1" or "C2" add extra analytics events in cases 1, 2 and
     * 7.
     */
    public String creditSegment = "";
    /**
     * Offer group id. Values "1" to "8" select the bank-specific additional info fragment and the
     * group display name.
     */
    public String offerGroupId = null;
    public String productName = "";

    /**
     * Holds the stepper tabs in display order so updateStepper can scroll to a tab's custom view.
     * It is refilled with five tabs each time initialization runs.
     */
    public final ArrayList<TabLayout.Tab> tabs = new ArrayList<>(6);

    static {
        // Runs once when the class loads, before any instance exists. It lets AppCompat inflate
        // vector drawables that other drawable resources refer to.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Hands out the injector field as this activity's Dagger injector for the objects it hosts.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    /**
     * This name is logged as the screen view, and the lead capture and card list requests send it
     * as their screen name.
     */
    @Override
    public String getScreenName() {
        return "CCNewActivity";
    }

    @Override
    public void initialization() {
        tabLayout = findViewById(R.id.sliding_tabs);
        backButton = findViewById(R.id.backButton);

        // onNewIntent calls this on every intent, so the list and the tab layout are cleared to
        // hold only the five tabs created now. The first and last tabs use their own end layouts.
        tabs.clear();
        tabLayout.removeAllTabs();
        tabs.add(this.tabLayout.newTab().setCustomView(R.layout.pq_stepper_new_first));
        tabs.add(this.tabLayout.newTab().setCustomView(R.layout.pq_custom_stepper_new));
        tabs.add(this.tabLayout.newTab().setCustomView(R.layout.pq_custom_stepper_new));
        tabs.add(this.tabLayout.newTab().setCustomView(R.layout.pq_custom_stepper_new));
        tabs.add(this.tabLayout.newTab().setCustomView(R.layout.pq_custom_stepper_end));

        tabLayout.addTab(tabs.get(0));
        tabLayout.addTab(tabs.get(1));
        tabLayout.addTab(tabs.get(2));
        tabLayout.addTab(tabs.get(3));
        tabLayout.addTab(tabs.get(4));


        // A null ripple color removes the press ripple from the stepper tabs.
        tabLayout.setTabRippleColor(null);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the back press is handled so it is logged as a top bar
                // action. onBackPressed clears it again afterwards.
                topNavBack = true;
                onBackPressed();
            }
        });

    }

    /**
     * Logs a back press under a label chosen by the type of currentFragment, marked "TopNav" or
     * "Native" by topNavBack, and then lets the superclass handle it. All eight bank-specific
     * additional info fragments share the "AddnlDetails" label. A null currentFragment, or a type
     * not listed here such as the product highlight fragment, logs nothing but still goes back.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            if (currentFragment instanceof FragCCShortFormNew) {
                if (topNavBack) {
                    Analytics.trackAction("CCSF", "TopNav", "Backbtn", null);
                } else {
                    Analytics.trackAction("CCSF", "Native", "Backbtn", null);
                }
            } else if (currentFragment instanceof FragCCPANForm) {
                if (topNavBack) {
                    Analytics.trackAction("CCPF", "TopNav", "Backbtn", null);
                } else {
                    Analytics.trackAction("CCPF", "Native", "Backbtn", null);
                }
            } else if (currentFragment instanceof FragCCCardList) {
                if (topNavBack) {
                    Analytics.trackAction("Congrats", "TopNav", "Backbtn", null);
                } else {
                    Analytics.trackAction("Congrats", "Native", "Backbtn", null);
                }
            } else if (currentFragment instanceof FragCCPersonalInfo) {
                if (topNavBack) {
                    Analytics.trackAction("CCPersInfo", "TopNav", "Backbtn", null);
                } else {
                    Analytics.trackAction("CCPersInfo", "Native", "Backbtn", null);
                }
            } else if (currentFragment instanceof FragCCOfficeInfo) {
                if (topNavBack) {
                    Analytics.trackAction("CCoffInfo", "TopNav", "Backbtn", null);
                } else {
                    Analytics.trackAction("CCoffInfo", "Native", "Backbtn", null);
                }
            } else if (currentFragment instanceof FragAdditionalInfoSBI
                    || currentFragment instanceof FragAdditionalInfoRBL
                    || currentFragment instanceof FragAdditionalInfoAmex
                    || currentFragment instanceof FragAdditionalInfoYes
                    || currentFragment instanceof FragAdditionalInfoCiti
                    || currentFragment instanceof FragAdditionalInfoKotak
                    || currentFragment instanceof FragAdditionalInfoICICI
                    || currentFragment instanceof FragAdditionalInfoHdfc) {
                if (topNavBack) {
                    Analytics.trackAction("AddnlDetails", "TopNav", "Backbtn", null);
                } else {
                    Analytics.trackAction("AddnlDetails", "Native", "Backbtn", null);
                }
            }
        }
        // Reset on every path so a later system back press is not counted as a top bar press.
        topNavBack = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected members are ready before the
        // superclass restores any fragments.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pq_user_journey_new);
        Analytics.logScreenView(this, getScreenName());
        // The launch intent goes through onNewIntent, so the first launch and later intents share
        // the same extra parsing, tab setup, request map reset and first fragment load. This call
        // also sets the mappedUtmSource read below.
        onNewIntent(getIntent());

        try {
            if (!TextUtils.isEmpty(mappedUtmSource)) {
                // first utm key contained in the source decides the group
                for (String s : AppUtils.notificationIds.keySet()) {
                    if (mappedUtmSource.contains(s)) {
                        utmGroupId = AppUtils.notificationIds.get(s);
                        // The matched group id is stored in the session. Case 7 reads it back as
                        // cciss for the application completed event.
                        UserSessionManager.getInstance(CreditCardActivity.this).setCciss(utmGroupId);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during matching is only recorded. onCreate then finishes with utmGroupId
            // left at its default "0".
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Only the first menu item is recolored. The color span covers its whole title, from index 0
     * to the title length.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_newcc, menu);
        MenuItem item = menu.getItem(0);
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_cc_blue)), 0, s.length(), 0);
        item.setTitle(s);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The receiver may already have unregistered itself when it finished the activity.
        // unregisterStatusReceiver tolerates that.
        super.onDestroy();
        unregisterStatusReceiver();
    }

    @Override
    public void onError(BaseResponse response) {
        super.onError(response);
        if (progressBar != null)
            progressBar.dismiss();
    }

    @Override
    public void onFormComplete(int type, String message, BaseResponse response) {
        switch (type) {
            case 1:
                // Each branch that moves the flow forward raises the inherited subcatorder counter
                // by one.
                subcatorder++;

                Analytics.setUserProfile(this, "CC", profileData);
                Analytics.logEvent("Credit Card", "CC_SF_SUCCESS", "");

                if (response instanceof CCNewShortFormResponse) {
                    CCNewShortFormResponse response2 = (CCNewShortFormResponse) response;

                    // Only the exact string "1" counts as eligible. A null, empty or any other
                    // value goes to the denial screen.
                    if (!TextUtils.isEmpty(response2.getData().isEligible) && response2.getData().isEligible.equals("1")) {

                        FragCCPANForm fragCCPANForm = new FragCCPANForm();
                        Bundle bundle = new Bundle();
                        // The PAN form receives the lead capture URL, the offer id from the intent
                        // and the lead id that this short form reply returned.
                        bundle.putCharSequence(URL, ApiConstants.URL_LEAD_CAPTURE);
                        bundle.putString("offer_id", offerId);
                        bundle.putCharSequence(ApiConstants.LEAD_UNIQUE_ID, response2.getData().leadUniqueId);
                        fragCCPANForm.setArguments(bundle);
                        currentFragment = fragCCPANForm;
                        loadFragment(fragCCPANForm, false, true, R.id.container_view);

                    } else {

                        Bundle params = new Bundle();
                        params.putString("g_user_id", UserSessionManager.getInstance(CreditCardActivity.this).getUserGid());
                        Analytics.setUserProperties(params);
                        Analytics.logEligibility("Not ELIGIBLE", "CC", "NA", "Not Eligible");
                        // The denial screen is started without finishing this activity, so the
                        // activity stays beneath it.
                        startActivity(new Intent(this, CCDenied.class));
                    }
                    if (offerGroupId != null) {
                        Analytics.logLeadEvent("Lead Captured", "CC");
                    } else {
                        Analytics.logLeadEvent("Lead Captured", "CC");
                    }

                    // Stored for later steps as well: a "C2" segment logs CC_SF_C2 here, CC_PF_C2
                    // after the PAN step, and CC_AC_C2 at completion.
                    creditSegment = response2.getData().CCSegment;
                    if (!TextUtils.isEmpty(creditSegment)) {
                        if (response2.getData().CCSegment.equals("C1")) {
                            Analytics.logEvent("Personal Loan", "CC_SF_C1", "");
                        } else if (response2.getData().CCSegment.equals("C2")) {
                            Analytics.logEvent("Personal Loan", "CC_SF_C2", "");
                        }


                    }
                }
                break;

            case 2:

                // The conversion is logged only when the employment status equals the remotely
                // configured value, ignoring case, and the monthly salary is at least the
                // configured minimum. Both salary strings must be integer strings, because
                // Integer.parseInt runs here outside the try block below. profileData and its
                // official_info must also be non-null.
                if (profileData.official_info.emp_status.equalsIgnoreCase(RemoteConfigManager.getInstance().getPanCcSalaried()) && Integer.parseInt(profileData.official_info.monthly_salary) >= Integer.parseInt(RemoteConfigManager.getInstance().getPanCcSalary())) {
                    Analytics.logConversion("CC_PF_20K");
                }
                try {
                    HashMap<String, String> data = getApiRequestData();
                    if (data != null) {
                        AppUtils.calculateAge(data.get(ApiConstants.DOB));
                    }

                } catch (Exception e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (response instanceof CCShortFormResponse) {
                    CCShortFormResponse response2 = (CCShortFormResponse) response;
                    // A null or empty offers list falls to the else branch below, which opens the
                    // denial screen with "from" set to "pan".
                    if (response2.data.getOffers() != null &&
                            response2.data.getOffers().size() != 0) {
                        // If every offer is already consumed, the user is also sent to the denial
                        // screen.
                        if (!hasUnconsumedOffer(response2)) {
                            Bundle params = new Bundle();
                            params.putString("g_user_id", UserSessionManager.getInstance(CreditCardActivity.this).getUserGid());
                            Analytics.setUserProperties(params);
                            Analytics.logEligibility("Not ELIGIBLE", "CC", "NA", "Not Eligible");
                            Intent intent = new Intent(this, CCDenied.class);
                            intent.putExtra("from", "pan");
                            startActivity(intent);

                        } else {
                            // When the intent named an offer, the offers are searched for it,
                            // ignoring case. There are three outcomes: found and unconsumed starts
                            // a lead capture, found and consumed shows its product highlight, and
                            // not found shows the full card list. For example, offerId "12"
                            // matching an offer with offer_consumed "0" sends a lead capture for
                            // that offer.
                            if (!TextUtils.isEmpty(offerId)) {
                                boolean flag = false;
                                boolean isFound = false;
                                if (!TextUtils.isEmpty(offerId)) {
                                    for (CCShortFormResponse.OfferObject offer : response2.data.getOffers()) {
                                        if (offer.ofId.equalsIgnoreCase(offerId)) {
                                            flag = offer.offer_consumed.equals("1");
                                            selectedOffer = offer;
                                            // Product highlight lines are looked up in
                                            // Product_Highlight by the offer id and copied into a
                                            // new list on the selected offer.
                                            selectedOffer.pLines = new ArrayList<>(Arrays.asList(response2.getData().Product_Highlight.get(offerId)));
                                            isFound = true;
                                            break;
                                        }
                                    }
                                }
                                if (!flag && isFound) {
                                    offerPending = true;
                                    // map is the same object as apiRequestData, so each put
                                    // changes the shared request data directly before
                                    // setApiRequestData passes it on.
                                    HashMap<String, String> map = apiRequestData;
                                    map.put(ApiConstants.OFFER_ID, selectedOffer.ofId);
                                    map.put(ApiConstants.OFFER_GROUP_ID, selectedOffer.ofGrpId);
                                    map.put(ApiConstants.LEAD_CATEGORY, ApiConstants.LEAD_CATEGORY_CC);
                                    map.put(ApiConstants.LEAD_SUB_CATEGORY, ApiConstants.LEAD_SUB_CATEGORY_CC);
                                    map.put(ApiConstants.LEAD_UNIQUE_ID, selectedOffer.lead_unique_id);
                                    map.put(ApiConstants.OFFER_ID, selectedOffer.ofId);
                                    shortFormResponse = response2;
                                    setApiRequestData(map);

                                    subcatorder += 1;
                                    offerGroupId = selectedOffer.ofGrpId;
                                    cardType = offerId;
                                    // No fragment is loaded here. The reply to this request
                                    // arrives in onRequestSuccess, which continues the flow.
                                    requestLeadCapture(selectedOffer);
                                    leadCaptureSent = true;
                                } else if (flag) {
                                    selectedOffer.offer_consumed = "1";
                                    subcatorder += 1;
                                    // An offer the user has already consumed skips lead capture
                                    // and shows that offer's product highlight screen.
                                    FragCCProductHighlight fragCCProductHighlight = new FragCCProductHighlight();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("offer_item", selectedOffer);
                                    fragCCProductHighlight.setArguments(bundle);
                                    currentFragment = fragCCProductHighlight;
                                    loadFragment(fragCCProductHighlight, false, true, R.id.container_view);
                                } else {
                                    // The offer id from the intent is not among the returned
                                    // offers, so the user picks from the full card list instead.
                                    subcatorder += 1;
                                    offerPending = false;
                                    FragCCCardList fragCCCardList = new FragCCCardList();
                                    fragCCCardList.setResponse(response2);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("offer_id", offerId);
                                    if (!TextUtils.isEmpty(offerGroupId)) {
                                        bundle.putString("groupName", getGroupName(offerGroupId));
                                    }
                                    bundle.putCharSequence(URL, ApiConstants.URL_CARD_LIST);
                                    fragCCCardList.setArguments(bundle);
                                    currentFragment = fragCCCardList;
                                    loadFragment(fragCCCardList, false, true, R.id.container_view);

                                }
                            } else {
                                // No offer was preselected, so every returned offer is listed. The
                                // group name is added only when an offer group id came with the
                                // intent.
                                offerPending = false;
                                subcatorder += 1;
                                FragCCCardList fragCCCardList = new FragCCCardList();
                                fragCCCardList.setResponse(response2);
                                Bundle bundle = new Bundle();
                                bundle.putString("offer_id", offerId);
                                if (!TextUtils.isEmpty(offerGroupId)) {
                                    bundle.putString("groupName", getGroupName(offerGroupId));
                                }
                                bundle.putCharSequence(URL, ApiConstants.URL_CARD_LIST);
                                fragCCCardList.setArguments(bundle);
                                currentFragment = fragCCCardList;
                                loadFragment(fragCCCardList, false, true, R.id.container_view);

                            }

                            // Cleared on every path that found at least one unconsumed offer.
                            hitProfile = false;

                        }

                    } else {
                        Bundle params = new Bundle();
                        params.putString("g_user_id", UserSessionManager.getInstance(CreditCardActivity.this).getUserGid());
                        Analytics.setUserProperties(params);
                        Analytics.logEligibility("Not ELIGIBLE", "CC", "NA", "Not Eligible");
                        Intent intent = new Intent(this, CCDenied.class);
                        intent.putExtra("from", "pan");
                        startActivity(intent);


                    }
                    // The segment and score events sit in a try block, so an exception here is
                    // only logged and the refresh message below is still sent.
                    try {
                        Analytics.logEvent("Credit Card", "CC_PF_SUCCESS", "");
                        if (!TextUtils.isEmpty(creditSegment)) {
                            if (creditSegment.equals("C1")) {
                                Analytics.logEvent("Credit Card", "CC_PF_C1", "");
                            } else if (creditSegment.equals("C2")) {
                                Analytics.logEvent("Credit Card", "CC_PF_C2", "");
                            }
                        }
                        if (!TextUtils.isEmpty(response2.data.expReportScore)) {
                            int scoreInt = AppUtils.parseIntSafeAlt(response2.data.expReportScore);
                            // Only scores of 750 or more log CC_PF_SCORE. For example, "780" logs
                            // it and "720" does not.
                            if (scoreInt >= 750) {
                                Analytics.logEvent("Credit Card", "CC_PF_SCORE", "");
                            }
                        }
                    } catch (Exception e) {
                        Logger3.logException(e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                // Runs for every type 2 call, including when the response is not a short form
                // response.
                sendRefreshMessage();
                break;
            case 3:
                // Only a selected offer object is handled. Any other response makes case 3 do
                // nothing.
                if (response instanceof CCShortFormResponse.OfferObject) {
                    selectedOffer = (CCShortFormResponse.OfferObject) response;
                    CacheStore.save(this, "IL_CACHE_CC_INCOMPLETE", selectedOffer);
                    offerGroupId = selectedOffer.ofGrpId;
                    cardType = selectedOffer.ofId;
                    // The profile records the chosen card id and name. Case 7 later reports
                    // card_name as the card applied for.
                    ProfileInfoData profileInfoData = profileData;
                    if (profileInfoData != null) {
                        profileInfoData.productId = cardType;
                        profileInfoData.card_name = selectedOffer.ofName;
                        setProfileData(profileInfoData);
                    }

                    subcatorder += 1;
                    FragCCPersonalInfo fragCCPersonalInfo = new FragCCPersonalInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "cardlist");
                    bundle.putString("offer_id", selectedOffer.ofId);
                    bundle.putString("groupName", getGroupName(selectedOffer.ofGrpId));
                    fragCCPersonalInfo.setArguments(bundle);
                    currentFragment = fragCCPersonalInfo;
                    loadFragment(fragCCPersonalInfo, false, true, R.id.container_view);

                }
                break;
            case 4:
                // Relies on the cardType and offerGroupId set in case 3. getGroupName switches on
                // offerGroupId, so it must be non-null here, because a switch on a null String
                // throws NullPointerException.
                subcatorder += 1;
                FragCCOfficeInfo fragCCOfficeInfo = new FragCCOfficeInfo();
                Bundle bundle = new Bundle();
                bundle.putString("offer_id", cardType);
                bundle.putString("groupName", getGroupName(offerGroupId));
                fragCCOfficeInfo.setArguments(bundle);
                currentFragment = fragCCOfficeInfo;
                loadFragment(fragCCOfficeInfo, false, true, R.id.container_view);

                break;

            case 5:
                showAdditionalInfoFragment();
                break;
            case 6:
                // finish is called before the denial screen starts, so this activity is not left
                // beneath it. startActivity still works after finish.
                finish();
                startActivity(new Intent(this, CCDenied.class));
                break;
            case 7:
                // Profile fields are gathered into one application completed event, with message
                // passed as the second field. profileData and its official_info and
                // residential_info must be non-null.
                String offer_group_id = offerGroupId;
                String partner_id = UserSessionManager.getInstance(this).getUtmSource();
                String Monthly_Salary = AppUtils.formatSalary(profileData.official_info.monthly_salary);
                String Employment_Status = profileData.official_info.emp_status;
                String pincode = AppUtils.formatPincode(profileData.residential_info.res_pin);
                String cciss = UserSessionManager.getInstance(this).getCciss();
                String Card_Applied = profileData.card_name;
                String Salary_Mode = profileData.official_info.getSalaryModeCCNew();
                Analytics.logApplicationEvent("ApplicationCompleted", "CC", offer_group_id, message, partner_id, Monthly_Salary, Employment_Status, "1", pincode, cciss, Card_Applied, Salary_Mode);

                // The completion events are logged only when case 1 recorded a segment.
                if (!TextUtils.isEmpty(creditSegment)) {
                    Analytics.logEvent("Credit Card", "CC_AC_SUCCESS", "");
                    if (creditSegment.equals("C1")) {
                        Analytics.logEvent("Credit Card", "CC_AC_C1", "");
                    } else if (creditSegment.equals("C2")) {
                        Analytics.logEvent("Credit Card", "CC_AC_C2", "");
                    }
                }

                // A non-empty web view URL opens the web view with the group and card. Otherwise
                // the thanks screen gets the status, message and bank URL from the reply.
                if (response instanceof CCAdditionalResponse) {
                    CCAdditionalResponse response2 = (CCAdditionalResponse) response;
                    if (response2.getData() != null) {
                        String deeplink = response2.getData().getWeb_view_url();
                        if (!TextUtils.isEmpty(deeplink)) {
                            Intent intent = new Intent(this, CCWebViewActivity.class);
                            intent.putExtra("cc_url", deeplink);
                            intent.putExtra("cc_group", offerGroupId);
                            intent.putExtra("cardType", cardType);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, CCThanksActivityNew.class);
                            intent.putExtra("cc_group", offerGroupId);
                            intent.putExtra("cardType", cardType);
                            intent.putExtra("status", response2.getData().getStatus());
                            intent.putExtra("str_message", response2.getData().getStr_message());
                            intent.putExtra("bankUrl", response2.getData().getBankUrl());
                            startActivity(intent);
                        }

                        try {
                            String scoreStr = response2.data.expReportScore;
                            if (!TextUtils.isEmpty(scoreStr)) {
                                int scoreInt = AppUtils.parseIntSafeAlt(scoreStr);
                                if (scoreInt >= 750) {
                                    Analytics.logEvent("Credit Card", "CC_AC_SCORE", "");
                                }
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Logger3.logException(e);
                        }
                    }
                    // The activity closes only for an additional details response, once the next
                    // screen has started. Other response types leave it open.
                    finish();
                }
                break;
        }
    }

    /**
     * Shows a progress dialog and sends an encrypted lead capture request for the given offer. The
     * lead id goes out under both LEAD_ID and LEAD_UNIQUE_ID. The user id comes from the request
     * map built in onNewIntent. The LeadCapture reply is handled in onRequestSuccess, which also
     * dismisses the dialog.
     */
    public final void requestLeadCapture(CCShortFormResponse.OfferObject offerObject) {
        progressBar = new FenlaNixProgressBarV2(this, false);
        progressBar.show();
        String screenName = this.getScreenName();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApiConstants.LEAD_ID, offerObject.lead_unique_id);
            jsonObject.put(ApiConstants.USER_ID, this.getApiRequestData().get(ApiConstants.USER_ID));
            jsonObject.put(ApiConstants.OFFER_ID, offerObject.ofId);
            jsonObject.put(ApiConstants.LEAD_SUB_CATEGORY, ApiConstants.LEAD_SUB_CATEGORY_CC);
            jsonObject.put(ApiConstants.LEAD_UNIQUE_ID, offerObject.lead_unique_id);
            jsonObject.put(ApiConstants.LEAD_CATEGORY, ApiConstants.LEAD_CATEGORY_CC);
            // The fixed retry value "0" and form step "2" go with every request.
            // showAdditionalInfoFragment later sends step "3".
            jsonObject.put(ApiConstants.IS_RETRY, "0");
            jsonObject.put(ApiConstants.FORM_STEP, "2");
            jsonObject.put(ApiConstants.USER_GID, UserSessionManager.getInstance(this).getUserGid());
            jsonObject.put(ApiConstants.OFFER_GROUP_ID, offerObject.ofGrpId);
            // Only offer group "8" changes offerId to the offer's own id and adds a card flag of
            // "0" plus the offer's card code.
            if (offerObject.ofGrpId.equalsIgnoreCase("8")) {
                offerId = offerObject.ofId;
                jsonObject.put(ApiConstants.CARD_FLAG, "0");
                jsonObject.put(ApiConstants.CARD_CODE, offerObject.offer_card_code);
            }

        } catch (JSONException e) {
            Logger3.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // If a put throws JSONException, the error is logged and the partly filled object is still
        // sent.
        this.hitApiRequestEncrypt(screenName, jsonObject, ApiConstants.URL_LEAD_CAPTURE, LeadCapture.class, true);

    }

    /**
     * Parses the intent's extras, rebuilds the stepper and the request map, and loads the first
     * step. onCreate also routes its launch intent through here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes every later getIntent call in this class read this intent, including the
        // offerGroupId, crossSell, LEAD_UNIQUE_ID, card code and referral source extras.
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("utm_source")) {
            // The fixed suffix is added before mapping, so utmSource is never empty once the extra
            // is present, even when its value is null.
            this.utmSource = bundle.getString("utm_source") + "-489";
            try {
                // A value containing "&" is reduced by AppUtils.extractUtmSource. Any other value
                // is used whole. A failure is logged and leaves mappedUtmSource as it was.
                if (!TextUtils.isEmpty(utmSource) && utmSource.contains("&")) {
                    mappedUtmSource = AppUtils.extractUtmSource(utmSource);
                } else {
                    mappedUtmSource = utmSource;
                }
            } catch (Exception e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        if (bundle != null && bundle.containsKey("offer_id")) {
            offerId = bundle.getString("offer_id");
            // "0" means no offer and becomes an empty string, so later isEmpty checks treat it as
            // absent. For example, offer_id "0" makes case 2 show the full card list.
            if (!TextUtils.isEmpty(offerId) && offerId.equalsIgnoreCase("0")) {
                offerId = "";
            }
            hasOfferExtra = true;
        }
        this.initialization();
        this.setSatusBarColor();
        // A fresh map replaces the request data on every intent, dropping any keys that earlier
        // steps added.
        this.apiRequestData = new HashMap<>();
        this.apiRequestData.put(ApiConstants.USER_ID, UserSessionManager.getInstance(this).getUserId());
        this.apiRequestData.put(ApiConstants.PROFILE_GID, UserSessionManager.getInstance(this).getUserGid());
        this.apiRequestData.put(ApiConstants.REQUEST_GID, UserSessionManager.getInstance(this).getUserGid());
        // The request map always gets an empty utm_source, not the value parsed above.
        this.apiRequestData.put("utm_source", "");
        this.setApiRequestData(this.apiRequestData);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("offerGroupId")) {
            this.offerGroupId = getIntent().getExtras().getString("offerGroupId");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("productname")) {
            this.productName = getIntent().getExtras().getString("productname");
        }

        // A logged-in user with a crossSell extra goes straight to the additional info form, with
        // cardType taken from the offer_id extra. Any other logged-in user starts at the short
        // form. A user who is not logged in is sent to login with destination extras, and this
        // activity finishes.
        if (UserSessionManager.getInstance(this).isLoggedIn()) {
            // cardType must be set before showAdditionalInfoFragment, which passes it as the
            // fragment's offer_id.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("crossSell")) {
                cardType = getIntent().getStringExtra("offer_id");
                showAdditionalInfoFragment();
            } else {
                FragCCShortFormNew fragCCShortFormNew = new FragCCShortFormNew();
                Bundle bundle1 = new Bundle();
                bundle1.putCharSequence(STR_PROFILE_INFO, ApiConstants.PROFILE_INFO);
                bundle1.putCharSequence(URL, ApiConstants.URL_SHORT_FORM);
                bundle1.putString("offer_id", offerId);
                bundle1.putString("offerGroupId", offerGroupId);
                fragCCShortFormNew.setArguments(bundle1);
                currentFragment = fragCCShortFormNew;
                loadFragment(fragCCShortFormNew, true, false, R.id.container_view);
            }
        } else {
            // Request code 110 identifies this login launch. finish right after means this
            // activity does not stay beneath the login screen.
            Intent intent2 = new Intent(this, LoginActivity.class);
            intent2.putExtra("wzrk_dl", "credit-card");
            intent2.putExtra("destination", "com.fenlanix.android.cc.CCNewActivity");
            startActivityForResult(intent2, 110);
            finish();
        }

        // statusReceiver listens for CC_STATUS_ACTION broadcasts until onDestroy or the receiver's
        // own finish path unregisters it.
        registerReceiver(statusReceiver, new IntentFilter("CC_STATUS_ACTION"));


    }

    /**
     * Every menu item opens the help desk after logging CC_TOP_HELP.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Analytics.logEvent("Credit Card", "CC_TOP_HELP", "Help");
        this.startActivity(new Intent(this, HelpDeskActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        if (response instanceof LeadCapture) {
            LeadCapture response2 = (LeadCapture) response;
            if (response2.getData() != null) {
                // The flag values are compared ignoring case. A value other than "1", "2" or "3"
                // changes nothing apart from dismissing the dialog.
                if (response2.getData().productEligibilityFlag.equalsIgnoreCase("1")) {
                    String screenName = getScreenName();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(ApiConstants.APP_VERSION, "7.5.0");
                        jsonObject.put(ApiConstants.LEAD_UNIQUE_ID, selectedOffer.lead_unique_id);
                        jsonObject.put(ApiConstants.LEAD_CATEGORY, ApiConstants.LEAD_CATEGORY_CC);
                        jsonObject.put(ApiConstants.LEAD_SUB_CATEGORY, ApiConstants.LEAD_SUB_CATEGORY_CC);
                        jsonObject.put(ApiConstants.FORM_DATA, getApiData().toString());

                    } catch (JSONException e) {
                        Logger3.logException(e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    // The card list request is sent without waiting for its reply. The flow moves
                    // to personal info at once, and the BaseResponse that comes back only
                    // dismisses the dialog here.
                    hitApiRequestEncrypt(screenName, jsonObject, ApiConstants.URL_CARD_LIST, BaseResponse.class);
                    onFormComplete(3, "Success", selectedOffer);


                } else if (response2.getData().productEligibilityFlag.equalsIgnoreCase("2")) {

                    // An empty offer list counts as no card available and ends in the denial
                    // screen through case 6.
                    if (response2.getData().offer_list.size() == 0) {
                        onFormComplete(6, "Success", response2);
                    } else {
                        showCardList(response2);
                    }

                } else if (response2.getData().productEligibilityFlag.equalsIgnoreCase("3")) {
                    if (response2.getData().offer_list.size() == 0) {
                        onFormComplete(6, "Success", response2);
                    } else {
                        showCardList(response2);
                    }


                }
            } else {
                // A reply without data takes the same path as eligibility "1", so selectedOffer
                // must already be set.
                String screenName = getScreenName();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ApiConstants.APP_VERSION, "7.5.0");
                    jsonObject.put(ApiConstants.LEAD_UNIQUE_ID, selectedOffer.lead_unique_id);
                    jsonObject.put(ApiConstants.LEAD_CATEGORY, ApiConstants.LEAD_CATEGORY_CC);
                    jsonObject.put(ApiConstants.LEAD_SUB_CATEGORY, ApiConstants.LEAD_SUB_CATEGORY_CC);
                    jsonObject.put(ApiConstants.FORM_DATA, getApiData().toString());

                } catch (JSONException e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                hitApiRequestEncrypt(screenName, jsonObject, ApiConstants.URL_CARD_LIST, BaseResponse.class);
                onFormComplete(3, "Success", selectedOffer);

            }
        }
        // Dismissed for every response type, including the card list reply sent above.
        if (progressBar != null)
            progressBar.dismiss();
    }

    /**
     * Returns true as soon as any offer has offer_consumed equal to "0", ignoring case. Any other
     * value counts as consumed. For example, values "1", "1", "0" return true at index 2. The
     * offers list must be non-null, which case 2 checks before calling this.
     */
    public final boolean hasUnconsumedOffer(CCShortFormResponse fullResponse) {
        boolean flag = false;
        for (int i = 0; i < fullResponse.getData().getOffers().size(); i++) {
            if (fullResponse.getData().getOffers().get(i).offer_consumed.equalsIgnoreCase("0")) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Wraps a lead capture reply in a new short form response so the card list fragment can show
     * it.
     */
    public final void showCardList(LeadCapture response) {
        CCShortFormResponse ccShortFormResponse = new CCShortFormResponse();
        ccShortFormResponse.data = ccShortFormResponse.new CCShortFormResponseData();
        ccShortFormResponse.setInfo(response.getInfo());
        // Only the info block and the product highlights are copied from the reply. Other fields
        // keep the values the new object starts with.
        ccShortFormResponse.data.Product_Highlight = response.getData().Product_Highlight;
        FragCCCardList fragCCCardList = new FragCCCardList();
        fragCCCardList.setResponse(ccShortFormResponse);
        Bundle bundle = new Bundle();
        bundle.putString("offer_id", offerId);
        // The "rehit" argument is set to "1" here. The card lists loaded in case 2 do not set it.
        bundle.putString("rehit", "1");
        if (!TextUtils.isEmpty(offerGroupId)) {
            bundle.putString("groupName", getGroupName(offerGroupId));
        }
        bundle.putCharSequence(URL, ApiConstants.URL_CARD_LIST);
        fragCCCardList.setArguments(bundle);
        currentFragment = fragCCCardList;
        loadFragment(fragCCCardList, false, true, R.id.container_view);
    }

    /**
     * Chooses the bank-specific additional info form from offerGroupId, adds cross-sell or lead
     * capture details to the request data, and loads the form.
     */
    public final void showAdditionalInfoFragment() {
        subcatorder += 1;
        Fragment additionalInfoFragment = null;
        Bundle bundle = new Bundle();

        // An empty or null group becomes "0". That value matches no case, so finish is called and
        // no fragment is loaded, though the request data below is still updated.
        if (TextUtils.isEmpty(offerGroupId)) {
            offerGroupId = "0";
        }
        boolean clearFlag = false;
        switch (offerGroupId) {
            case "1":
                additionalInfoFragment = new FragAdditionalInfoSBI();
                break;
            case "2":
                additionalInfoFragment = new FragAdditionalInfoRBL();
                break;
            case "3":
                additionalInfoFragment = new FragAdditionalInfoAmex();
                break;
            case "4":
                additionalInfoFragment = new FragAdditionalInfoYes();
                break;
            case "5":
                additionalInfoFragment = new FragAdditionalInfoCiti();
                break;
            case "6":
                additionalInfoFragment = new FragAdditionalInfoKotak();
                break;
            case "7":
                additionalInfoFragment = new FragAdditionalInfoICICI();
                break;
            case "8":
                additionalInfoFragment = new FragAdditionalInfoHdfc();
                break;
            default:
                Logger3.error(BaseActivity.TAG, "group id not matched:- " + offerGroupId);
                finish();
                break;
        }

        bundle.putString("offer_id", cardType);
        bundle.putString("groupName", getGroupName(offerGroupId));
        HashMap<String, String> data = this.apiRequestData;
        // A LEAD_UNIQUE_ID extra marks a cross-sell: the lead id is copied into the request data
        // and the cross-sell URL is used. clearFlag then flips the third loadFragment argument to
        // false. Otherwise the form uses the lead capture URL and form step "3".
        if (this.getIntent().getExtras() != null && this.getIntent().hasExtra(ApiConstants.LEAD_UNIQUE_ID)) {
            clearFlag = true;
            data.put(ApiConstants.LEAD_UNIQUE_ID, this.getIntent().getExtras().getString(ApiConstants.LEAD_UNIQUE_ID));
            bundle.putString(URL, ApiConstants.URL_CROSS_SELL);
            bundle.putString("crossSell", "crossSell");
        } else {
            bundle.putCharSequence(URL, ApiConstants.URL_LEAD_CAPTURE);
            data.put(ApiConstants.FORM_STEP, "3");
        }
        // A card code and a referral source are passed through from the intent only when present.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(ApiConstants.CARD_CODE)) {
            bundle.putString(ApiConstants.CARD_CODE, getIntent().getExtras().getString(ApiConstants.CARD_CODE));
        }
        if (this.getIntent().getExtras() != null && this.getIntent().hasExtra(ApiConstants.REFERRAL_SOURCE)) {
            data.put(ApiConstants.REFERRAL_SOURCE, this.getIntent().getExtras().getString(ApiConstants.REFERRAL_SOURCE));
        }
        this.setApiRequestData(data);
        if (additionalInfoFragment != null) {
            additionalInfoFragment.setArguments(bundle);
            currentFragment = additionalInfoFragment;
            loadFragment(additionalInfoFragment, false, !clearFlag, R.id.container_view);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The exception is only logged, so calling this twice does not crash.
     */
    public final void unregisterStatusReceiver() {
        try {
            unregisterReceiver(statusReceiver);
        } catch (IllegalArgumentException ex) {
            Logger3.logException(ex);
        }
    }

    // maps an offer group id to the bank's display name
    public final String getGroupName(String offerGroupId) {


        // An unknown id returns an empty string, and a null id throws NullPointerException in the
        // switch. The names for "2" to "8" end in a trailing space and the name for "1" does not,
        // so callers get each string exactly as written.
        String groupName = "";
        switch (offerGroupId) {
            case "1":
                groupName = "SBI Bank";
                break;
            case "2":
                groupName = "RBL Bank ";
                break;
            case "3":
                groupName = "AMEX Bank ";
                break;
            case "4":
                groupName = "YES Bank ";
                break;
            case "5":
                groupName = "CITI Bank ";
                break;
            case "6":
                groupName = "KOTAK Bank ";
                break;
            case "7":
                groupName = "ICICI Bank ";
                break;
            case "8":
                groupName = "HDFC Bank ";
                break;
            default:
                break;

        }
        return groupName;
    }

    /**
     * Redraws each stepper tab from stepNumber. Earlier tabs show the done icon, the current tab
     * fades its active icon in, and later tabs show the inactive icon. For example, step 2 marks
     * tabs 0 and 1 done, makes tab 2 active and leaves tabs 3 and 4 inactive. Each tab's custom
     * view must contain the three icon views, or a NullPointerException follows.
     */
    public void updateStepper(int stepNumber) {
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                View tabView = tabLayout.getTabAt(i).getCustomView();
                if (tabView != null) {
                    ImageView imgDoneTab = tabView.findViewById(R.id.imgDone);
                    ImageView imgActive = tabView.findViewById(R.id.imgActive);
                    ImageView imgInActive = tabView.findViewById(R.id.imgNotActive);
                    // Tabs with index below stepNumber count as finished and show only the done
                    // icon.
                    if (i < stepNumber) {
                        imgDoneTab.setVisibility(View.VISIBLE);
                        imgActive.setVisibility(View.GONE);
                        imgInActive.setVisibility(View.GONE);
                    } else {
                        imgDoneTab.setVisibility(View.GONE);
                        // The active icon's alpha goes from 0 to 1 over 1000 ms. The inactive icon
                        // is hidden only when the animation ends, so it stays visible during the
                        // fade.
                        if (i == stepNumber) {
                            imgActive.setVisibility(View.VISIBLE);
                            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imgActive, "alpha", 0f, 1f);
                            fadeOut.setDuration(1000);
                            fadeOut.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    imgInActive.setVisibility(View.GONE);
                                }
                            });
                            fadeOut.start();
                        } else {
                            imgInActive.setVisibility(View.VISIBLE);
                            imgActive.setVisibility(View.GONE);

                        }

                    }
                }
            }
            // The scroll runs 300 ms later on a Handler bound to the calling thread's Looper, so
            // this method must be called from a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the tab before the current one, or to the first tab for steps 0
                    // and 1. Step 3, for example, scrolls to tab 2. stepNumber must be at most 5,
                    // because tabs holds five entries.
                    if (stepNumber <= 1) {
                        ViewAnimationUtil.scrollToTab(tabLayout, tabs.get(0).getCustomView());
                    } else {
                        ViewAnimationUtil.scrollToTab(tabLayout, tabs.get(stepNumber - 1).getCustomView());
                    }
                }
            }, 300);
        }

    }

    /**
     * Shows or hides the support action bar. Nothing happens when the activity has none.
     */
    public void setActionBarVisible(boolean visible) {
        if (getSupportActionBar() != null) {
            if (visible) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    /**
     * Lets other screens control this flow by broadcast. A CC_ACTION_BACK extra steps back one
     * fragment, and any other CC_STATUS_ACTION broadcast closes the activity.
     */
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CC_STATUS_ACTION")) {
                // hitProfile and keepOnBack are cleared first. The back press runs only when the
                // fragment back stack has entries, and it is logged as a native back press.
                if (intent.hasExtra("CC_ACTION_BACK")) {
                    hitProfile = false;
                    keepOnBack = false;
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        onBackPressed();
                    }
                } else {
                    // The receiver unregisters itself after finish. The later call from onDestroy
                    // then hits the IllegalArgumentException that unregisterStatusReceiver
                    // catches.
                    finish();
                    unregisterStatusReceiver();
                }

            }
        }
    };

}
