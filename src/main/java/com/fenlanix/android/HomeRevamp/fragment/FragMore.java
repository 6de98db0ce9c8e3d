/*
 * Shows a "more" menu as a list of rows, plus two fixed tiles that open the EMI calculator and the
 * IFSC finder. The rows come from the remote home config's "moreSectionList", from a built-in JSON
 * default when that config is empty, or from a hard-coded list when parsing fails. A tapped row
 * follows its redirection string when one is set. Otherwise the row's numeric id picks a screen, a
 * dialog or a network flow. For paying bills, the flow requests a token, sends it to the bill-pay
 * endpoint and opens the returned link in a web view, retrying a linkless reply up to twice. The
 * rows live in productlist, which setRecyclerViewData binds to a new adapter each time it is
 * rebuilt; the inflated view is cached in rootView and reused.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.Activities.FragmentContainerActivity;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.HomeRevamp.Adapters.MoreAdapter;
import com.fenlanix.android.HomeRevamp.CategoryTypeList;
import com.fenlanix.android.HomeRevamp.Model.MoreModel;
import com.fenlanix.android.HomeRevamp.ResponseModel.SetuResponse;
import com.fenlanix.android.HomeRevamp.ResponseModel.SetuResponseData;
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo;
import com.fenlanix.android.R;
import com.fenlanix.android.activity.AboutUsActivityDHM;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.activity.MyProfileActivity;
import com.fenlanix.android.activity.PrivacyPolicyActivityDHM;
import com.fenlanix.android.activity.SettingsActivityDHM;
import com.fenlanix.android.activity.WebViewActivityPL;
import com.fenlanix.android.applicationTrackerNew.ApplicationTrackerActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.billpayment.BillPaymentWebView;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity;
import com.fenlanix.android.emiCal.EmiCalActivity;
import com.fenlanix.android.ifsc.IfscCodeFinderActivity;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse;
import com.fenlanix.android.model.feedbackNew.FeedbackResponse;
import com.fenlanix.android.newRnE.MainRnEActivity;
import com.fenlanix.android.shadow.ShadowView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.BusinessOption;
import unnamed.DeeplinkHandler;
import unnamed.DropDownField;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.RemoteConfigManager;
import androidx.core.content.ContextCompat;
import unnamed.StringCallback;
import unnamed.ReviewPrompter;
import unnamed.SpacingDecoration;
import unnamed.ApiConstants;
import unnamed.TrackerSource;
import unnamed.UserSessionManager;

/**
 * Receives replies to the hitApiRequest* calls made here through the onRequestSuccess and
 * onRequestError overrides, dispatching on the response's class.
 */
public class FragMore extends BaseFragment {

    MoreAdapter fragmoreAdapter;
    /**
     * Replaced wholesale, never mutated in place, by setData and removeRatingFromList. The adapter
     * is handed the list when it is built, so after a replacement setRecyclerViewData must run
     * again for the screen to change.
     */
    ArrayList<MoreModel> productlist = new ArrayList<>();

    private RecyclerView recyclerView;
    TextInputEditText etComment;
    private boolean isApplication = false;
    TextView buildNum;
    DropDownField category;
    LinearLayout dynamicdemo;
    public long starttime;
    ImageView backBtn;

    //tracking int constants
    final int appTracker = 0;
    /**
     * Each constant is a row id, matching the "id" values in moreSectionList and
     * MoreModel.getId(). They must stay final with constant initializers because setData and
     * openDefaultRedirection use them as switch case labels.
     */
    final int myProfile = 1;
    final int helpdesk = 2;
    final int payBills = 3;
    final int tnc = 4;
    final int policy = 5;
    final int consentWithdrawal = 6;
    final int lenderContacts = 7;
    final int grievance = 8;
    final int contactUs = 9;
    final int about = 10;
    final int rateOurApp = 11;
    final int logout = 12;
    /**
     * setData has no case for settings, myDocuments or referAndEarn, so config sections with ids
     * 13, 14 or 15 produce no row.
     */
    final int settings = 13;
    final int myDocuments = 14;
    final int referAndEarn = 15;

    /**
     * Kept across view recreation so onCreateView inflates and initialises only once; later calls
     * return this same hierarchy.
     */
    View rootView;

    @Override
    public boolean isValid() {
        // Always reports false.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation inflates and runs initialization. Every later call reuses the cached view
        // and only re-checks whether the rating row should be dropped.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_more, container, false);
            initialization(rootView);
        } else {
            checkRating();
        }
        return rootView;
    }

    /**
     * Uses the complement of the rule in both setData methods, which add the rating row only when
     * the snooze flag is greater than -1. Together they keep the row shown exactly when the flag
     * is zero or more.
     */
    private void checkRating() {
        if (mPrefsUtil.getInAppSnoozeFlag() < 0) {
            removeRatingFromList();
        }
    }

    /**
     * Parses the remote home config. When that string is empty, it returns a built-in default
     * instead. A malformed remote string throws JSONException, which initialization catches.
     */
    private JSONObject getHomeConfig() throws JSONException {
        if (RemoteConfigManager.getInstance().getHomeConfig().isEmpty()) {
            // In the default, every section has an empty redirection, so every tap goes to
            // openDefaultRedirection. It lists ids 0 and 4 through 12, with no rows for ids 1, 2
            // or 3. This fragment reads only moreSectionList from it.
            return new JSONObject("{\n" +
                    "  \"dynamic_cdn_banners\": [\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender.example/illive/images/mobile/banner/anq-old.png\",\n" +
                    "      \"redirection\": \"ext_https://partner.example/Avakj/rlbgb/tnu8\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender.example/illive/images/mobile/banner/dg-old.png\",\n" +
                    "      \"redirection\": \"il-gold\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"dynamic_cdn_banners_new\": [\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender.example/illive/images/mobile/banner/anq-old.png\",\n" +
                    "      \"redirection\": \"ext_https://partner.example/Avakj/rlbgb/tnu8\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender.example/illive/images/mobile/banner/dg-old.png\",\n" +
                    "      \"redirection\": \"il-gold\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender.example/illive/images/mobile/banner/rezerv_cash.png\",\n" +
                    "      \"redirection\": \"fldg\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"moreSectionList\": [\n" +
                    "    {\n" +
                    "      \"id\": 0,\n" +
                    "      \"title\": \"Track Your Application\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +

                    "    {\n" +
                    "      \"id\": 4,\n" +
                    "      \"title\": \"Terms & Conditions\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 5,\n" +
                    "      \"title\": \"Privacy Policy\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 6,\n" +
                    "      \"title\": \"Consent Withdrawal\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 7,\n" +
                    "      \"title\": \"Lender Contacts\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 8,\n" +
                    "      \"title\": \"Grievance Details\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 9,\n" +
                    "      \"title\": \"Contact Us\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 10,\n" +
                    "      \"title\": \"About\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 11,\n" +
                    "      \"title\": \"Rate Our App\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 12,\n" +
                    "      \"title\": \"Logout\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}");
        } else {
            // A remote config that parses but lacks "moreSectionList" also ends in JSONException,
            // thrown by getJSONArray in initialization.
            return new JSONObject(RemoteConfigManager.getInstance().getHomeConfig());
        }
    }

    @Override
    public void initialization(View rootView) {
        try {
            // If a section fails partway (for example, missing "title"), the exception skips the
            // rest and the fallback below replaces the partly built list.
            setData(getHomeConfig().getJSONArray("moreSectionList"));
        } catch (JSONException e) {
            // The hard-coded fallback, unlike the default JSON, includes My Profile (1) and Help
            // Desk (2).
            setData();
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        buildNum = rootView.findViewById(R.id.build_num);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        ShadowView svEmiCalculator = rootView.findViewById(R.id.svEmiCalculator);
        TVInterMedium tvEmiCalc = rootView.findViewById(R.id.tvEmiCalc);
        TVInterMedium tvIfscText = rootView.findViewById(R.id.tvIfscText);
        backBtn = rootView.findViewById(R.id.ll_back);
        // The back control finishes the host only when it is a FragmentContainerActivity. In any
        // other host, the click does nothing.
        backBtn.setOnClickListener(v -> {
            if (requireActivity() instanceof FragmentContainerActivity) {
                requireActivity().finish();
            }
        });

        buildNum.setVisibility(View.GONE);
        ShadowView svIfcCode = rootView.findViewById(R.id.svIfcCode);
        // The launch runs in animatePress's callback, after the press animation. The analytics
        // label is the tile's visible text.
        svEmiCalculator.setOnClickListener(v -> AppUtils.animatePress(v, clicked -> {
            Analytics.logEvent("Home", "Body", tvEmiCalc.getText().toString());
            Intent i = new Intent(getActivity(), EmiCalActivity.class);
            startActivity(i);
            // getActivity can be null by the time the callback fires, so the transition is applied
            // only when still attached.
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_right_emi, R.anim.slide_out_left_emi);
            }
        }));
        svIfcCode.setOnClickListener(v -> AppUtils.animatePress(v, clicked -> {
            Analytics.logEvent("Home", "Body", tvIfscText.getText().toString());
            Intent i = new Intent(getActivity(), IfscCodeFinderActivity.class);
            startActivity(i);
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setRecyclerViewData();
    }

    private void openDefaultRedirection(MoreModel moreModel) {
        // Handles rows whose redirection is blank or whose redirection handling threw. An id with
        // no case here does nothing.
        switch (moreModel.getId()) {
            case appTracker:
                // Under Java switch scoping, `i` is declared in this first case but visible to the
                // later cases, which assign it before each use.
                Intent i = new Intent(getActivity(), ApplicationTrackerActivity.class);
                i.putExtra("User_Landing_Source", "More");
                startActivity(i);
                break;

            case myProfile:
                i = new Intent(getActivity(), MyProfileActivity.class);
                startActivity(i);
                break;

            case helpdesk:
                // A logged-out user goes to login, with extras naming the help desk as the
                // destination. A logged-in user reaches the help desk only when the remote flag is
                // on; otherwise the tap does nothing.
                if (!UserSessionManager.getInstance(getContext()).isLoggedIn()) {
                    i = new Intent(getActivity(), LoginActivity.class);
                    i.putExtra("wzrk_dl", "help-desk");
                    i.putExtra("source", "HELPDESK");
                    i.putExtra("destination", "com.fenlanix.android.activity.HelpDeskActivity");
                    startActivity(i);
                } else if (RemoteConfigManager.getInstance().isHelpdeskActive()) {
                    i = new Intent(getActivity(), HelpDeskActivity.class);
                    startActivity(i);
                }
                break;

            case payBills:
                if (!UserSessionManager.getInstance(getContext()).isLoggedIn()) {
                    // Records the entry point on the home activity before login, only when that
                    // activity is the host.
                    if (rootView.getContext() instanceof HomeActivityNew) {
                        ((HomeActivityNew) rootView.getContext()).setPressedEntryPoint(true);
                        ((HomeActivityNew) rootView.getContext()).setEntryPointName("Profile");
                    }
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Analytics.logEventWithReferrer("Pay_Bills", "Profile", null,
                            UserSessionManager.getInstance(rootView.getContext()).getReferrerUtmMedium(), UserSessionManager.getInstance(rootView.getContext()).getReferrerUtmSource());
                    // Starts the chain: token response, then hitGetBillPayApi, then the link is
                    // opened in BillPaymentWebView, all through onRequestSuccess.
                    hitJwtToken();

                }
                break;

            case tnc:
                Analytics.logScreenView("SETTINGS_TERMS_CONDITIONS_DHM");
                i = new Intent(getActivity(), PrivacyPolicyActivityDHM.class);
                i.putExtra("control", "tnc");
                startActivity(i);
                break;

            case policy:
                Analytics.logScreenView("SETTINGS_PRIVACY_POLICY_DHM");
                i = new Intent(getActivity(), PrivacyPolicyActivityDHM.class);
                i.putExtra("control", "privacy");
                startActivity(i);
                break;

            case consentWithdrawal:
                // Opened with ACTION_VIEW. A failure such as no app to handle the URL is logged
                // and reported to Crashlytics, and nothing is shown to the user. The two cases
                // below follow the same pattern.
                try {
                    requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://lender.example/pl/Consent-Withdrawal-Process")));
                } catch (Exception e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;

            case lenderContacts:
                try {
                    requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://lender.example/pl/lender-Contacts")));
                } catch (Exception e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;

            case grievance:
                try {
                    requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://lender.example/pl/Grievance-Details")));
                } catch (Exception e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            case contactUs:
                BottomSheetsRepo bottomSheetsRepo = new BottomSheetsRepo();
                // The callback ignores its result, so nothing happens here after the sheet closes.
                bottomSheetsRepo.showContactUSBsd(requireActivity(), 1, new StringCallback() {
                    @Override
                    public void onResult(String result) {
                    }
                });
                break;

            case about:
                Analytics.logScreenView("SETTINGS_ABOUTUS_DHM");
                startActivity(new Intent(getActivity(), AboutUsActivityDHM.class));
                break;

            case rateOurApp:
                openRateUsDialog();
                break;


            case myDocuments:
                // Logged-out users go to login with a deep-link extra naming document upload.
                // Logged-in users get the upload screen with the session's access token, GID and
                // mobile as extras.
                if (!UserSessionManager.getInstance(getContext()).isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("wzrk_dl", "upload-document");
                    startActivity(intent);
                } else {
                    Intent docintent = new Intent(getActivity(), GenericDocUploadActivity.class);
                    docintent.putExtra("productId", "8");
                    docintent.putExtra("eventGroup", "MDDU");
                    docintent.putExtra(ApiConstants.AUTHORIZATION_HEADER, UserSessionManager.getInstance(getContext()).getAccessToken());
                    docintent.putExtra(ApiConstants.USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
                    docintent.putExtra("mobileNumber", UserSessionManager.getInstance(getContext()).getUserMobile());
                    docintent.putExtra("category", "MD");
                    docintent.putExtra("version", "489");
                    docintent.putExtra("versionName", "7.5.0");

                    //Getting FirstName & Last Name

                    String fullName = UserSessionManager.getInstance(getContext()).getDisplayName();
                    // The name is trimmed and then split on runs of whitespace. For example, "
                    // first middle last " becomes [first, middle, last], giving firstName "first"
                    // and lastName "last". A single word fills both extras, and an empty name
                    // gives [""], so both are empty. getDisplayName must not be null, since split
                    // is called on it.
                    if (!TextUtils.isEmpty(fullName)) {
                        fullName = fullName.trim();
                    }
                    String[] names = fullName.split("\\s+");
                    docintent.putExtra("firstName", names[0]);
                    if (names.length > 1) {
                        docintent.putExtra("lastName", names[names.length - 1]);
                    } else {
                        docintent.putExtra("lastName", names[0]);
                    }

                    // The result comes back to onActivityResult under the same request code, 502.
                    startActivityForResult(docintent, 502);
                }


                break;
            case referAndEarn:
                // Logged-out users go to login. Otherwise MainRnEActivity is started from the
                // view's context with extra "ct" set to "2".
                if (!UserSessionManager.getInstance(getContext()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    Intent intent = new Intent(rootView.getContext(), MainRnEActivity.class);
                    intent.putExtra("ct", "2");
                    rootView.getContext().startActivity(intent);
                }

                break;


            case logout:
                // setData labels this row as login when logged out, so the same id either starts
                // login or opens the logout confirmation.
                if (!UserSessionManager.getInstance(getContext()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (UserSessionManager.getInstance(getActivity()).isLoggedIn()) {
                    AppUtils.showLogoutDialog(getActivity());
                }
                break;

            case settings:
                Analytics.logScreenView("SETTINGS_LOGOUT_DHM");
                startActivity(new Intent(getActivity(), SettingsActivityDHM.class));
                break;


        }


    }


    /**
     * Builds the bill-pay request body from session data plus the token from the token response,
     * which is passed as authToken.
     */
    private void hitGetBillPayApi(String authToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApiConstants.MOBILE, UserSessionManager.getInstance(rootView.getContext()).getUserMobile());
            jsonObject.put(ApiConstants.SETU_USER_GID, UserSessionManager.getInstance(rootView.getContext()).getUserGid());
            jsonObject.put(ApiConstants.SOURCE, "Pay Bills - Profile");
            // With org.json, putting a null value removes the key, so ENTRY_POINT is absent from
            // the body rather than sent as null.
            jsonObject.put(ApiConstants.ENTRY_POINT, null);
            jsonObject.put(ApiConstants.UTM_SOURCE, UserSessionManager.getInstance(rootView.getContext()).getReferrerUtmSource());
            jsonObject.put(ApiConstants.UTM_MEDIUM, UserSessionManager.getInstance(rootView.getContext()).getReferrerUtmMedium());
            jsonObject.put(ApiConstants.PRODUCT_ID, "3");
        } catch (Exception e) {
            Logger3.logException(e);
        }
        // Offline, nothing is sent and no message is shown, so the pay-bills tap ends silently.
        if (NetworkUtils2.isNetworkAvailable(rootView.getContext())) {
            hitApiRequestMicroService(getScreenName(), jsonObject, authToken, ApiConstants.SETU_ENDPOINT, SetuResponse.class, true);
        }
    }

    /**
     * Counts re-requests after a bill-pay response with no link. Trace: the first linkless reply
     * moves 0 to 1 and retries, the second moves 1 to 2 and retries, and the third resets it to 0
     * and shows the alert. That is three requests at most per round, and the count is reset only
     * on that path.
     */
    private int retryCount = 0;

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Replies can arrive after the fragment detaches, so nothing is done without an activity.
        if (getActivity() == null) {
            return;
        }
        if (response instanceof TokenResponse) {
            TokenResponse tokenResponse = (TokenResponse) response;
            // A token response with no data stops the chain with no message.
            if (tokenResponse.getData() != null) {
                hitGetBillPayApi(tokenResponse.getData().authToken);
            }

        } else if (response instanceof SetuResponse) {
            SetuResponseData setuResponseData = ((SetuResponse) response).getData();
            if (setuResponseData != null && setuResponseData.getLink() != null) {
                String medicheckUrl = setuResponseData.getLink();
                Intent webIntent = new Intent(rootView.getContext(), BillPaymentWebView.class);
                webIntent.putExtra("loadUrl", medicheckUrl);
                rootView.getContext().startActivity(webIntent);
                // The slide-up animation is applied after startActivity so it covers the web
                // view's entry.
                requireActivity().overridePendingTransition(R.anim.slide_up_dialog, 0);
            } else {
                if (retryCount < 2) {
                    retryCount++;
                    hitJwtToken();
                } else {
                    retryCount = 0;
                    AlertDialogHelper.showMessageDialog(getActivity(), "Alert", getActivity().getString(R.string.unable_to_get_link), "Ok");
                }
            }

        } else if (response instanceof FeedbackResponse) {
            Toast.makeText(getActivity(), "Your feedback is submitted successfully", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestError(BaseResponse response) {
        // Only bill-pay errors get an alert here. Token and feedback errors get only the base
        // class handling.
        super.onRequestError(response);
        if (response instanceof SetuResponse) {
            if (getActivity() == null) {
                return;
            } else {
                AlertDialogHelper.showMessageDialog(getActivity(), "Alert", getActivity().getString(R.string.unable_to_get_link), "Ok");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the document-upload result is handled. A 401 status code from that screen triggers
        // the shared auth-failure handling, and a missing extra or any other code is ignored.
        if (requestCode == 502) {
            if (data != null) {
                if (data.hasExtra("docUploadStatusCode")) {
                    int status = data.getIntExtra("docUploadStatusCode", 0);

                    if (status == 401) {

                        AppUtils.handleAuthFailure(getActivity());
                    }
                }
            }
        }
    }

    /**
     * Runs when a row's redirection matches no prefix and the deep-link handler returns no intent.
     * It asks Play Core for update info and, only when an update is available and a flexible
     * update is allowed, offers a dialog that opens the store listing. Cancel, a failed task and
     * every other case do nothing.
     */
    public void checkForUpdate() {

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(rootView.getContext());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        AlertDialogHelper.showCancelableDialog(rootView.getContext(), false, "New version of app is available", "Unlock new features and enhanced performance with this version.", "Update", "cancel"
                                , new AlertDialogHelper.DialogResultCallback() {
                                    @Override
                                    public void dialogResultOk() {
                                        rootView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenlanix.android")));

                                    }

                                    @Override
                                    public void dialogResultCancel() {

                                    }
                                });

                    }
                }

            }
        });
    }

    /**
     * Takes the dialog that opened it so both can be closed on submit.
     */
    private void openImprovementDialog(Dialog profileBs) {
        if (getActivity() == null) {
            return;
        }


        Dialog bottomSheetDialog = new Dialog(getActivity());
        bottomSheetDialog.setContentView(R.layout.dialog_improvement);

        // The rounded background is applied only when the dialog has a window and the fragment
        // still has a context.
        if (bottomSheetDialog.getWindow() != null && getContext() != null)
            bottomSheetDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rounded_corner));

        bottomSheetDialog.show();

        // Stored in fields because hitApi reads the comment and the chosen category when
        // submitting.
        etComment = bottomSheetDialog.findViewById(R.id.etComment);
        TVInterMedium tvSubmit = bottomSheetDialog.findViewById(R.id.tvSubmit);
        TextInputLayout txtILComment = bottomSheetDialog.findViewById(R.id.txtILComment);
        LinearLayout llCategory = bottomSheetDialog.findViewById(R.id.llCategory);


        txtILComment.setHint("What we need to improve ");

        ArrayList<BusinessOption> list = new CategoryTypeList().getSalaryList();

        category = new DropDownField(llCategory, getActivity(), "Select a Category", null, list);
        category.setErrorMsg("Please select improvement category");
        category.setWidgetName("IMPROV_CAT_WIDGET");


        tvSubmit.setOnClickListener(view -> {

            // Submit needs a valid category and then a non-empty comment. An empty comment shows
            // an inline error and keeps both dialogs open.
            if (category.isValid()) {
                if (TextUtils.isEmpty(etComment.getText())) {
                    txtILComment.setErrorEnabled(true);
                    txtILComment.setError("Please give Comment");
                    txtILComment.requestFocus();
                } else {

                    hitApi();
                    bottomSheetDialog.dismiss();
                    profileBs.dismiss();
                }
            }


        });
    }

    private void openRateUsDialog() {
        if (getActivity() == null) {
            return;
        }
        // Delegates the review flow to ReviewPrompter, passing the shared preferences it may
        // consult.
        ReviewPrompter reviewPrompter = new ReviewPrompter(getActivity(), mPrefsUtil, TrackerSource.MTUZO.getValue());
        reviewPrompter.requestReview();
    }


    /**
     * Rebuilds the list without the rating row and rebinds the adapter. An empty list returns
     * early, so no adapter is created before initialization has run.
     */
    private void removeRatingFromList() {
        if (productlist.isEmpty()) {
            return;
        }
        ArrayList<MoreModel> temp = new ArrayList<>();
        for (int i = 0; i < productlist.size(); i++) {
            if (productlist.get(i).getId() != rateOurApp) {
                temp.add(productlist.get(i));
            }
        }
        productlist = temp;
        setRecyclerViewData();
    }

    @Override
    public String getScreenName() {
        return "MORE_SCREEN";
    }

    private void setRecyclerViewData() {
        // Each tap logs the row name and then routes on its redirection. Blank goes to the
        // id-based switch. "ext_" strips four characters and opens the rest with ACTION_VIEW, and
        // "int_" strips four and loads the rest in WebViewActivityPL, so "int_page" loads "page".
        // Any other value goes to DeeplinkHandler, only when the host is HomeActivityNew;
        // otherwise the tap does nothing.
        fragmoreAdapter = new MoreAdapter(getActivity(), productlist, model -> {

            Analytics.logEvent("Home", "Body", model.getName());
            if (!model.getRedirection().isBlank()) {
                try {
                    if (model.getRedirection().startsWith("ext_")) {
                        String toUrl = model.getRedirection().substring(4);
                        rootView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(toUrl)));
                    } else if (model.getRedirection().startsWith("int_")) {
                        String toUrl = model.getRedirection().substring(4);
                        Intent intent = new Intent(rootView.getContext(), WebViewActivityPL.class);
                        intent.putExtra("loadUrl", toUrl);
                        rootView.getContext().startActivity(intent);
                        if (getActivity() != null) {
                            getActivity().overridePendingTransition(R.anim.slide_up_dialog, 0);
                        }
                    } else {
                        if (rootView.getContext() instanceof HomeActivityNew) {
                            Intent intent = new DeeplinkHandler(rootView.getContext(), model.getRedirection(), (HomeActivityNew) rootView.getContext()).getIntent();
                            // An unrecognised deep link yields no intent, so the update check runs
                            // instead of navigation.
                            if (intent == null) {
                                checkForUpdate();
                            } else {
                                rootView.getContext().startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    openDefaultRedirection(model);
                }
            } else {
                openDefaultRedirection(model);
            }
        });
        recyclerView.setAdapter(fragmoreAdapter);

        // This method runs again after removeRatingFromList, so the decoration is added only once
        // to keep spacing from stacking.
        if (recyclerView.getItemDecorationCount() == 0) {
            SpacingDecoration itemDecoration = new SpacingDecoration(getActivity(), 1, 5);
            recyclerView.addItemDecoration(itemDecoration);
        }

    }


    /**
     * Sends the user GID to the token endpoint. The reply arrives in onRequestSuccess as a
     * TokenResponse, and the retry path in that method calls this again. Offline, nothing is sent.
     */
    public void hitJwtToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GUserId", UserSessionManager.getInstance(getActivity()).getUserGid());
        } catch (Exception e) {
            Logger3.logException(e);
        }
        if (NetworkUtils2.isNetworkAvailable(rootView.getContext())) {
            hitApiRequest(getScreenName(), jsonObject, ApiConstants.TOKEN_ENDPOINT, TokenResponse.class, true);
        }
    }

    private void hitApi() {
        // Feedback is sent only for logged-in users, through the request variant without a header.
        // A build or send exception is only logged.
        if (UserSessionManager.getInstance(getActivity()).isLoggedIn()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ApiConstants.FEEDBACK_USER_GID, UserSessionManager.getInstance(getActivity()).getUserGid());
                jsonObject.put(ApiConstants.COMMENT, etComment.getText());
                jsonObject.put(ApiConstants.CATEGORY, category.getValue());
                jsonObject.put(ApiConstants.TYPE, 0);
                Logger3.log("", "jsonObj " + jsonObject);
                if (NetworkUtils2.isNetworkAvailable(getActivity())) {
                    hitApiRequestNoHeader(getScreenName(), jsonObject, ApiConstants.FEEDBACK_ENDPOINT, FeedbackResponse.class, true);
                }

            } catch (Exception e) {
                Logger3.logException(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks the status bar colour through whichever host type is present. Other hosts are left
        // unchanged.
        if (requireActivity() instanceof HomeActivityNew) {
            ((HomeActivityNew) requireActivity()).setStatusBarColorDG(R.color.cc_new_bg, true);
        } else if (requireActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) requireActivity()).setStatusBarColorDG(R.color.cc_new_bg, true);
        }
    }

    // Builds the list from the configured sections; unknown ids are skipped.
    private void setData(JSONArray moreSectionList) throws JSONException {
        // Rows follow the order of sections in the config, and duplicate ids give duplicate rows.
        // Every handled section must have "title" and "redirection" strings, or getString throws
        // and initialization falls back to the hard-coded list.
        productlist = new ArrayList<>();
        for (int i = 0; i < moreSectionList.length(); i++) {
            JSONObject section = moreSectionList.getJSONObject(i);
            MoreModel model;
            switch (section.getInt("id")) {
                case appTracker:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_app_track_icon_blue);
                    model.setName(section.getString("title"));
                    model.setId(appTracker);
                    model.setRedirection(section.getString("redirection"));
                    productlist.add(model);
                    break;

                case myProfile:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_myprofile2);
                    model.setName(section.getString("title"));
                    model.setId(myProfile);
                    model.setRedirection(section.getString("redirection"));
                    productlist.add(model);
                    break;

                case payBills:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_pay_bill);
                    model.setName(section.getString("title"));
                    // Only some rows set a scale type. The rest keep MoreModel's default.
                    model.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    model.setId(payBills);
                    model.setRedirection(section.getString("redirection"));
                    productlist.add(model);
                    break;

                case helpdesk:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_helpdesk_icon);
                    model.setName(section.getString("title"));
                    model.setId(helpdesk);
                    model.setRedirection(section.getString("redirection"));
                    productlist.add(model);
                    break;

                case tnc:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_termsandcondition);
                    model.setName(section.getString("title"));
                    model.setId(tnc);
                    model.setRedirection(section.getString("redirection"));
                    productlist.add(model);
                    break;

                case policy:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_privatepolicy);
                    model.setName(section.getString("title"));
                    model.setId(policy);
                    model.setRedirection(section.getString("redirection"));
                    productlist.add(model);
                    break;

                case consentWithdrawal:
                    model = new MoreModel();
                    model.setImage(R.drawable.consent_withdraw);
                    model.setName(section.getString("title"));
                    model.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    model.setId(consentWithdrawal);
                    model.setRedirection(section.getString("redirection"));
                    productlist.add(model);
                    break;

                case lenderContacts:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_lender_contact);
                    model.setName(section.getString("title"));
                    model.setId(lenderContacts);
                    model.setRedirection(section.getString("redirection"));
                    model.setScaleType(ImageView.ScaleType.FIT_XY);
                    productlist.add(model);
                    break;

                case grievance:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_greviance_details);
                    model.setName(section.getString("title"));
                    model.setId(grievance);
                    model.setRedirection(section.getString("redirection"));
                    model.setScaleType(ImageView.ScaleType.FIT_XY);
                    productlist.add(model);
                    break;

                case contactUs:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_telephone_outline);
                    model.setName(section.getString("title"));
                    model.setId(contactUs);
                    model.setRedirection(section.getString("redirection"));
                    model.setScaleType(ImageView.ScaleType.FIT_XY);
                    productlist.add(model);
                    break;

                case about:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_about);
                    model.setName(section.getString("title"));
                    model.setId(about);
                    model.setRedirection(section.getString("redirection"));
                    productlist.add(model);
                    break;

                case rateOurApp:
                    // Added only when the snooze flag is zero or more. checkRating removes the row
                    // later if the flag turns negative.
                    if (mPrefsUtil.getInAppSnoozeFlag() > -1) {
                        model = new MoreModel();
                        model.setImage(R.drawable.ic_rateourapp);
                        model.setName(section.getString("title"));
                        model.setId(rateOurApp);
                        model.setRedirection(section.getString("redirection"));
                        productlist.add(model);
                    }
                    break;

                case logout:
                    model = new MoreModel();
                    model.setImage(R.drawable.ic_logout);
                    // The label is chosen when the list is built: the config title when logged in,
                    // the login string otherwise.
                    if (UserSessionManager.getInstance(getContext()).isLoggedIn()) {
                        model.setName(section.getString("title"));
                    } else {
                        model.setName(getResources().getString(R.string.settings_login));
                    }
                    model.setId(logout);
                    model.setRedirection(section.getString("redirection"));
                    productlist.add(model);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Used when parsing fails. It builds the same rows in a fixed order, without redirections and
     * without a pay-bills row, and takes both logout and login labels from string resources.
     */
    private void setData() {
        productlist = new ArrayList<>();

        MoreModel model = new MoreModel();
        model.setImage(R.drawable.ic_app_track_icon_blue);
        model.setName("Track Application");
        model.setId(0);
        productlist.add(model);

        model = new MoreModel();
        model.setImage(R.drawable.ic_myprofile2);
        model.setName("My Profile");
        model.setId(1);
        productlist.add(model);

        model = new MoreModel();
        model.setImage(R.drawable.ic_helpdesk_icon);
        model.setName("Help Desk");
        model.setId(2);
        productlist.add(model);

        model = new MoreModel();
        model.setImage(R.drawable.ic_termsandcondition);
        model.setName("Terms & Conditions");
        model.setId(4);
        productlist.add(model);

        model = new MoreModel();
        model.setImage(R.drawable.ic_privatepolicy);
        model.setName("Privacy Policy");
        model.setId(5);
        productlist.add(model);

        model = new MoreModel();
        model.setImage(R.drawable.consent_withdraw);
        model.setName("Consent Withdrawal");
        model.setScaleType(ImageView.ScaleType.FIT_CENTER);
        model.setId(6);
        productlist.add(model);

        model = new MoreModel();
        model.setImage(R.drawable.ic_lender_contact);
        model.setName("Lender Contacts");
        model.setId(7);
        model.setScaleType(ImageView.ScaleType.FIT_XY);
        productlist.add(model);

        model = new MoreModel();
        model.setImage(R.drawable.ic_greviance_details);
        model.setName("Grievance Details");
        model.setId(8);
        model.setScaleType(ImageView.ScaleType.FIT_XY);
        productlist.add(model);
        model = new MoreModel();
        model.setImage(R.drawable.ic_telephone_outline);
        model.setName("Contact Us");
        model.setId(9);
        model.setScaleType(ImageView.ScaleType.FIT_XY);
        productlist.add(model);
        model = new MoreModel();
        model.setImage(R.drawable.ic_about);
        model.setName("About");
        model.setId(10);
        productlist.add(model);
        // Uses the same snooze rule as the configured list, so the rating row appears only when
        // the flag is zero or more.
        if (mPrefsUtil.getInAppSnoozeFlag() > -1) {
            model = new MoreModel();
            model.setImage(R.drawable.ic_rateourapp);
            model.setName("Rate Our App");
            model.setId(11);
            productlist.add(model);
        }

        model = new MoreModel();
        model.setImage(R.drawable.ic_logout);

        if (UserSessionManager.getInstance(getContext()).isLoggedIn()) {
            model.setName(getResources().getString(R.string.settings_logout));
        } else {
            model.setName(getResources().getString(R.string.settings_login));
        }
        model.setId(12);
        productlist.add(model);
    }

}
