/*
 * Builds the credit-report detail screen and keeps it filled from a locally stored report,
 * refreshing that report from the network when it is old. On first creation, onCreateView picks
 * the bureau source code and its display values from the arguments or the session. It then has
 * initialization build the widgets in the order given by remote config, or by built-in JSON, and
 * has fetchData load the stored report on an IO thread and bind it on the main thread. When at
 * least 25 days have passed since the last API call, hitScoreApi is also called. A status-100
 * CreditReportResponse then goes through trackScoreEvent and insertData, which saves it, stamps
 * the call date and runs fetchData again. The steps share userPrefs, sourceId,
 * creditReportResponse, progressBar and the static isLoading flag.
 */
package com.fenlanix.android.NewCR.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.Model.CRUserDetails;
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo;
import com.fenlanix.android.HomeRevamp.repo.CreditReportRepository;
import com.fenlanix.android.HomeRevamp.widgets.ReconstSummaryWidget;
import com.fenlanix.android.NewCR.DataClass.CRDataBase;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.creditReport.BaseFragmentSuccessCR;
import com.fenlanix.android.creditReport.CRActivity;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.CCEligibleCards;
import com.fenlanix.android.model.creditscoreapplication.CreditReportResponse;
import com.fenlanix.android.newRnE.MainRnEActivity;
import com.fenlanix.android.views.FenlaNixProgressBarV2;
import com.fenlanix.android.views.InteractiveScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CrPrequalifiedWidget;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.NavigationRequest;
import unnamed.RateUsDialog;
import unnamed.RemoteConfigManager;
import unnamed.ScoreGraphFragment;
import io.reactivex.schedulers.Schedulers;
import unnamed.SpanTextFormatter;
import unnamed.SummaryWidget;
import unnamed.CreditReportLoader;
import unnamed.Analytics;
import unnamed.AppUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import com.fenlanix.android.base.FragCallBackInterface;
import unnamed.UserSessionManager;
import unnamed.Logger3;

public class FragCreditReportDetails extends BaseFragmentSuccessCR {


    /**
     * Kept across onCreateView calls, so the layout is inflated and initialized only once per
     * instance; later calls return this same view and only scroll it back to the top.
     */
    public View rootView;
    /**
     * Static, so every instance of this fragment shares one value. It is set true when the view is
     * built and cleared by dismissProgress, by the bindData catch block and by non-100 or card
     * responses.
     */
    public static Boolean isLoading = false;

    public Context context;

    public InteractiveScrollView scrollView;
    public ScoreGraphFragment crDataWidget;
    public LinearLayout mainLayout;

    public SummaryWidget summaryWidget;
    public CrPrequalifiedWidget creditScoreWidget;
    public FenlaNixProgressBarV2 progressBar;

    public UserSessionManager userPrefs ;
    public ReconstSummaryWidget reconstSummaryWidget;
    public CreditReportResponse creditReportResponse;
    public HashMap<String, Object> analyticsParams;
    /**
     * Stamped once, on first view creation; onStart logs the time elapsed since then.
     */
    public long startTime = 0;
    /**
     * Read from the "User_Landing_Source" argument in initialization before the widgets are built,
     * because the summary widget and the analytics params both take it.
     */
    public String landingSource = "";

    /**
     * Bureau display values chosen in onCreateView; fetchData's onNext copies them into the loaded
     * CRUserDetails and banner data, so they replace whatever the stored report holds.
     */
    public String imageUrl ;
    public String sourceName ;
    public String reportMail ;
    public String scoreValue ;
    public String reportDate ;

    public RemoteConfigManager appConfig;
    /**
     * String form of the bureau source. The default is replaced by the session's source in
     * onCreateView and possibly again by a "source" argument, then parsed into sourceId.
     */
    public String sourceCode = "8";


    public FragCreditReportDetails() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {

            // userPrefs must be set before initialization runs, since initialization reads the
            // reward-banner flag from it.
            userPrefs = UserSessionManager.getInstance(getContext());
            sourceCode = String.valueOf(userPrefs.getCrSource());

            rootView = inflater.inflate(R.layout.fragment_credit_score, container, false);

            progressBar = new FenlaNixProgressBarV2(getActivity(), false);

            // The flag is raised before the widgets exist and is cleared only once data is bound
            // or a request ends.
            isLoading = true;
            initialization(rootView);

            // This is a three-way choice. With a "sourceImage" argument, all five values come from
            // the arguments. Otherwise code 8 gets one fixed image, name and contact and leaves
            // reportDate unset. Any other code gets a second fixed set plus the report date from
            // the session.
            if (getArguments() != null && getArguments().containsKey("sourceImage")) {
                imageUrl = getArguments().getString("sourceImage");
                sourceName = getArguments().getString("sourceName");
                reportMail = getArguments().getString("bureauSprtEml");
                scoreValue = getArguments().getString("score");
                reportDate = getArguments().getString("reportDate");
            }
            else if (AppUtils.parseIntSafeAlt(sourceCode)== 8) {
                imageUrl = "https://cdn.scorewise.example/live/images/experian-logo.png";
                sourceName = "Experian";
                reportMail = "customer.support@in.experian.com";
            } else {
                imageUrl = "https://cdn.scorewise.example/live/images/partner-logo/cibil-logo-lt.png";
                sourceName = "Cibil";
                reportMail = "https://www.cibil.com/contact-us";
                reportDate = userPrefs.getCrReportDate();
            }

            // A "source" argument overrides the code chosen above. The image and contact are then
            // picked again by that code, so the final image always comes from the 8 / other
            // branch. Example: source "8" with sourceName "X" ends with name "X" and the code-8
            // image. The report date is always taken from the session here.
            if (getArguments() != null && getArguments().containsKey("source")) {
                sourceCode = getArguments().getString("source");
                if (getArguments().containsKey("sourceImage")) {
                    imageUrl = getArguments().getString("sourceImage");
                } else {
                    imageUrl = "https://cdn.scorewise.example/live/images/partner-logo/cibil-logo-lt.png";
                }
                if (getArguments().containsKey("sourceName")) {
                    sourceName = getArguments().getString("sourceName");
                }else {
                    sourceName = "Cibil";
                }

                if (AppUtils.parseIntSafeAlt(sourceCode)== 8) {
                    imageUrl = "https://cdn.scorewise.example/live/images/experian-logo.png";
                    reportMail = "customer.support@in.experian.com";
                } else {
                    reportMail = "https://www.cibil.com/contact-us";
                    imageUrl = "https://cdn.scorewise.example/live/images/partner-logo/cibil-logo-lt.png";
                }
                reportDate = userPrefs.getCrReportDate();

            }


            startTime = Calendar.getInstance().getTimeInMillis();
            // sourceId is the integer used for the cached load, the API call and tagging the saved
            // report.
            sourceId = AppUtils.parseIntSafeAlt(sourceCode);

            // Stored data is always loaded first. The network call runs only when
            // AppUtils.daysSince of the last call date is 25 or more. Example: a last call 30 days
            // ago also calls hitScoreApi, while one 10 days ago shows the stored report only.
            fetchData(sourceId);

            if (AppUtils.daysSince(userPrefs.getCrApiCallDate())>=25) {
                hitScoreApi(sourceId, reportDate);
            }

            Analytics.trackScreen(getActivity(), getScreenName());

        } else {
            // Reached when the fragment's view is recreated with rootView already set: nothing is
            // rebuilt or refetched, and only the scroll position is reset.
            if (scrollView != null)
                scrollView.smoothScrollTo(0, 0);
        }

        return rootView;
    }

    /**
     * Passed as the CTA callback of the reward bottom sheet. It always sends "CR_detail" as the
     * entry point and finishes the host activity right after launch, so Back does not return here.
     */
    private void openRnEActivity(String entryPoint, boolean isCardCLicked) {

        Intent startIntent = new Intent(requireActivity(), MainRnEActivity.class);
        startIntent.putExtra("Entry_point", "CR_detail");
        startActivity(startIntent);
        requireActivity().finish();
    }





    /**
     * Called from the ReconstSummaryWidget callback. It reports to the host as form id 16 with the
     * result code as a string, and it throws ClassCastException if the host does not implement
     * FormCompleteListener.
     */
    public final void onScoreFormResult(int resultCode, Bundle message) {

        BaseFragment.FormCompleteListener listener = (BaseFragment.FormCompleteListener) requireActivity();
        listener.onFormComplete(16, String.valueOf(resultCode), null);
    }



    /**
     * Only a report whose user details have a non-empty first name fills the graph widget and
     * dismisses the progress bar. Without one, the progress bar stays up, yet the layout is still
     * made visible. Any exception is logged, sent to Crashlytics and ends the loading state.
     */
    private void bindData(CRDataBase crDatabase2) {
        try {


            if (crDatabase2 != null && crDatabase2.getCrUserDetails() != null && !TextUtils.isEmpty(crDatabase2.getCrUserDetails().first_name)) {
                if (crDataWidget != null) {
                    crDataWidget.setCreditData(crDatabase2);
                }

                // The Handler binds to the calling thread's looper; bindData is reached from
                // fetchData's main-thread onNext, so the dismissal is posted 200 ms later on the
                // main thread.
                new Handler().postDelayed(() -> {
                    dismissProgress();
                }, 200);


            }
            if (scrollView != null)
                scrollView.smoothScrollTo(0, 0);
            // Runs whether or not a first name was present, so the layout becomes visible even
            // with no bound data.
            mainLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger3.log("CreditReport", e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
            if (progressBar != null) {
                progressBar.dismiss();
            }

            isLoading = false;
        }
    }

    /**
     * Runs on an IO thread as fetchData's map step; any exception it throws reaches fetchData's
     * onError instead of onNext.
     */
    public final CRDataBase loadCachedData(Integer source) throws Exception {
        return CreditReportLoader.getInstance().buildCreditReport(getContext(), source);
    }

    // Reports the completed application once, bucketed by score range and bureau source
    public final void trackScoreEvent(int score) {

        // The in-process flag is cleared before anything is tracked, so only the first qualifying
        // response in an apply flow is reported. Scores 301–500, 501–600, 601–700 and above 700
        // report buckets "1" to "4"; a score of 300 or less reports no completion event. Source
        // codes 9, 8 and 46 map to tags HM, EX and CBL, and any other source reports no completion
        // event.
        if (UserSessionManager.getInstance(getActivity()).isCrApplyInProcess()) {

            UserSessionManager.getInstance(getActivity()).setCrApplyInProcess(false);

            if (score > 300 && score <= 500) {
                if (UserSessionManager.getInstance(getActivity()).getCrSource() == 9) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "HM", AppUtils.appendXsell(getContext(), "CR"), "1");
                } else if (UserSessionManager.getInstance(getActivity()).getCrSource() == 8) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "EX", AppUtils.appendXsell(getContext(), "CR"), "1");

                } else if (UserSessionManager.getInstance(getActivity()).getCrSource() == 46) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "CBL", AppUtils.appendXsell(getContext(), "CR"), "1");

                }
            } else if (score > 500 && score <= 600) {
                if (UserSessionManager.getInstance(getActivity()).getCrSource() == 9) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "HM", AppUtils.appendXsell(getContext(), "CR"), "2");
                } else if (UserSessionManager.getInstance(getActivity()).getCrSource() == 8) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "EX", AppUtils.appendXsell(getContext(), "CR"), "2");

                } else if (UserSessionManager.getInstance(getActivity()).getCrSource() == 46) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "CBL", AppUtils.appendXsell(getContext(), "CR"), "2");
                }
            } else if (score > 600 && score <= 700) {
                if (UserSessionManager.getInstance(getActivity()).getCrSource() == 9) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "HM", AppUtils.appendXsell(getContext(), "CR"), "3");
                } else if (UserSessionManager.getInstance(getActivity()).getCrSource() == 8) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "EX", AppUtils.appendXsell(getContext(), "CR"), "3");

                } else if (UserSessionManager.getInstance(getActivity()).getCrSource() == 46) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "CBL", AppUtils.appendXsell(getContext(), "CR"), "3");
                }
            } else if (score > 700) {

                // Only scores of 750 and above also fire CR_AC_HS_SUCCESS. Example: 720 from
                // source 8 reports "EX" with "4" only, while 760 adds the HS event.
                if (score <750) {

                } else {
                    Analytics.trackEvent("Credit Report", "CR_AC_HS_SUCCESS", "");
                }

                if (UserSessionManager.getInstance(getActivity()).getCrSource() == 9) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "HM", AppUtils.appendXsell(getContext(), "CR"), "4");
                } else if (UserSessionManager.getInstance(getActivity()).getCrSource() == 8) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "EX", AppUtils.appendXsell(getContext(), "CR"), "4");

                } else if (UserSessionManager.getInstance(getActivity()).getCrSource() == 46) {
                    Analytics.trackCompletionEvent(getScreenName(), "Application Complete", "CR", "CBL", AppUtils.appendXsell(getContext(), "CR"), "4");
                }
            }


            // Checked whenever the in-process flag was set, whatever the score bucket, so this
            // fires even for a score of 300 or less.
            if (UserSessionManager.getInstance(getActivity()).isCrSalaried()) {
                Analytics.trackEvent("Credit Report", "CR_AC_SAL_SUCCESS", "");
            }
        }

    }

    /**
     * Runs on an IO thread inside insertData. sourceId is read back from the stored response's
     * cr_source, which onRequestSuccess has already set to sourceId. A failure arrives as an
     * exception, never as false.
     */
    public final Boolean saveReport(CreditReportResponse creditReportResponse) throws Exception {
        new CreditReportRepository(getContext()).insert(creditReportResponse);
        sourceId = creditReportResponse.getData().cr_source;
        Logger3.log("InsertData", " apply");
        return true;
    }

    /**
     * progressBar is created in onCreateView before any path that reaches this method.
     */
    public final void dismissProgress() {
        progressBar.dismiss();
        isLoading = false;
    }

    @Override
    public void fetchData(int sourceId) {

        // subscribeOn(io) runs just and the load off the main thread, and observeOn(main) delivers
        // onNext on the main thread; each applies to its own side of the chain, so their order
        // here does not change that. The subscription is not stored, so nothing cancels it when
        // the view goes away.
        Observable.just(sourceId)
                .map(this::loadCachedData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CRDataBase>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CRDataBase crData) {
                        // A null report, or one without user details, binds nothing and leaves the
                        // progress bar showing.
                        if (crData != null && crData.getCrUserDetails() != null) {

                            CRUserDetails crUserDetails = crData.getCrUserDetails();
                            // These fields are overwritten with this fragment's chosen values; the
                            // banner data is expected to be non-null whenever user details exist.
                            crUserDetails.reportMail = reportMail;
                            crUserDetails.sourceName = sourceName;
                            crUserDetails.imageUrl = imageUrl;

                            crData.getCrScoreBannerData().sourceImage = imageUrl;

                            bindData(crData);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged: the progress bar stays up and isLoading stays
                        // true.
                        Logger3.log("loadCacheCRData", "" + Arrays.toString(e.getStackTrace()));
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }


    @Override
    public String getScreenName() {
        return "CRDSCORE";
    }

    @Override
    public void initialization(View view) {

        // Steps run in this order: the optional reward bottom sheet, page JSON into the loader,
        // home-order JSON into the loader, widgets built from "CrHome", analytics params, and the
        // scroll listener.
        appConfig = RemoteConfigManager.getInstance();

        scrollView = view.findViewById(R.id.scroll_view);
        mainLayout = view.findViewById(R.id.mainLayout);

        // When the session flag is set, a bottom sheet is shown from the "ineligible_data_card"
        // object of the refer-and-earn config, or from the built-in JSON when that config is
        // empty. A JSON error is printed and no sheet is shown.
        if (userPrefs.isNoRewardBannerShown()) {
            try {
                JSONObject jsonObject = null;
                if (appConfig.getReferAndEarnConfig().isEmpty()){

                    jsonObject = new JSONObject("{\n" +
                            "  \"header_text\": \"Refer your friends and get assured Digital Gold\",\n" +
                            "  \"header_image\": \"https://cdn.scorewise.example/live/images/mobile/android/refer_n_earn/rne_new_upto_icon.png\",\n" +
                            "  \"how_it_works_data\": [\n" +
                            "    {\n" +
                            "      \"image\": \"https://cdn.scorewise.example/live/images/mobile/android/refer_n_earn/step_share.png\",\n" +
                            "      \"text\": \"Invite your friends and help them access their FREE Credit Report.\"\n" +
                            "    },\n" +
                            "    {\n" +
                            "      \"image\": \"https://cdn.scorewise.example/live/images/mobile/android/refer_n_earn/dg_gold_coin_step_icon.png\",\n" +
                            "      \"text\": \"You and your friends get assured Digital Gold Rewards upto worth ₹1000\"\n" +
                            "    }\n" +
                            "  ],\n" +
                            "  \"preview_image_url\": \"https://cdn.scorewise.example/live/images/mobile/android/refer_n_earn/new_refer_earn_preview.jpg\",\n" +
                            "  \"whatsapp_share_msg\": \"Unlock financial freedom with our SCOREWISE! Refer friends and both enjoy exclusive benefits. Seamlessly manage your finances anytime, anywhere. Join now for a smarter banking experience!\",\n" +
                            "  \"others_share_msg\": \"Hey, did you know? 82% of users who check their credit report regularly have higher credit scores.\\n\\nI check mine using ScoreWise. You can get your FREE credit report using my link and win assured digital gold up to ₹1000! <insert-code-here>\\n\\nNote: Checking your credit score regularly doesn't affect your score :)\",\n" +
                            "  \"ineligible_data_card\": {\n" +
                            "    \"title\": \"Welcome Back!\",\n" +
                            "    \"subtitle\": \"This referral program is for new users.\",\n" +
                            "    \"image\": \"https://cdn.scorewise.example/live/images/mobile/android/refer_n_earn/Coin-line.png\",\n" +
                            "    \"info\": \"Refer your friends and earn assured digital gold rewards upto worth ₹1,000\",\n" +
                            "    \"ctaText\": \"Refer Now\"\n" +
                            "  }\n" +
                            "}").getJSONObject("ineligible_data_card");
                }else {
                    jsonObject = new JSONObject(RemoteConfigManager.getInstance().getReferAndEarnConfig()).getJSONObject("ineligible_data_card");
                }
                new BottomSheetsRepo().showCongratulationScratchCardBottomSheet(view.getContext(), this::openRnEActivity, jsonObject.getString("title")
                        , jsonObject.getString("subtitle")
                        , jsonObject.getString("info")
                        , jsonObject.getString("image")
                        , jsonObject.getString("ctaText")
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Page config read from remote config, with the built-in JSON used when it is empty. It
        // supplies "CrHome" and "SummaryOrder" for the widget loop below, plus insights, FAQs,
        // preQualified and emailSuggestions, which are stored on the loader singleton.
        String reportJson = RemoteConfigManager.getInstance().getCrPagesOrderJson();
        if (TextUtils.isEmpty(reportJson)){
            reportJson = "{\n" +
                    "\t\"CrHome\": [\n" +
                    "\t\t1,\n" +
                    "\t\t2,\n" +
                    "\t\t3,\n" +
                    "\t\t4\n" +
                    "\t],\n" +
                    "\t\"SummaryOrder\": [\n" +
                    "\t\t1,\n" +
                    "\t\t2,\n" +
                    "\t\t3,\n" +
                    "\t\t4,\n" +
                    "\t\t5\n" +
                    "\t],\n" +
                    "\t\"insights\": {\n" +
                    "\t\t\"summary\": [{\n" +
                    "\t\t\t\t\"title\": \"Pay your bills on time.\",\n" +
                    "\t\t\t\t\"message\": \"Late or missed payments can negatively impact your credit score.\"\n" +
                    "\t\t\t},\n" +
                    "\t\t\t{\n" +
                    "\t\t\t\t\"title\": \"Maintain a low credit utilization ratio\",\n" +
                    "\t\t\t\t\"message\": \"Keeping your ratio low, ideally below 30%, demonstrates responsible credit management.\"\n" +
                    "\t\t\t},\n" +
                    "\t\t\t{\n" +
                    "\t\t\t\t\"title\": \"Add a new credit product\",\n" +
                    "\t\t\t\t\"message\": \"Maintain a good credit mix.  Apply for a PL/Credit card.\"\n" +
                    "\t\t\t},\n" +
                    "\t\t\t{\n" +
                    "\t\t\t\t\"title\": \"Limit new credit applications.\",\n" +
                    "\t\t\t\t\"message\": \"Avoid applying for multiple new credit accounts within a short period.\"\n" +
                    "\t\t\t}\n" +
                    "\t\t],\n" +
                    "\t\t\"accounts\": [{\n" +
                    "\t\t\t\"title\": \"ScoreWise Insight\",\n" +
                    "\t\t\t\"message\": \"Lenders prefer credit profiles with a balanced mix of secured and unsecured loans.\"\n" +
                    "\t\t}],\n" +
                    "\t\t\"payment_history\": [{\n" +
                    "\t\t\t\"title\": \"ScoreWise Insight\",\n" +
                    "\t\t\t\"message\": \"The timely payment shows your reliability in meeting financial obligations.\"\n" +
                    "\t\t}],\n" +
                    "\t\t\"utilisation\": [{\n" +
                    "\t\t\t\"title\": \"ScoreWise Insight\",\n" +
                    "\t\t\t\"message\": \"Your ideal credit utilisation should be less than 30%.\"\n" +
                    "\t\t}],\n" +
                    "\t\t\"age_account\": [{\n" +
                    "\t\t\t\"title\": \"ScoreWise Insight\",\n" +
                    "\t\t\t\"message\": \"You should avoid closing your older accounts as it shows stability.\"\n" +
                    "\t\t}],\n" +
                    "\t\t\"enquiries\": [{\n" +
                    "\t\t\t\"title\": \"ScoreWise Insight\",\n" +
                    "\t\t\t\"message\": \"It's advisable to be selective when applying for new credit.\"\n" +
                    "\t\t}]\n" +
                    "\t},\n" +
                    "\t\"faqs\": {\n" +
                    "\t\t\"accounts\": [{\n" +
                    "\t\t\t\t\"title\": \"What are total accounts?\",\n" +
                    "\t\t\t\t\"message\": \"Total accounts are the number of accounts of credit accounts (e.g., credit cards, loans) that you have open or closed.\"\n" +
                    "\t\t\t},\n" +
                    "\t\t\t{\n" +
                    "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                    "\t\t\t\t\"message\": \"It demonstrates your ability to manage multiple credit obligations responsibly and has a LOW IMPACT on your credit score.\"\n" +
                    "\t\t\t}\n" +
                    "\t\t],\n" +
                    "\t\t\"payment_history\": [{\n" +
                    "\t\t\t\t\"title\": \"What are timely payments?\",\n" +
                    "\t\t\t\t\"message\": \"Timely payments refer to consistently paying your bills and credit obligations on or before the due date.\"\n" +
                    "\t\t\t},\n" +
                    "\t\t\t{\n" +
                    "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                    "\t\t\t\t\"message\": \"It shows that you’re reliable & have responsible financial behavior. It has a HIGH IMPACT on your credit score.\"\n" +
                    "\t\t\t}\n" +
                    "\t\t],\n" +
                    "\t\t\"utilisation\": [{\n" +
                    "\t\t\t\t\"title\": \"What is credit utilisation?\",\n" +
                    "\t\t\t\t\"message\": \"It is the percentage of your available credit you are currently using and a measure of how much your credit limits are being utilised.\"\n" +
                    "\t\t\t},\n" +
                    "\t\t\t{\n" +
                    "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                    "\t\t\t\t\"message\": \"Higher utilisation ratios can indicate that you’re relying more on credit. It has a HIGH IMPACT on your credit score. \"\n" +
                    "\t\t\t}\n" +
                    "\t\t],\n" +
                    "\t\t\"age_account\": [{\n" +
                    "\t\t\t\t\"title\": \"What is the age of account?\",\n" +
                    "\t\t\t\t\"message\": \"Account age represents the length of time your credit accounts have been established. The older the account, the better it is. \"\n" +
                    "\t\t\t},\n" +
                    "\t\t\t{\n" +
                    "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                    "\t\t\t\t\"message\": \"Longer-standing accounts demonstrate stability and can positively contribute to your creditworthiness. \"\n" +
                    "\t\t\t}\n" +
                    "\t\t],\n" +
                    "\t\t\"enquiries\": [{\n" +
                    "\t\t\t\t\"title\": \"What are credit enquiries?\",\n" +
                    "\t\t\t\t\"message\": \"Credit enquiries refer to when a lender or creditor accesses your credit report to assess your creditworthiness when you apply for new credit.\"\n" +
                    "\t\t\t},\n" +
                    "\t\t\t{\n" +
                    "\t\t\t\t\"title\": \"How does it impact?\",\n" +
                    "\t\t\t\t\"message\": \"Too many hard enquiries on your credit profile lower the score & show that you're applying for more credit than you should.\"\n" +
                    "\t\t\t}\n" +
                    "\t\t]\n" +
                    "\t},\n" +
                    "\t\"preQualified\": [\n" +
                    "\t\t1,\n" +
                    "\t\t2,\n" +
                    "\t\t3,\n" +
                    "\t\t4,\n" +
                    "\t\t5\n" +
                    "\t],\n" +
                    "\t\"emailSuggestions\": [\"gmail\", \"yahoo\", \"outlook\", \"live\", \"hotmail\"]\n" +
                    "}";
        }
        try {
            JSONObject jsonObject1 = new JSONObject(reportJson);
            // Stored on the shared loader singleton before the widget loop, which reads "CrHome"
            // and "SummaryOrder" back from it. A parse error skips this set call.
            CreditReportLoader.getInstance().setReportJson(jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Read here, before the widget loop, because case 2 passes it to ReconstSummaryWidget.
        if (getArguments()!=null && getArguments().containsKey("User_Landing_Source")) {
            landingSource = getArguments().getString("User_Landing_Source");
        }


        try {
            // A second config stored separately through setExtraJson; its built-in fallback holds
            // its own "CrHome" list and "CcPq". The widget loop below does not read it.
            String reportJSON = RemoteConfigManager.getInstance().getCrHomeOrderJson();
            if (TextUtils.isEmpty(reportJSON)){
                reportJSON = "{\"CrHome\":[1,2,3,4,5,7,8,9,10],\"CcPq\":[8]}";
            }
            JSONObject jsonObject1 = new JSONObject(reportJSON);
            CreditReportLoader.getInstance().setExtraJson(jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Create the widgets in the order given by the "CrHome" config
        JSONArray jsonObj = null;
        try {
            // Each entry picks one widget: 1 the score graph, 2 the reconstructed summary, 3 the
            // summary widget, 4 the prequalified widget; other values are skipped. Widgets get
            // mainLayout in array order, so [2, 1] builds the summary before the graph. A repeated
            // entry builds a second widget and the field keeps the last one, and a JSON error
            // stops the loop but keeps the widgets already built.
            jsonObj = CreditReportLoader.getInstance().getReportJson().getJSONArray("CrHome");
            for (int i =0; i<jsonObj.length(); i++) {


                int order = jsonObj.getInt(i);
                switch (order){
                    case 1:
                        crDataWidget = new ScoreGraphFragment(mainLayout );
                        break;
                    case 2:
                        JSONArray jsonObjSummary = CreditReportLoader.getInstance().getReportJson().getJSONArray("SummaryOrder");
                        ArrayList<String> summaryOrderList = new ArrayList<>();
                        for (int j=0; j<jsonObjSummary.length(); j++){
                            // Entries are stored as trimmed strings, so 1 becomes "1".
                            summaryOrderList.add(jsonObjSummary.get(j).toString().trim());
                        }
                        reconstSummaryWidget = new ReconstSummaryWidget(mainLayout, getActivity()
                                ,summaryOrderList
                                , landingSource , (resultCode, message) -> {
                            onScoreFormResult(resultCode, message);
                        } );
                        break;
                    case 3:
                        summaryWidget = new SummaryWidget(mainLayout , "summary");
                        break;
                    case 4:
                        creditScoreWidget = new CrPrequalifiedWidget(mainLayout , getActivity());
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        analyticsParams = new HashMap<>();
        // Lead-source params are added from the session first; the landing source is then added on
        // top.
        analyticsParams = new SpanTextFormatter().putLeadSourceParams(analyticsParams, userPrefs);
        analyticsParams.put("User_Landing_Source", landingSource);

        // Reaching the bottom of the scroll view is what triggers the rate-us check.
        scrollView.setOnBottomReachedListener(() -> {
            checkReviewPrompt();
        });
    }

    // Shows the rate-us prompt at most once a day when the score is at least 500
    public final void checkReviewPrompt() {
        long currTime = Calendar.getInstance().getTime().getTime();

        // 24*3600*1000 is 86,400,000 ms, which fits in an int before it is added to the long.
        // Example: last shown at T, then at T+90,000,000 the check passes. The score test needs
        // creditReportResponse, which only a live status-100 response in this instance sets, and a
        // parsed bureau score of at least 500.
        if (userPrefs.getRateUsLong()+24*3600*1000 <currTime) {
            if (creditReportResponse!=null && creditReportResponse.getData().getOverviewData()!=null &&
                    AppUtils.parseIntSafeAlt(creditReportResponse.getData().getOverviewData().bureauscore)>=500) {
                // The time is stored before the dialog is shown, so a second bottom reach on the
                // same day does not pass the check.
                userPrefs.setRateUsLong(currTime);
                ZSBaseApplication.getInstance().initialized = true;
                RateUsDialog rateUsDialog = new RateUsDialog(getContext(), "CR");
                rateUsDialog.show("CR");
            }
        }
    }
    @Override
    public void insertData(CreditReportResponse creditReportResponse) {
        // saveReport runs on IO and the result comes back on the main thread. Only after a save
        // does it mark the DB updated and stamp the call date, which restarts the 25-day window;
        // the stored report is then reloaded to show the new data.
        Observable.just(creditReportResponse)
                .map(this::saveReport)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger3.log("InsertData", " Disposable");
                    }

                    @Override
                    public void onNext(Boolean deviceData) {
                        Logger3.log("InsertData", " onNext");
                        if (deviceData) {
                            userPrefs.setCrDbUpdated(true);
                            userPrefs.setCrApiCallDate(System.currentTimeMillis());
                            fetchData(sourceId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The call date is not stamped. Loading ends and the cached report is
                        // shown instead.
                        Logger3.log("InsertData", e.getMessage());
                        dismissProgress();
                        fetchData(sourceId);
                    }

                    @Override
                    public void onComplete() {
                        Logger3.log("InsertData", " onComplete");
                    }


                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host must be a CRActivity.
        if (requestCode == 201){
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    NavigationRequest navigationRequest = new NavigationRequest(getActivity());
                    if (getActivity() != null) {
                        ((CRActivity) getActivity()).onNavigationRequested(navigationRequest);
                    }
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held from attach to detach and cleared on detach; the load and bind paths use getContext
        // and getActivity instead.
        this.context = context;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onRequestError(BaseResponse error) {
        super.onRequestError(error);

        // After the base handling, the stored report is loaded again so the screen still shows
        // data.
        fetchData(sourceId);
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Responses arriving while the fragment is detached are ignored. CreditReportResponse and
        // CCEligibleCards are handled, and any other type does nothing.
        if (getActivity() != null) {
            if (response instanceof CreditReportResponse) {
                // On status 100, the response is kept for checkReviewPrompt, its bureau score is
                // tracked, and it is tagged with sourceId and saved. Any other status ends loading
                // and hands the status to the host's FragCallBackInterface.
                if (response.getInfo().getStatus() == 100) {
                    creditReportResponse = (CreditReportResponse) response;

                    int causeObj =
                            AppUtils.parseIntSafeAlt(creditReportResponse.getData().getOverviewData().bureauscore);
                    trackScoreEvent(causeObj);

                    creditReportResponse.getData().cr_source = sourceId;
                    insertData((CreditReportResponse) response);
                } else {
                    if (progressBar != null) {
                        progressBar.dismiss();
                    }
                    isLoading = false;
                    if (getActivity() != null) {
                        FragCallBackInterface response1 = (FragCallBackInterface) getActivity();
                        response1.onFormComplete(response.getInfo().getStatus(), "success", response, null);
                    }
                }
            } else if (response instanceof CCEligibleCards) {
                if (progressBar != null) {
                    progressBar.dismiss();
                }

                isLoading = false;
                // A card response without info shows a dialog; one with status 100 is filtered
                // into the loader's eligible cards.
                if (response.getInfo() == null) {
                    if (getActivity() != null) {
                        showDialog(null, false, false, true);
                    }
                } else {
                    if (response.getInfo().getStatus() == 100) {
                        response.setTag(getScreenName());

                        ArrayList<CCEligibleCards.EligibleCards> beforeCards = ((CCEligibleCards) response).getData().getOffers();
                        HashMap<String, String[]> hmCardHighlight = ((CCEligibleCards) response).getData().getProduct_Highlight();
                        int countAvailable = 0;
                        ArrayList<CCEligibleCards.EligibleCards> eligibleCards = new ArrayList<>();
                        // Keep at most three cards that have not been applied for
                        for (int i = 0; i < beforeCards.size(); i++) {
                            CCEligibleCards.EligibleCards card = beforeCards.get(i);
                            // Cards count only when is_applied equals "0", case ignored; a card's
                            // description is replaced by the first highlight string for its
                            // card_type when one exists. Example: offers with is_applied 1, 0, 0,
                            // 0, 0 keep the 2nd, 3rd and 4th.
                            if (card.is_applied.equalsIgnoreCase("0")) {
                                countAvailable++;
                                card = beforeCards.get(i);
                                if (hmCardHighlight.get(card.card_type) != null && hmCardHighlight.get(card.card_type).length > 0) {
                                    card.card_description = hmCardHighlight.get(card.card_type)[0];
                                }
                                eligibleCards.add(beforeCards.get(i));
                                if (countAvailable >= 3) {
                                    break;
                                }
                            }
                        }

                        // Stored on the loader singleton, where the widgets can read it.
                        CreditReportLoader.getInstance().setEligibleCards(eligibleCards);

                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The footer is shown on every resume; this cast fails unless the host is a CRActivity.
        super.onResume();
        ((CRActivity)requireActivity()).setFooterVisible(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // startTime is set only on first creation, so on later starts the logged difference
        // includes all the time since then. Example: starting again after five minutes logs about
        // 300000 ms.
        long endTime = Calendar.getInstance().getTimeInMillis();

        Logger3.logTime("Time", "Start Time Main"+startTime);
        Logger3.logTime("Time", "End Time Main"+endTime);

        long elapsedTime = endTime-startTime;
        Logger3.logTime("Time", "Difference Main "+ elapsedTime);
    }
}
