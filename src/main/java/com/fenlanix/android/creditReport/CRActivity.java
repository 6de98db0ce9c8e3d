/*
 * Runs the credit-report flow inside one activity whose screens are fragments in a
 * NavHostFragment. onCreate picks a first screen from intent extras, stored session values and the
 * last stored bureau score. handleStatus turns an integer status into a destination plus toolbar,
 * step-header and footer visibility. Fragments report back through onFormComplete, which usually
 * stores a status in UserSessionManager and goes back into handleStatus, and the reply to
 * requestCrStatus takes the same route through onRequestSuccess. initialization must run after
 * setContentView, and the navigation methods expect navController to be set by then.
 */
package com.fenlanix.android.creditReport;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.NewCR.Fragments.FragNewCrFormBasic;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.components.TVInterSemiBold;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.creditReport.responseModel.CRStatusResponse;
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity;
import com.fenlanix.android.fragment.FragPanMatch;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.login.CreditReportBureauDetails;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.ApiConstants;
import com.fenlanix.android.base.FragCallBackInterface;
import unnamed.BaseApiActivity;
import unnamed.CategoryTabsWidget;
import androidx.core.content.ContextCompat;
import unnamed.FormCompleteListener;
import unnamed.HomeTab;
import dagger.android.AndroidInjection;
import unnamed.Logger3;
import unnamed.NavigationRequest;
import unnamed.NetworkUtils2;
import unnamed.RemoteConfigManager;
import unnamed.UserSessionManager;

public class CRActivity extends BaseApiActivity implements FragPanMatch.PanMatchListener, FormCompleteListener, FragCallBackInterface {

    public TextView toolbarTitle;
    public NestedScrollView scrollView;
    public NavController navController;
    public Toolbar toolbar;
    public LinearLayout navFooter;
    public CategoryTabsWidget bottomNav;
    /**
     * Score string of the last stored bureau entry, or "" when there is none. handleStatus status
     * 100 replaces it with the pulled score, and fragments read it through getCreditScore.
     */
    public String creditScore = "";
    public NavHostFragment navHostFragment;
    /**
     * utmSource goes into apiRequestData and analytics, landingSource is passed to the form
     * fragments as "User_Landing_Source", and sourceCode is sent only with the status-101
     * application analytics.
     */
    public String utmSource,landingSource="", sourceCode;
    /**
     * Set by the header and toolbar back handlers before they call onBackPressed, so the
     * per-destination back analytics there is skipped. onBackPressed clears it again, so the next
     * system back is logged.
     */
    public boolean fromBackButton = false;
    /**
     * Assigned only from NavigationRequest.navigate in onActivityResult; the back-click handlers
     * use it to decide whether to set fromBackButton.
     */
    public Fragment currentFragment = null;
    public ProgressBar progressBar;
    public View headerView;
    public TVInterSemiBold headingTitle;
    public TVInterRegular headingSubtitle;
    public ImageView basicIcon;
    public ImageView incomeIcon;
    public TextView basicDetailText;
    public TextView incomeDetailText;
    /**
     * When true, leaving from an exit destination starts HomeActivityNew in a cleared task instead
     * of just finishing. Only the onCreate branch that replays a finished step sets it.
     */
    public Boolean openHomeOnExit = false;
    public ImageView headerIcon;
    /**
     * Static, so its value is shared by every instance and outlives the activity. handleStatus
     * reads it to pick the income form for source 8 and clears it in both the form cases and that
     * status-100 path.
     */
    public static boolean pendingCrFormRedirect = false;

    /**
     * Injected by AndroidInjection.inject in onCreate and used for getCrSource checks, next to
     * direct UserSessionManager.getInstance calls.
     */
    @Inject
    public UserSessionManager userPrefs;

    /**
     * Returned from androidInjector(), through which Dagger's android support can inject objects
     * hosted by this activity.
     */
    @Inject
    public DispatchingAndroidInjector<Object> injector;

    static {
        // Runs once when the class loads and lets AppCompat inflate vector drawables from
        // resources, such as the arrow icons set on the toolbar.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public String getScreenName() {
        // Used both for the screen-view event in onCreate and for the status-101
        // application-status event.
        return CRActivity.class.getSimpleName();
    }

    @Override
    public void initialization() {
        super.initialization();
        toolbar = findViewById(R.id.tool_bar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        scrollView = findViewById(R.id.scrollViewCR);
        headerView = findViewById(R.id.header_view);
        // When the container holds no NavHostFragment, navController stays null.
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (navHostFragment != null)
            navController = navHostFragment.getNavController();
        // These views are looked up inside headerView, the two-step basic/income indicator that
        // updateStepIndicator shows in place of the toolbar.
        progressBar = headerView.findViewById(R.id.pbProcessing);
        headingTitle = headerView.findViewById(R.id.heading_title);
        headingSubtitle = headerView.findViewById(R.id.heading_subtitle);
        basicIcon = headerView.findViewById(R.id.basic_icon_M);
        incomeIcon = headerView.findViewById(R.id.income_icon_sm);
        basicDetailText = headerView.findViewById(R.id.basic_detailM);
        incomeDetailText = headerView.findViewById(R.id.income_detailSM);
        navFooter = findViewById(R.id.customNavFooter);

        headingTitle.setText(getString(R.string.cr_title));
        headingSubtitle.setText(getString(R.string.cr_subtitle));
        // Needs navFooter, which was looked up a few lines above, because the tab widget is built
        // on that layout.
        initializeCustomNav();

        headerIcon =findViewById(R.id.header_icon) ;

        // The header's own back control goes through the same analytics and routing as the system
        // back button.
        headerView.findViewById(R.id.ll_back).setOnClickListener(this::onBackButtonClick);

        profileData = getProfileData();


        // getBoolean falls back to false when the value isn't a boolean. The stored flag sends
        // onCreate to requestCrStatus when no score or renew extra decides the flow first.
        if(getIntent() != null && getIntent().hasExtra("crinprocess")){
            boolean isCRinProcess  = getIntent().getExtras().getBoolean("crinprocess");
            UserSessionManager.getInstance(this).setCrInProcess(isCRinProcess);
        }

    }

    public final void initializeCustomNav() {
        // Tab selections arrive in onNavItemSelected as the tab's title string.
        bottomNav=new CategoryTabsWidget(navFooter,this::onNavItemSelected,null,1);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

         if(requestCode == 201 && resultCode == RESULT_OK){
            currentFragment = new NavigationRequest(CRActivity.this).navigate(navController);
        }else if (resultCode == RESULT_OK && requestCode == 7) {
            sendRefreshMessage();

            UserSessionManager.getInstance(CRActivity.this).setKycDoc1Done(true);
            UserSessionManager.getInstance(CRActivity.this).setKycDoc2Done(true);
            UserSessionManager.getInstance(CRActivity.this).setKycDoc3Done(true);
            // showAuthFail reads neither argument, so only the navigation to the auth-fail
            // destination takes effect.
            showAuthFail(100, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Read once and compared throughout; the later branches that query getCurrentDestination
        // again get the same destination until super.onBackPressed pops it.
        final NavDestination navController1 = navController.getCurrentDestination();

        // The click handlers already logged a back event when they set fromBackButton, so this
        // block only logs back presses that come from the system.
        if (fromBackButton == false) {
            if (navController1.getId() == R.id.fragNewCrFormBasic) {
                Analytics.trackBackEvent("CRHome", "Native", "BackBtn", null);
            } else if (navController1.getId() == R.id.fragNewToCredit) {
                Analytics.trackBackEvent("NTC", "Native", "BackBtn", null);

            } else if (navController1.getId() == R.id.fragQuestionnaire) {
                Analytics.trackBackEvent("AddQue", "Native", "BackBtn", null);
            }
        }
        fromBackButton = false;


        // Renew launches set the result and finish here, so the destination checks below are
        // skipped.
        if (getIntent() != null && (getIntent().hasExtra("renew") || getIntent().hasExtra("ntcRenew"))) {

            // An ntcRenew launch also logs a reapply-back event. Both renew kinds clear the
            // credit-feature flag and hand RESULT_OK to the caller.
            if (getIntent().hasExtra("ntcRenew")) {

                Analytics.trackEvent("NTC Reapply Credit Report", "C_BACK_REAPPLYINCOMEDETAILS_SUBMIT", "Back");
                RemoteConfigManager.trackScreen2("C_BACK_REAPPLYINCOMEDETAILS_SUBMIT");
            }
            UserSessionManager.getInstance(this).setCreditFeatureInfo(false);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            return;
        }


        // Report details, the blank start, the basic form, the new-to-credit screen and auth-fail
        // all fall through to the exit code after this chain. Every other destination is handled
        // inside the final else, which returns.
        if (navController1.getId() == R.id.fragCreditReportDetails || navController1.getId() == R.id.cr_blank) {

        } else if (navController.getCurrentDestination().getId() == R.id.fragNewCrFormBasic) {

        } else if (navController.getCurrentDestination().getId() == R.id.fragNewToCredit) {

        } else if (navController.getCurrentDestination().getId() == R.id.fragAuthFailCRNew) {

        } else {

            // Sets the title of the screen that super.onBackPressed is about to reveal: leaving
            // factors shows the credit-report title, and leaving account details shows the factors
            // title.
            if (navController1.getId() == R.id.fragCRFactors) {
                toolbarTitle.setText(getResources().getString(R.string.credit_report));
            } else if (navController1.getId() == R.id.fragAccountDetailedInfo) {
                toolbarTitle.setText(getResources().getString(R.string.cr_factors));
            }
            // Back from the income form navigates forward to fragNewCrFormBasic with the income
            // URL and puts the header back on step one, instead of popping the back stack.
            if (navController1.getId() == R.id.fragNewCrFormIncome) {
                Bundle bundle = new Bundle();
                bundle.putCharSequence(STR_PROFILE_INFO, ApiConstants.PROFILE_INFO_VALUE);
                bundle.putCharSequence(URL, ApiConstants.INCOME_FORM_URL);
                bundle.putString("User_Landing_Source", landingSource);
                bundle.putString("SF_TYPE", "CR");
                navController.navigate(R.id.fragNewCrFormBasic, bundle);
                updateStepIndicator(true, false);
            } else {

                // Pops the nav back stack; if the new top is the blank start or the income form,
                // the activity finishes so the user isn't left on it.
                super.onBackPressed();

                if (navController.getCurrentDestination().getId() == R.id.cr_blank || navController.getCurrentDestination().getId() == R.id.fragNewCrFormIncome) {
                    finish();
                }

            }
            return;
        }if (openHomeOnExit != true) {
            finish();
        } else {

            Intent intent = new Intent(CRActivity.this, com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew.class);
            // NEW_TASK with CLEAR_TASK starts home in a cleared task in place of calling finish.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate so that userPrefs and injector are set before any
        // restored fragment asks this activity for them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Must come before initialization, which resolves views from this layout.
        setContentView(R.layout.activity_base_cr);
        Analytics.trackScreenView(getApplicationContext(), getScreenName());


        initialization();

        // Default is "EX"; a stored CR source of 9 gives "HM" and 46 gives "CBL". Any other source
        // keeps "EX".
        sourceCode = "EX";
        if (UserSessionManager.getInstance(this).getCrSource() == 9) {
            sourceCode = "HM";
        }
        if (UserSessionManager.getInstance(this).getCrSource() == 46) {
            sourceCode = "CBL";
        }
        // An empty stored UTM source becomes "native". A "utm_source" extra then overrides it with
        // "-489" appended, so "sms" becomes "sms-489".
        utmSource = UserSessionManager.getInstance(this).getUtmSource();
        if (TextUtils.isEmpty(utmSource))
            utmSource = "native";

        setSatusBarColor(R.color.blue_06105C);
        toolbarTitle.setText(getResources().getString(R.string.credit_report));
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
        toolbar.setNavigationOnClickListener(this::onNavBackClick);


        toolbar.setBackgroundColor(getResources().getColor(R.color.blue_06105C));


        profileData = getProfileData();

        // The inherited request map is created only if the base class hasn't set one up, then
        // filled with mobile number, user id and utm source.
        if (apiRequestData == null) {
            apiRequestData = new HashMap<>();
        }
        if(getIntent().hasExtra("utm_source")){
            utmSource = getIntent().getStringExtra("utm_source")+"-489";
        }
        if(getIntent().hasExtra("User_Landing_Source")){
            landingSource=getIntent().getStringExtra("User_Landing_Source");
        }

        apiRequestData.put(ApiConstants.MOBILE_NUMBER_KEY, UserSessionManager.getInstance(this).getUserMobile());
        apiRequestData.put(ApiConstants.USER_GID_KEY, UserSessionManager.getInstance(this).getUserGid());
        apiRequestData.put("utm_source", utmSource);

        // With an empty bureau list the index is -1 and the score stays "". Any exception, such as
        // a missing list, also leaves it "".
        try {
            ArrayList<CreditReportBureauDetails> crDetailList = UserSessionManager.getInstance(CRActivity.this).getCrDetails();
            int index = crDetailList.size() - 1;
            if (index >= 0) {
                creditScore = crDetailList.get(index).score;
            }
        } catch (Exception e) {
            creditScore = "";
        }

        // A caller that passes the open-home flag, a serialized result and a step id replays that
        // step through onFormComplete. Otherwise a logged-in user is routed, in order of
        // precedence, by renew extras, a renew-questionnaire JSON, the stored score, the
        // in-process flag, and finally the stored status. A user who isn't logged in is sent to
        // LoginActivity.
        try {

            if (getIntent().hasExtra(ApiConstants.OPEN_HOME_EXTRA) && getIntent().hasExtra(ApiConstants.RESULT_EXTRA) && getIntent().getSerializableExtra(ApiConstants.RESULT_EXTRA) != null && getIntent().hasExtra("CR_STEP_ID")) {
                openHomeOnExit = getIntent().getBooleanExtra(ApiConstants.OPEN_HOME_EXTRA, false);
                CRDetailsResponse result = (CRDetailsResponse) getIntent().getSerializableExtra(ApiConstants.RESULT_EXTRA);
                onFormComplete(getIntent().getIntExtra("CR_STEP_ID", 0),"Success", result);
            } else if (UserSessionManager.getInstance(CRActivity.this).isLoggedIn()) {

                // Both renew kinds pass status 90. No case in handleStatus matches it, so only the
                // header reset and footer hide at the top of that method run.
                if (getIntent().hasExtra("renew") && getIntent().getStringExtra("renew").equals("1")) {
                    handleStatus(90, null);
                } else if (getIntent().hasExtra("ntcRenew") && getIntent().getStringExtra("ntcRenew").equals("1")) {
                    handleStatus(90, null);
                } else if (getIntent().hasExtra("renewQues")) {
                    String result = getIntent().getStringExtra("renewQues");
                    if (!TextUtils.isEmpty(result)) {
                        // The questionnaire JSON is parsed back into a response and replayed with
                        // whatever status is stored in the session.
                        CRDetailsResponse mResponse = new Gson().fromJson(result, CRDetailsResponse.class);
                        handleStatus(UserSessionManager.getInstance(CRActivity.this).getCrStatus(), mResponse);
                    } else {
                        handleStatus(UserSessionManager.getInstance(this).getCrStatus(), null);
                    }
                } else if (!creditScore.equals("") && Integer.parseInt(creditScore) > 300) {
                    handleStatus(100, null);
                } else if (!creditScore.equals("") && Integer.parseInt(creditScore) <= 300) {
                    handleStatus(101, null);
                }else if(UserSessionManager.getInstance(CRActivity.this).isCrInProcess()){
                    requestCrStatus();
                }else {
                    handleStatus(UserSessionManager.getInstance(this).getCrStatus(), null);
                }
            } else {
                Intent intent1 = new Intent(CRActivity.this, LoginActivity.class);
                intent1.putExtra("source", "CR_CheckEligible");
                intent1.putExtra("destination", "com.fenlanix.android.activity.HomeActivity");
                intent1.putExtra("wzrk_dl", "https://portal.example/credit-report");
                // The login screen is started for result and this activity finishes at once.
                startActivityForResult(intent1, 110);
                finish();
            }
        } catch (Exception e) {
            // The catch block runs the same routing chain as the try block for any exception
            // raised there, except the replay and open-home branch.
            if (UserSessionManager.getInstance(CRActivity.this).isLoggedIn()) {
                if (getIntent().hasExtra("renew") && getIntent().getStringExtra("renew").equals("1")) {
                    handleStatus(90, null);
                } else if (getIntent().hasExtra("ntcRenew") && getIntent().getStringExtra("ntcRenew").equals("1")) {
                    handleStatus(90, null);
                } else if (getIntent().hasExtra("renewQues")) {
                    String result = getIntent().getStringExtra("renewQues");
                    if (!TextUtils.isEmpty(result)) {
                        CRDetailsResponse mResponse = new Gson().fromJson(result, CRDetailsResponse.class);
                        handleStatus(UserSessionManager.getInstance(CRActivity.this).getCrStatus(), mResponse);
                    } else {
                        handleStatus(UserSessionManager.getInstance(this).getCrStatus(), null);
                    }
                } else if (!creditScore.equals("") && Integer.parseInt(creditScore) > 300) {
                    handleStatus(100, null);
                } else if (!creditScore.equals("") && Integer.parseInt(creditScore) <= 300) {
                    handleStatus(101, null);
                } else if(UserSessionManager.getInstance(CRActivity.this).isCrInProcess()){
                    requestCrStatus();
                }else {
                    handleStatus(UserSessionManager.getInstance(this).getCrStatus(), null);
                }
            } else {
                Intent intent1 = new Intent(CRActivity.this, LoginActivity.class);
                intent1.putExtra("source", "CR_CheckEligible");
                intent1.putExtra("destination", "com.fenlanix.android.activity.HomeActivity");
                intent1.putExtra("wzrk_dl", "https://portal.example/credit-report");
                startActivityForResult(intent1, 110);
                finish();
            }
        }


    }

    public final void requestCrStatus() {
        // Sends only the user id as the JSON body. The CRStatusResponse reply comes back through
        // onRequestSuccess, which routes by its exp_status.
        final JSONObject postData = new JSONObject();
        String url;
        try {
            postData.put(ApiConstants.USER_GID_KEY, UserSessionManager.getInstance(CRActivity.this).getUserGid());
            url = ApiConstants.CR_STATUS_URL;

            // Without a network connection the no-network alert is shown and the activity closes,
            // so the flow never starts.
            if (NetworkUtils2.isNetworkAvailable(this)) {
                hitApiRequestNewCR(ApiConstants.CR_STATUS_ENDPOINT, postData, url, CRStatusResponse.class, true);
            } else {
                AppUtils.showNoNetworkAlert(this);
                finish();
            }

        } catch (JSONException e) {
            // Can only come from postData.put. The user sees a toast, the exception goes to
            // Crashlytics, and the activity closes.
            Toast.makeText(this, "Some error occur,Please try again later...", Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
            finish();
        }
    }

    public String getCreditScore() {
        // Read by the hosted fragments; it holds the onCreate value until a status-100 pull
        // replaces it.
        return creditScore;
    }

    /**
     * With val false the toolbar and header icon come back and the step header is hidden. With val
     * true the header replaces them: step one animates the bar from 0 to 50 and highlights basic
     * details, while completing step one animates from 50 to 100, marks basic details done and
     * highlights income 900 ms later.
     */
    public final void updateStepIndicator(boolean val, boolean isBasicDetailCompleted) {
        if (val) {
            toolbar.setVisibility(View.GONE);
            headerIcon.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
            if (isBasicDetailCompleted) {
                animateProgression(100, progressBar);
                basicDetailText.setTextColor(ContextCompat.getColor(this, R.color.grey_a3a3a3));
                basicIcon.setImageResource(R.drawable.ic_completed_step);
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Inter-Regular.ttf");
                basicDetailText.setTypeface(type);
                // Posted to the calling thread's looper, which is the main thread for the calls in
                // this class. The 900 ms delay falls just before the 1000 ms progress animation
                // ends.
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        incomeDetailText.setTextColor(ContextCompat.getColor(CRActivity.this, R.color.blue_1976D2));
                        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Inter-SemiBold.ttf");
                        incomeDetailText.setTypeface(type);
                        incomeIcon.setImageResource(R.drawable.ic_selected_step);

                    }
                }, 900);


            } else {
                // Resets the income label and icon as well, so going back from step two to step
                // one undoes the highlight set by the delayed runnable.
                animateProgression(50, progressBar);
                incomeDetailText.setTextColor(ContextCompat.getColor(this, R.color.grey_a3a3a3));
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Inter-Regular.ttf");
                incomeDetailText.setTypeface(type);
                type = Typeface.createFromAsset(getAssets(), "fonts/Inter-SemiBold.ttf");
                basicDetailText.setTypeface(type);
                basicDetailText.setTextColor(ContextCompat.getColor(this, R.color.blue_1976D2));
                incomeIcon.setImageResource(R.drawable.circle);
                basicIcon.setImageResource(R.drawable.ic_selected_step);
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            headerIcon.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        }
    }

    public static void setProgressFromAnimator(ProgressBar progressBar, ValueAnimator valueAnimator) {
        // The value is an Integer because the animator is built with ValueAnimator.ofInt.
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        progressBar.setProgress(value.intValue());
    }

   /**
    * Targets above 50 start at 50 and others start at 0, so 100 animates 50→100 and 50 animates
    * 0→50. Each step's bar therefore starts from where the previous step ended.
    */
   public final void animateProgression(int targetPercentage, ProgressBar progressBar) {
        ValueAnimator valueAnimator;
        if (targetPercentage > 50) {
            valueAnimator = ValueAnimator.ofInt(50, targetPercentage);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, targetPercentage);
        }
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation -> setProgressFromAnimator(progressBar, animation));
        valueAnimator.start();
    }


    public final void onBackButtonClick(View v) {
        // Back analytics for the basic form is logged here, and fromBackButton makes onBackPressed
        // skip its own logging. With no currentFragment, onBackPressed logs as it does for a
        // system back.
        if (currentFragment != null) {
            fromBackButton = true;
            if (currentFragment instanceof FragNewCrFormBasic) {
                Analytics.trackBackEvent("CRHome", "Native", "BackBtn", null);
            }
        }
        onBackPressed();
    }
    public final void onNavItemSelected(String item) {
        // The home tab finishes this activity, the credit-card tab scrolls this screen to the top,
        // and any other tab opens HomeActivityNew with the tab title as "NavSelection".
        if(item.equals(HomeTab.HOME.getTitle())) {
            finish();
        } else if (!item.equals(HomeTab.CREDIT_CARD.getTitle())){
            Intent intent = new Intent(this, HomeActivityNew.class);
            intent.putExtra("NavSelection", item);
            startActivity(intent);
        } else {
            scrollView.scrollTo(0, 0);
        }
    }


    public void onNavigationRequested(NavigationRequest request) {
        // The request performs the navigation itself on this activity's controller.
        request.navigate(navController);
    }


    /**
     * Same handling as onBackButtonClick, for the toolbar's up arrow.
     */
    public final void onNavBackClick(View v) {
        if (currentFragment != null) {
            fromBackButton = true;
            if (currentFragment instanceof FragNewCrFormBasic) {
                Analytics.trackBackEvent("CRHome", "Native", "BackBtn", null);
            }

        }
        onBackPressed();
    }

    @Override
    public void onFormComplete(int fragmentPosition, String networkRequestStatus, BaseResponse responseObj) {
        navFooter.setVisibility(View.GONE);
        updateStepIndicator(false, false);
        if (fragmentPosition == 18) {
            toolbarTitle.setText(getString(R.string.account_details));
        } else if (fragmentPosition == 0) {
            updateStepIndicator(true, true);
            Bundle bundle = new Bundle();
            bundle.putString("User_Landing_Source", landingSource);
            bundle.putString("SF_TYPE", "CR");
            // Finishing the basic form moves to the income form, with the header animated to step
            // two.
            navController.navigate(R.id.fragNewCrFormIncome, bundle);
            navFooter.setVisibility(View.GONE);
        } else if (fragmentPosition == 16) {
            toolbarTitle.setText(getResources().getString(R.string.cr_factors));
            Bundle bundle = new Bundle();
            // The status string is reused as the factors screen's "tab" argument.
            bundle.putString("tab", networkRequestStatus);
            navController.navigate(R.id.fragCRFactors, bundle);
        } else if (fragmentPosition == 11) {
            updateStepIndicator(true, false);
            Bundle bundle = new Bundle();
            bundle.putCharSequence(STR_PROFILE_INFO, ApiConstants.PROFILE_INFO_VALUE);
            bundle.putCharSequence(URL, ApiConstants.INCOME_FORM_URL);
            bundle.putString("User_Landing_Source", landingSource);
            bundle.putString("SF_TYPE", "CR");
            navController.navigate(R.id.fragNewCrFormBasic, bundle);
            navFooter.setVisibility(View.GONE);
        } else if (fragmentPosition == 1) {

            Analytics.trackEvent("Credit Report", "CR_AC_SUCCESS", "");

            if (responseObj instanceof CRDetailsResponse) {
                sendRefreshMessage();
                CRDetailsResponse baseResponse = (CRDetailsResponse) responseObj;
                UserSessionManager.getInstance(CRActivity.this).setPanChecked(true);
                // With CR source 46 the status comes from data.exp_status; otherwise it comes from
                // info.status.
                if (userPrefs.getCrSource() == 46) {
                    UserSessionManager.getInstance(this).setCrStatus(baseResponse.getData().exp_status);
                    handleStatus(baseResponse.getData().exp_status, baseResponse);
                } else {
                    UserSessionManager.getInstance(this).setCrStatus(baseResponse.getInfo().getStatus());
                    handleStatus(baseResponse.getInfo().getStatus(), baseResponse);

                }
                // Read after handleStatus has run. When the response carried questions, status 100
                // stored 107 on the way to the questionnaire, so this key is logged only for a
                // status that stayed 100.
                if (UserSessionManager.getInstance(CRActivity.this).getCrStatus() == 100) {
                    if (UserSessionManager.getInstance(this).isFreshUser()) {
                        Analytics.trackKeyValue("9xkq0z", "yes");
                    } else {
                        Analytics.trackKeyValue("9xkq0z", "no");
                    }

                }

            }

        } else if (fragmentPosition == 10) {
            // Cast without a type check, so step 10 expects a CRDetailsResponse.
            CRDetailsResponse baseResponse = (CRDetailsResponse) responseObj;
            UserSessionManager.getInstance(this).setCrStatus(baseResponse.getInfo().getStatus());
            handleStatus(baseResponse.getInfo().getStatus(), baseResponse);
        } else if (fragmentPosition == 4) {
            if (responseObj instanceof CRDetailsResponse) {
                CRDetailsResponse baseResponse = (CRDetailsResponse) responseObj;
                UserSessionManager.getInstance(CRActivity.this).setCrStatus(baseResponse.getInfo().getStatus());
                handleStatus(baseResponse.getInfo().getStatus(), baseResponse);
            }
        } else if (fragmentPosition == 2) {
            if (responseObj instanceof CRStatusResponse) {
                CRStatusResponse response = (CRStatusResponse) responseObj;
                UserSessionManager.getInstance(CRActivity.this).setPanChecked(true);
                UserSessionManager.getInstance(CRActivity.this).setCrStatus(response.getInfo().getStatus());
                handleStatus(response.getInfo().getStatus(), response);
            }
        } else if (fragmentPosition == 3) {
            // Reads the status from the base response type, so any BaseResponse subclass is
            // accepted here.
            UserSessionManager.getInstance(this).setCrStatus(responseObj.getInfo().getStatus());
            handleStatus(responseObj.getInfo().getStatus(), responseObj);

        } else if (fragmentPosition == 103) {
            handleStatus(103, null);

        } else if (fragmentPosition == 12) {
            showAuthFail(102, true);
        } else if (fragmentPosition == 13) {
            {
                // Generic doc upload
                Intent intent =new Intent(CRActivity.this, GenericDocUploadActivity.class);
                intent.putExtra("productId","15");
                intent.putExtra("eventGroup","CRDU");
                intent.putExtra("category","CR");

                intent.putExtra("Authorization", UserSessionManager.getInstance(this).getAccessToken());
                intent.putExtra("g_user_id", UserSessionManager.getInstance(this).getUserGid());
                intent.putExtra("mobileNumber", UserSessionManager.getInstance(this).getUserMobile());
                intent.putExtra("version", "489");
                intent.putExtra("versionName", "7.5.0");




                String KEY_USER_NAME_str= UserSessionManager.getInstance(this).getDisplayName();
                String Trimmed_user_name = KEY_USER_NAME_str;

                // A null or empty display name is left untrimmed.
                if (!android.text.TextUtils.isEmpty(KEY_USER_NAME_str)) {

                    Trimmed_user_name = KEY_USER_NAME_str.trim();

                }
                String fullname = Trimmed_user_name;
                // Splits on runs of whitespace. A name "A B C" gives first "A" and last "B", and
                // the third token is dropped. A one-word name is sent as both first and last name,
                // and "" gives "" for both.
                String[] userNameStrArraySplit_S = fullname.split("\\s+");
                String firstWord = userNameStrArraySplit_S[0];
                intent.putExtra("firstName", firstWord);


                if(userNameStrArraySplit_S.length>1){
                    String secondName = userNameStrArraySplit_S[1];
                    intent.putExtra("lastName", secondName);

                }else {
                    intent.putExtra("lastName", firstWord);
                }
                startActivityForResult(intent, 7);
            }
        } else if (fragmentPosition == 7) {

            finish();
        } else if(fragmentPosition == 14){
            navController.navigate(R.id.fragNoReportCRNew);
        } else if(fragmentPosition == 15){
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
                setSatusBarColor(R.color.blue_06105C);
                toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
                toolbar.setBackgroundColor(getResources().getColor(R.color.blue_06105C));
            }
            navFooter.setVisibility(View.VISIBLE);
            Bundle bundle = getIntent().getExtras();
            // The intent's own extras are passed on to the details screen, as in the other paths
            // that open it.
            navController.navigate(R.id.fragCreditReportDetails, bundle);
        }


    }

    @Override
    public void onFormComplete(int fragmentPosition, String networkRequestStatus, BaseResponse responseObj, Bundle data) {
        // The step id is used directly as a status; networkRequestStatus and data are not read.
        handleStatus(fragmentPosition, responseObj);
    }



    public final void handleStatus(int status, BaseResponse baseResponse) {

        //handle cr status
        updateStepIndicator(false, false);
        navFooter.setVisibility(View.GONE);

        switch (status) {
            case 0:
            case 20:
            case 99:
            case 105:
            case 108: {
                // These statuses all open the basic form with the basic-form URL on step one of
                // the header, and they clear pendingCrFormRedirect.
                updateStepIndicator(true, false);
                Bundle bundle = new Bundle();
                bundle.putCharSequence(STR_PROFILE_INFO, ApiConstants.PROFILE_INFO_VALUE);
                bundle.putCharSequence(URL, ApiConstants.BASIC_FORM_URL);
                bundle.putString("User_Landing_Source", landingSource);
                bundle.putString("SF_TYPE", "CR");
                navController.navigate(R.id.fragNewCrFormBasic, bundle);
                navFooter.setVisibility(View.GONE);
                pendingCrFormRedirect = false;
                break;
            }

            case 10: {
                // Same screen as the group above, but the toolbar is also recoloured and
                // pendingCrFormRedirect is left as it is.
                setSatusBarColor(R.color.blue_06105C);
                toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
                toolbar.setBackgroundColor(getResources().getColor(R.color.blue_06105C));
                updateStepIndicator(true, false);
                Bundle bundle = new Bundle();
                bundle.putCharSequence(STR_PROFILE_INFO, ApiConstants.PROFILE_INFO_VALUE);
                bundle.putCharSequence(URL, ApiConstants.BASIC_FORM_URL);
                bundle.putString("User_Landing_Source", landingSource);
                bundle.putString("SF_TYPE", "CR");
                navController.navigate(R.id.fragNewCrFormBasic, bundle);
                navFooter.setVisibility(View.GONE);
                break;
            }

            case 100: {
                // A CRDetailsResponse carrying customer questions goes to the questionnaire with
                // status 107 stored. Without questions it opens the report details, unless this is
                // a "renew" launch, which shows the renew popup. When getData() is null nothing is
                // navigated.
                if (baseResponse instanceof CRDetailsResponse) {
                    CRDetailsResponse response = (CRDetailsResponse) baseResponse;
                    if (response.getData() != null) {
                        if (response.getData().getPayload() != null && response.getData().getPayload().questionToCustomer != null) {
                            String res = new Gson().toJson(response);
                            // Undoes JSON strings nested in the Gson output. First the
                            // brace-backslash-t sequence is removed, then backslashes are stripped
                            // and quoted braces unquoted, so a field "q":"{\"a\":1}" becomes
                            // "q":{"a":1}.
                            res = res.replace("}\\t", "");
                            res = res.replace("\\", "");
                            res = res.replace("\"{", "{");
                            res = res.replace("}\"", "}");
                            Logger3.debug(BaseActivity.TAG, "loadingPage: "+res);
                            Bundle bundle = new Bundle();
                            bundle.putString("response_data", res);
                            UserSessionManager.getInstance(this).setCrStatus(107);
                            navController.navigate(R.id.fragQuestionnaire, bundle);
                            navFooter.setVisibility(View.GONE);
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().hide();
                            }
                            return;
                        }
                        sendRefreshMessage();
                        if (getIntent() != null && getIntent().hasExtra("renew") && getIntent().getStringExtra("renew").equals("1")) {
                            showRenewDonePopup();
                            return;
                        }
                        UserSessionManager.getInstance(this).setPanChecked(true);
                        UserSessionManager.getInstance(this).setCrApplyInProcess(true);
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().show();
                            setSatusBarColor(R.color.blue_06105C);
                            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                            getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
                            toolbar.setBackgroundColor(getResources().getColor(R.color.blue_06105C));
                        }
                        Bundle bundle = getIntent().getExtras();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        // Prefer the first bureau's source when no source has been chosen yet
                        if (!UserSessionManager.getInstance(this).isCrSourceSelected() && !UserSessionManager.getInstance(this).getCrDetails().isEmpty()) {
                            ArrayList<CreditReportBureauDetails> crDetailList = UserSessionManager.getInstance(this).getCrDetails();
                            bundle.putString("source", "" + crDetailList.get(0).source);
                            // Also stores the first bureau's source as the chosen CR source, so
                            // later calls take the else branch.
                            UserSessionManager.getInstance(this).setCrSource(Integer.parseInt(crDetailList.get(0).source));
                        } else {
                            bundle.putString("source", "" + UserSessionManager.getInstance(this).getCrSource());
                        }
                        // The pull's score, which the report's score graph reads (the bureau list read in onCreate predates it).
                        if (!TextUtils.isEmpty(response.getData().score)) {
                            creditScore = response.getData().score;
                        }
                        navFooter.setVisibility(View.VISIBLE);
                        navController.navigate(R.id.fragCreditReportDetails, bundle);
                    }
                    return;
                }
                // Without a CRDetailsResponse, for example from the stored-score or stored-status
                // routes in onCreate, the report details open from the intent extras. A source-8
                // launch with the static redirect flag set goes to the income form instead.
                if (getIntent() != null && getIntent().hasExtra("renew") && getIntent().getStringExtra("renew").equals("1")) {
                    showRenewDonePopup();
                    return;
                }
                if (getIntent() != null && getIntent().hasExtra("ntcRenew")) {

                    Analytics.trackEvent("NTC Reapply Credit Report", "CRRENEW_RESULT_NTC", "NTC");
                    RemoteConfigManager.trackScreen2("CRRENEW_RESULT_NTC");
                }
                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                    setSatusBarColor(R.color.blue_06105C);
                    toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.blue_06105C));
                }
                // The flag is checked first, so the source extra is parsed only when a redirect is
                // pending.
                if (getIntent() != null && pendingCrFormRedirect && getIntent().hasExtra("source") && getIntent().getStringExtra("source")!=null && Integer.parseInt(getIntent().getStringExtra("source")) == 8) {
                    pendingCrFormRedirect = false; // Reset the flag
                    updateStepIndicator(true, false);
                    Bundle bundle = getIntent().getExtras();
                    bundle.putCharSequence(STR_PROFILE_INFO, ApiConstants.PROFILE_INFO_VALUE);
                    bundle.putCharSequence(URL, ApiConstants.INCOME_FORM_URL);
                    bundle.putString("User_Landing_Source", landingSource);
                    bundle.putString("SF_TYPE", "CR");
                    navController.navigate(R.id.fragNewCrFormBasic, bundle);
                    navFooter.setVisibility(View.GONE);
                    return;

                } else {
                    navFooter.setVisibility(View.VISIBLE);
                    Bundle bundle = getIntent().getExtras();
                    navController.navigate(R.id.fragCreditReportDetails, bundle);
                }
                break;
            }

            case 50:
                // Statuses 50, 60 and 106 all open the server-down screen with the footer; 60 also
                // shows the action bar again.
                navFooter.setVisibility(View.VISIBLE);
                navController.navigate(R.id.fragCRServerDown);
                break;

            case 60:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
                navFooter.setVisibility(View.VISIBLE);
                navController.navigate(R.id.fragCRServerDown);
                break;
            case 80:
                // Clears apply-in-process and sets RESULT_OK for the caller while the not-eligible
                // screen is shown.
                UserSessionManager.getInstance(CRActivity.this).setCrApplyInProcess(false);
                navController.navigate(R.id.fragNotEligible);
                setResult(RESULT_OK, new Intent());
                break;
            case 101:
                UserSessionManager.getInstance(CRActivity.this).setCrApplyInProcess(false);
                // Only a CRDetailsResponse triggers the report-pulled analytics, the renew-key
                // reset and the stored renew date. Status 101 coming from a stored score passes no
                // response, so it only opens the screen.
                if (baseResponse instanceof CRDetailsResponse) {
                    Analytics.logEvent("CR_REPORT_PULLED", "CR_REPORT_PULLED");
                    Analytics.trackApplicationStatus(getScreenName(), "Application Complete", "CR", sourceCode, utmSource, "0");
                    UserSessionManager.getInstance(CRActivity.this).setCrNtcRenewKey(0);
                    UserSessionManager.getInstance(CRActivity.this).setCrRenewKey(0);
                    UserSessionManager.getInstance(this).setPanChecked(true);
                    // The renew date is 90 days from now on the device clock, formatted in English
                    // as day, three-letter month and four-digit year joined by hyphens.
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 90);
                    Date date = c.getTime();
                    DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    String formattedDate = dateFormat.format(date);
                    UserSessionManager.getInstance(CRActivity.this).setCrNtcRenewDate(formattedDate);
                    setSatusBarColor(R.color.blue_06105C);
                    toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.blue_06105C));

                    sendRefreshMessage();
                }
                // An ntcRenew launch shows the NTC popup, whose Done button also opens the
                // new-to-credit screen; other launches open that screen here.
                if (getIntent() != null && getIntent().hasExtra("ntcRenew") && getIntent().getStringExtra("ntcRenew").equals("1")) {

                    showRenewNtcDonePopup();

                } else {
                    navFooter.setVisibility(View.VISIBLE);
                    navController.navigate(R.id.fragNewToCredit);
                }

                break;
            case 102:
            case 103: {
                CRDetailsResponse response;
                // Cast without a type check, so these statuses expect a CRDetailsResponse or null.
                if (baseResponse != null) {
                    response = (CRDetailsResponse) baseResponse;
                } else {
                    response = null;
                }
                // A retryable 102 that carries questions opens the questionnaire. A retryable 102
                // without questions changes nothing after the reset at the top.
                if (status == 102 && (response != null && response.getInfo().canRetry())) {
                    if (response.getData() != null && response.getData().getPayload() != null && response.getData().getPayload().questionToCustomer != null) {
                        String res = new Gson().toJson(response);
                        res = res.replace("}\\t", "");
                        res = res.replace("\\", "");
                        res = res.replace("\"{", "{");
                        res = res.replace("}\"", "}");
                        Logger3.debug(BaseActivity.TAG, "loadingPage: "+res);
                        Bundle bundle = new Bundle();
                        bundle.putString("response_data", res);
                        navController.navigate(R.id.fragQuestionnaire, bundle);
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().hide();
                        }
                        navFooter.setVisibility(View.GONE);
                        sendRefreshMessage();
                    }
                } else {
                    // && binds tighter than ||. So this is (103 with a response from source 46) or
                    // a stored source of 46, which means a 102 that isn't retryable also reaches
                    // the CIBIL questionnaire when the stored source is 46.
                    if (status == 103 && (response != null && response.getData() != null && response.getData().getCr_source() == 46 || userPrefs.getCrSource() == 46)) {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().hide();
                        }
                        Bundle bundle = new Bundle();
                        // With no response data the CIBIL questionnaire is opened with an empty
                        // bundle.
                        if (response != null && response.getData() != null) {
                            String res = new Gson().toJson(response);
                            res = res.replace("}\\t", "");
                            res = res.replace("\\", "");
                            res = res.replace("\"{", "{");
                            res = res.replace("}\"", "}");
                            bundle.putString("response_data", res);
                        }
                        navFooter.setVisibility(View.GONE);
                        navController.navigate(R.id.fragQuestionnaireCibil, bundle);
                        return;
                    } else {
                        showAuthFail(status, true);
                    }
                }
                break;
            }

            case 104:
                showAuthFail(status, true);
                break;

            case 106:
                navFooter.setVisibility(View.VISIBLE);
                navController.navigate(R.id.fragCRServerDown);
                break;
            case 107:
                // With stored source 46 the CIBIL questionnaire opens without any response data.
                if (userPrefs.getCrSource() == 46) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    navController.navigate(R.id.fragQuestionnaireCibil);
                    navFooter.setVisibility(View.GONE);
                    return;
                }
                if(baseResponse!=null){
                    String response = new Gson().toJson(baseResponse);
                    response = response.replace("}\\t", "");
                    response = response.replace("\\", "");
                    response = response.replace("\"{", "{");
                    response = response.replace("}\"", "}");
                    Logger3.debug(BaseActivity.TAG, "loadingPage: "+response);
                    Bundle bundle = new Bundle();
                    bundle.putString("response_data", response);

                    // A status response needs exp_ques and a details response needs
                    // questionToCustomer; without them the auth-fail screen opens instead of the
                    // questionnaire.
                    if(baseResponse instanceof CRStatusResponse ){
                        CRStatusResponse cr_Status=(CRStatusResponse)baseResponse;

                        if(cr_Status.getData().exp_ques==null){
                            // handle auth failure
                            showAuthFail(status, true);
                            return;
                        }

                    }else if(baseResponse instanceof CRDetailsResponse){
                        CRDetailsResponse crDetailsResponse=(CRDetailsResponse)baseResponse;

                        if(crDetailsResponse.getData().getPayload().questionToCustomer==null){
                            // handle auth failure
                            showAuthFail(status, true);
                            return;
                        }
                    }

                    navController.navigate(R.id.fragQuestionnaire, bundle);
                    navFooter.setVisibility(View.GONE);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                }else{
                    // With no response, as when onRequestSuccess passes null, the questionnaire
                    // gets the status URL in place of response data.
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence(URL, ApiConstants.CR_STATUS_URL);
                    navController.navigate(R.id.fragQuestionnaire, bundle);
                    navFooter.setVisibility(View.GONE);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                }
                break;
        }


    }

    /**
     * Both parameters are ignored; callers get the same auth-fail screen with the footer shown.
     */
    public void showAuthFail(int loginStatus, boolean statusSave) {

        navFooter.setVisibility(View.VISIBLE);
        navController.navigate(R.id.fragAuthFailCRNew);

    }

    /**
     * Lets hosted fragments show or hide the bottom tab bar.
     */
    public void setFooterVisible(boolean visible) {
        if(visible)
            navFooter.setVisibility(View.VISIBLE);
        else
            navFooter.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog can't be cancelled, so Done is the only way out. It clears both renew keys, marks
     * PAN checked and returns RESULT_OK to the caller.
     */
    public void showRenewDonePopup() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View dialogView = inflater.inflate(R.layout.renew_done_popup, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(dialogView);
        TVRobotoMediam btDone = dialogView.findViewById(R.id.btDone);
        ImageView ivOk = dialogView.findViewById(R.id.ivOk);
        ivOk.setImageDrawable(ContextCompat.getDrawable(CRActivity.this, R.drawable.ic_cr_expired_check));

        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Analytics.trackEvent("Subscription Renewal", "C_BUTTON_CRRENEW_DONE", "Done");
                RemoteConfigManager.trackScreen2("C_BUTTON_CRRENEW_DONE");
                UserSessionManager.getInstance(CRActivity.this).setCrRenewKey(0);
                UserSessionManager.getInstance(CRActivity.this).setCrNtcRenewKey(0);
                UserSessionManager.getInstance(CRActivity.this).setPanChecked(true);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        mBuilder.setCancelable(false);
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * Not cancellable either; its Done button is handled by onDoneClick.
     */
    public void showRenewNtcDonePopup() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View dialogView = inflater.inflate(R.layout.renew_ntc_done_popup, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(dialogView);
        TVRobotoMediam btDone = dialogView.findViewById(R.id.btDone);
        ImageView ivOk = dialogView.findViewById(R.id.ivOk);
        ivOk.setImageDrawable(ContextCompat.getDrawable(CRActivity.this, R.drawable.ic_cr_expired_noscorefound));

        btDone.setOnClickListener(this::onDoneClick);


        mBuilder.setCancelable(false);
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * Navigates to the new-to-credit screen and then finishes straight away with RESULT_OK, so the
     * caller receives the result.
     */
    public final void onDoneClick(View v) {
        Analytics.trackEvent("NTC Reapply Credit Report", "C_BUTTON_CRRENEW_NTC_DONE", "Done");
        RemoteConfigManager.trackScreen2("C_BUTTON_CRRENEW_NTC_DONE");
        navFooter.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        navController.navigate(R.id.fragNewToCredit, bundle);

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPanMatchResult(boolean b, int i) {
        if (b) {
            navFooter.setVisibility(View.VISIBLE);
            Bundle bundle = getIntent().getExtras();

            navController.navigate(R.id.fragCreditReportDetails, bundle);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        if(response instanceof CRStatusResponse){
            CRStatusResponse crStatusResponse = (CRStatusResponse)response;
            if(crStatusResponse.getData().step_complete == 1){
                AlertDialogHelper.showOkDialog(this, "Alert", "Your Credit report gettting ready, Please try after some time", "Ok", new AlertDialogHelper.OkCallback() {
                    @Override
                    public void dialogResultOk() {
                       finish();
                    }
                });
            }else {
                UserSessionManager.getInstance(CRActivity.this).setCrStatus(crStatusResponse.getData().exp_status);
                handleStatus(crStatusResponse.getData().exp_status,null);
                // Cleared after routing, so the next launch doesn't query the status again unless
                // the "crinprocess" extra sets the flag once more.
                UserSessionManager.getInstance(this).setCrInProcess(false);
            }
        }
    }
}
