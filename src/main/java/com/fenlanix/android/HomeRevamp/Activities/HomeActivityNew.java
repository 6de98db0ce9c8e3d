/*
 * Hosts the home screen: a navigation host fragment driven by a custom bottom tab widget, with
 * startup split between onCreate and a 50 ms RxJava timer. onCreate injects dependencies, builds
 * the activity-scoped HomeRenderViewModel, wires the tab widget and selection observer, and reads
 * the install referrer. When the timer completes on the main thread it starts the maintenance
 * check, home refresh, in-app update check, help desk sync and intent handling. API results come
 * back through the BaseApiActivity callbacks onSuccess, onFail and onError, where a token response
 * leads on to the referee requests. Static fields shared with other screens hold the refresh
 * listener, entry-point flags and skeleton state, and the loader stays visible until onNewIntent
 * or onResume reveals mainLayout.
 */
package com.fenlanix.android.HomeRevamp.Activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenlanix.android.R;
import com.fenlanix.android.HomeRevamp.customNavigation.CustomNavHostFragment;
import com.fenlanix.android.HomeRevamp.fragment.HomeFragmentKt;
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo;
import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel;
import com.fenlanix.android.activity.AppUnderMaintianance;
import com.fenlanix.android.ccStepper.CCStepperActivity;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.creditReport.CRActivity;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.digitalGold.DigitalGoldActivity;
import com.fenlanix.android.goldLoan.GoldLoanActivity;
import com.fenlanix.android.helpdeskdb.HelpDeskDatabase;
import com.fenlanix.android.helpdeskmodel.HelpDeskCategory;
import com.fenlanix.android.helpdeskmodel.HelpDeskTable;
import com.fenlanix.android.helpdeskmodel.HelpDeskType;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.HelpDeskContentType;
import com.fenlanix.android.model.HelpDeskData;
import com.fenlanix.android.model.HelpDeskModel;
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse;
import com.fenlanix.android.model.flyapimodels.FlyyRefereeMap;
import com.fenlanix.android.model.flyapimodels.RefereeDetailResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity;
import com.fenlanix.android.onBoarding.OnBoardingActivity;
import com.fenlanix.android.plRevamp.PLActivity;
import com.fenlanix.android.recievers.AppUpdateReceiver;
import com.fenlanix.android.views.FenlaNixProgressBarOld;
import com.razorpay.Checkout;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApiActivity;
import unnamed.BroadcastManagerHelper;
import unnamed.CacheStore;
import androidx.core.content.ContextCompat;
import unnamed.CategoryTabsWidget;
import unnamed.DateFormatter;
import unnamed.Analytics;
import unnamed.FormCompleteListener;
import unnamed.FormatUtils;
import unnamed.HelpDeskDao;
import unnamed.HelpDeskRepository;
import unnamed.HelpDeskViewModel;
import unnamed.HelpDeskViewModelFactory;
import unnamed.HomeTab;
import dagger.android.AndroidInjection;
import unnamed.SpanTextFormatter;
import unnamed.Logger3;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.NetworkClient;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.RemoteConfigManager;
import io.reactivex.schedulers.Schedulers;
import unnamed.StringCallback;
import unnamed.TncLinkHelper;
import unnamed.UserSession;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import unnamed.ApiConstants;
import unnamed.AppUtils;

public class HomeActivityNew extends BaseApiActivity implements FormCompleteListener, HomeFragmentKt.RefreshHome {

    public int HomeRefreshed = 0;

    /**
     * Request codes passed to startUpdateFlowForResult and matched again in onActivityResult; any
     * result for the force-update code finishes the activity.
     */
    int REQUEST_CODE_FORCE_UPDATE = 335;
    int REQUEST_CODE_SOFT_UPDATE = 336;
    private String FlyyLandingSource = "";
    private int retryCount = 0;

    /**
     * Created only in checkForUpdates, so it stays null until the startup timer completes;
     * onActivityResult and onDestroy check for null before using it.
     */
    AppUpdateManager appUpdateManager;
    /**
     * When a flexible update finishes downloading, this shows a toast and calls completeUpdate,
     * which installs the update and restarts the app. Any exception is logged and sent to
     * Crashlytics rather than propagated out of the Play callback.
     */
    InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            try {
                if (state != null && state.installStatus() == InstallStatus.DOWNLOADED) {
                    Toast.makeText(getApplicationContext(), "Update has been downloaded. Restarting app.", Toast.LENGTH_SHORT).show();
                    appUpdateManager.completeUpdate();
                }
            } catch (Exception e) {
                Logger3.logError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * Registered in onCreate for ACTION_PACKAGE_REPLACED with the "package" data scheme and
     * unregistered in onDestroy.
     */
    private AppUpdateReceiver appUpdateReceiver;


    boolean isAppupdateregistered = false;
    /**
     * Built over footerForNav in initializeCustomNav; onBackPressed and onResume change the
     * highlighted tab through it.
     */
    private CategoryTabsWidget customNavbarWidget;
    private LinearLayout footerForNav;

    /**
     * Set by the first back press on the home destination and cleared by a delayed task 2000 ms
     * later, giving the double-press-to-exit window.
     */
    private boolean isFirstBackPressDone = false;
    /**
     * Points at the live instance from the end of onCreate; onDestroy clears it only if it still
     * points at this instance, so an older instance being destroyed late cannot wipe out a newer
     * one's registration.
     */
    public static HomeFragmentKt.RefreshHome refreshHomeListener;
    private RelativeLayout mainLayout;
    private ProgressBar progressBar;

    /**
     * These accessors read and write static fields, so the entry-point name and pressed flag are
     * shared by every instance of this activity and survive its recreation.
     */
    public void setEntryPointName(String entryPointName) {
        HomeActivityNew.entryPointName = entryPointName;
    }

    public void setPressedEntryPoint(Boolean pressedEntryPoint) {
        HomeActivityNew.pressedAnyEntryPoint = pressedEntryPoint;
    }

    public String getEntryPointName() {
        return entryPointName;
    }

    public Boolean getPressedEntryPoint() {
        return pressedAnyEntryPoint;
    }

    /**
     * Returned from androidInjector(), so fragments hosted here are injected through this
     * dispatcher.
     */
    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    /**
     * Used in onCreate to obtain HomeRenderViewModel scoped to this activity.
     */
    @Inject
    ViewModelProviderFactory viewModelFactory;


    public HomeRenderViewModel homeRenderViewModel;


    /**
     * Injected value that onCreate only logs; initialization() declares a local variable with the
     * same name that hides this field.
     */
    @Inject
    public String name;

    /**
     * Session and preference store read throughout for login state, user id, referral codes and
     * stored versions.
     */
    @Inject
    public UserSessionManager prefsUtil;


    /**
     * Receives the user id and access token in onCreate, but only when the user is logged in.
     */
    @Inject
    public NetworkClient componentPrefUtil;


    /**
     * Cache of the profile; getProfileData overwrites it from CacheStore on every call.
     */
    public ProfileInfoData profileData = null;

    static {
        // Runs once when the class loads, before any instance exists; enabling vector drawables
        // from resources lets older platform versions inflate them in views.
        refreshHomeListener = null;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static values shared across instances; testServices logs firstTimerVal.
     */
    public static int firstTimerVal = 0, secondTimerVal = 0;

    /**
     * Found in onCreate by R.id.homecontainer; its NavController drives deep links and navigation,
     * so it must be assigned before onNewIntent runs.
     */
    CustomNavHostFragment host;
    /**
     * showSkeletonLoading stays true until the first home refresh with status 100. checkReferee
     * starts false and is set true by onNewIntent; onSuccess reads it to pick what a token
     * response leads to.
     */
    public static boolean showSkeletonLoading = true, checkReferee = false;
    /**
     * Set when a logged-out user taps the fourth tab, so another screen can tell which entry point
     * was used; entryPointName then holds "QNP".
     */
    public static boolean pressedAnyEntryPoint = false;
    public static String entryPointName = "";
    /**
     * Filled by setApiRequestData and converted by getApiRequestDataJson(); it is null until set,
     * and the conversion iterates over it without a null check.
     */
    public HashMap<String, String> apiRequestData = null;
    private HashMap<String, String> request;
    private Menu menu;
    private String mtuzoName;
    /**
     * Progress dialog shown while logout runs; logout dismisses any existing one before creating a
     * new one.
     */
    private FenlaNixProgressBarOld fenlaNixProgressBarV2;
    /**
     * Firebase Performance trace named "home", started before super.onCreate and stopped right
     * after the timer is subscribed, so it covers only the synchronous part of onCreate and not
     * the deferred startup work.
     */
    Trace myTrace;


    /**
     * Handles the local "logout" broadcast registered in afterInitialization; the null check skips
     * the request if the view model does not exist yet.
     */
    private final BroadcastReceiver logout = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (homeRenderViewModel != null) {
                logout(homeRenderViewModel);
            }
        }
    };

    /**
     * Handles "homerefreshmtuzo" by observing the home refresh again through loginApiModel.
     */
    private final BroadcastReceiver mtuzoRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (homeRenderViewModel != null) {
                loginApiModel(homeRenderViewModel);
            }
        }
    };

    /**
     * Handles "homerefresh"; unlike the receivers above it checks only the context and passes
     * homeRenderViewModel on without a null check.
     */
    private final BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (context.getApplicationContext() != null) {
                loginApiModel(homeRenderViewModel);
            }
        }
    };

    /**
     * Handles "homerefreshui" by re-broadcasting "homeRefreshAll" through refreshAll.
     */
    private final BroadcastReceiver refreshUi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            refreshAll();
        }
    };


    /**
     * Created in getHelpDeskData with a factory over the local help desk database.
     */
    private HelpDeskViewModel hDViewModel;
    private FormatUtils commonFunctions = new FormatUtils();
    /**
     * Pattern of day, abbreviated month name and four-digit year, used by DateFormatter when
     * comparing the stored notification popup date.
     */
    private String timeStampFormat = "ddMMMyyyy";

    /**
     * Called from onCreate after host is found and after the nav widget and selection observer are
     * set up. It logs the landing event with lead-source params, resolves the product name from
     * remote config, stores it in prefs and takes the NavController from host.
     */
    @Override
    public void initialization() {

        HashMap<String, Object> leadMap = new HashMap<>();
        Analytics.logEventWithMap("Home_Screen_Landed", new SpanTextFormatter().putLeadSourceParams(leadMap, prefsUtil));

        // Local variable that hides the injected field of the same name; only this local is parsed
        // below.
        String name = RemoteConfigManager.getInstance().getMtuzoConfig();
        // An empty remote value falls back to a built-in JSON document, whose product_name then
        // becomes the stored name.
        if (name.isEmpty())
            name = "{\n" +
                    "  \"card_type_listing\": [\n" +
                    "    {\n" +
                    "      \"id\": 2,\n" +
                    "      \"type\": \"Visa\",\n" +
                    "      \"image\": \"https://cdn.lender.example/images/mtuzo/visa.png\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 4,\n" +
                    "      \"type\": \"RuPay\",\n" +
                    "      \"image\": \"https://cdn.lender.example/images/mtuzo/rupay.png\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 9,\n" +
                    "      \"type\": \"Diners Club\",\n" +
                    "      \"image\": \"https://cdn.lender.example/images/mtuzo/diners_club.png\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 3,\n" +
                    "      \"type\": \"American Express\",\n" +
                    "      \"image\": \"https://cdn.lender.example/images/mtuzo/amex.png\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 1,\n" +
                    "      \"type\": \"Mastercard\",\n" +
                    "      \"image\": \"https://cdn.lender.example/images/mtuzo/mastercard.png\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 7,\n" +
                    "      \"type\": \"Discover\",\n" +
                    "      \"image\": \"https://cdn.lender.example/images/mtuzo/discover.png\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"product_name\": \"Discount Codes\"\n" +
                    "}";
        // getMtuzoName returns "" when parsing fails or product_name is absent, and that empty
        // value is still written to prefs.
        mtuzoName = getMtuzoName(name);
        prefsUtil.setMtuzoName(mtuzoName);



        try {

            // navController is needed by onBackPressed, handleNavRedirection and replaceFragment;
            // if host is null the exception is only printed and navController stays null.
            navController = host.getNavController();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever fragment sits in R.id.homecontainer and commits asynchronously; a failure
     * such as committing after the state is saved is logged instead of thrown.
     */
    public void loadFragment(Fragment fragment) {

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = null;
        try {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.homecontainer, fragment);
            mFragmentTransaction.commit();
        } catch (Exception e) {
            Logger3.logError(e);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 719 is the login started by brandOfferRedirectionCheck for a logged-out user; after a
        // successful login the check runs again and now takes its logged-in branch. This test sits
        // outside the else-if chain below.
        if (requestCode == 719 && resultCode == RESULT_OK) {
            brandOfferRedirectionCheck();
        }

        // For 201 a successful result is only logged.
        if (requestCode == 201) {
            if (resultCode == RESULT_OK) {

                Logger3.logDebug("onActivityResult", requestCode + "");

            }
        } else if (requestCode == REQUEST_CODE_SOFT_UPDATE) {
            // Accepting the flexible update registers the listener, so the DOWNLOADED state
            // triggers completeUpdate. This path and checkForUpdates set isAppupdateregistered.
            if (resultCode == RESULT_OK) {
                Analytics.logEventWithParams("AU","Google_Btn_UPDATE", "UPDATE",null);
                if (appUpdateManager != null) {
                    appUpdateManager.registerListener(listener);
                    isAppupdateregistered = true;

                }

            } else if (resultCode == RESULT_CANCELED) {
                Analytics.logEventWithParams("AU","Google_Btn_CANCEL", "CANCELLED", null);
            }
        } else if (requestCode == REQUEST_CODE_FORCE_UPDATE) {
            // Any result of the immediate update flow, including a cancel, finishes the activity,
            // so the screen cannot stay in use without the update.
            finish();
        } else if (requestCode == 231) {
            // 231 is a Google sign-in result; it is unpacked here and handed to handleSignInResult
            // with the result code.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result, resultCode);
        }
    }

    /**
     * A logged-out user is sent to login for result 719 with source, destination and deep-link
     * extras. A logged-in user who is not subscribed and whose credit report status is 0, 10, 102,
     * 103, 106 or 107 opens the subscription fragment; anyone else opens the offers screen. For
     * example, unsubscribed with status 103 goes to the subscription fragment, while status 100
     * goes to offers.
     */
    public void brandOfferRedirectionCheck() {
        if (prefsUtil.isLoggedIn()) {
            Intent intent;
            if (!prefsUtil.isMtuzoSubscribed() && (
                    prefsUtil.getCreditReportStatus() == 0 ||
                    prefsUtil.getCreditReportStatus() == 103 ||
                    prefsUtil.getCreditReportStatus() == 107 ||
                    prefsUtil.getCreditReportStatus() == 102 ||
                    prefsUtil.getCreditReportStatus() == 10 ||
                    prefsUtil.getCreditReportStatus() == 106)
            ) {
                intent = new Intent(HomeActivityNew.this, FragmentContainerActivity.class);
                intent.putExtra("load_fragment", "mtuzo");
                Analytics.logEventWithContext("mtuzo_subscribe_cr", this);
            } else {
                intent = getIntentBrandOffers();
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(HomeActivityNew.this, LoginActivity.class);
            intent.putExtra("source", "MTUZO_OFFERS");
            intent.putExtra("destination", "com.fenlanix.android.activity.HomeActivity");
            intent.putExtra("wzrk_dl", "https://lender.example/mtuzo-offer");
            startActivityForResult(intent, 719);
        }


    }
    /**
     * Adds the stored card list only when it is non-empty and does not contain "[]"; a stored "[]"
     * leaves the extra out entirely.
     */
    private Intent getIntentBrandOffers() {
        Intent intent = new Intent(HomeActivityNew.this, MtuzoOfferActivity.class);
        intent.putExtra("gUserId", prefsUtil.getUserGid());
        String cardList = prefsUtil.getIlCardList();
        if (!cardList.isEmpty() && !cardList.contains("[]"))
            intent.putExtra("il_card_list", cardList);
        return intent;
    }
    /**
     * On the home tab, a second press within 2000 ms finishes the whole task. The profile and More
     * destinations use the default back handling (More pops back to the home it was opened from).
     * Any other destination switches to the first tab instead of popping.
     */
    @Override
    public void onBackPressed() {
        // navController must already be set and must have a current destination; requireNonNull
        // throws otherwise.
        NavDestination currentFragment = navController.getCurrentDestination();
        Objects.requireNonNull(currentFragment);
        if (currentFragment.getId() == R.id.navigation_home) {
            if (isFirstBackPressDone) {
                finishAffinity();
            } else {
                isFirstBackPressDone = true;
                Toast.makeText(this, getString(R.string.str_press_back_again), Toast.LENGTH_SHORT).show();
                // Handler() binds to the calling thread's looper, the main thread here, and clears
                // the flag 2000 ms later so a later single press does not exit.
                new Handler().postDelayed(() -> {
                    isFirstBackPressDone = false;
                }, 2000);
            }

        } else if (currentFragment.getId() == R.id.profile_fragment || currentFragment.getId() == R.id.navigation_more) {
            super.onBackPressed();
        } else {
            // Goes through the tab widget rather than popping the back stack.
            customNavbarWidget.selectIndex(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection happens before super.onCreate so injected fields, and fragments that
        // super.onCreate may restore, have their dependencies available.
        AndroidInjection.inject(this);
        Logger3.logDebug("Time", "Home_Start: " + Calendar.getInstance().getTimeInMillis());
        try {
            // Starting the trace is wrapped so that a performance-monitoring failure cannot stop
            // the screen from opening.
            FirebasePerformance firebasePerformance = FirebasePerformance.getInstance();
            myTrace = firebasePerformance.newTrace("home");
            myTrace.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        Logger3.logDebug("Car", "name: " + name);
        Logger3.logDebug("car", "onCreate: " + prefsUtil);

        // The activity-scoped view model survives configuration changes and is the one reached by
        // every helper below.
        homeRenderViewModel = new ViewModelProvider(this, viewModelFactory).get(HomeRenderViewModel.class);

        homeRenderViewModel.checkIfRooted(this);

        homeRenderViewModel.setHomeLoaded(false);

        appUpdateReceiver = new AppUpdateReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        // RECEIVER_EXPORTED lets the system's package-replaced broadcast reach the receiver;
        // ContextCompat applies the flag only where the platform supports it.
        ContextCompat.registerReceiver(this, appUpdateReceiver, filter,
                Context.RECEIVER_EXPORTED);

        // The network client gets the user id and token only for a logged-in user; a logged-out
        // session leaves them unset.
        if (prefsUtil.isLoggedIn()) {
            componentPrefUtil.setGUserId(prefsUtil.getUserGid());
            componentPrefUtil.setAccessToken(prefsUtil.getAccessToken());
        }

        // The user id is attached to crash reports as a custom key.
        FirebaseCrashlytics.getInstance().setCustomKey("G_USER_ID", prefsUtil.getUserGid());

        setContentView(R.layout.activity_home_new);

        mainLayout = findViewById(R.id.mainLayout);
        progressBar = findViewById(R.id.loader);

        footerForNav = findViewById(R.id.customNavFooter);

        addListener(this);
        Analytics.logScreenView(this, getScreenName());

        // The layout's fragment at R.id.homecontainer must be a CustomNavHostFragment, or this
        // cast throws.
        host = (CustomNavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.homecontainer);


        // Order matters: the nav widget needs footerForNav from setContentView, and the selection
        // observer is attached before initialization assigns navController.
        initializeCustomNav();

        initObserver();

        initialization();

        UserEligibilityInfo(homeRenderViewModel);


        Logger3.logDebug("Time", "Home_Start_preTimer: " + Calendar.getInstance().getTimeInMillis());
        // After 50 ms, map runs afterInitialization on an io thread to register the local
        // receivers, then onComplete runs on the main thread. An error is only logged, which skips
        // all of the onComplete startup work.
        Observable
                .timer(50, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .map(x -> {
                    Logger3.logDebug("Time", "Home_Start_Timer: " + Calendar.getInstance().getTimeInMillis());
                    afterInitialization();
                    return new Object();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger3.logError(e);
                    }

                    @Override
                    public void onComplete() {

                        homeRenderViewModel.saveFirebaseToken();
                        getServerStatus(homeRenderViewModel);

                        // The advertising id is fetched in the background only when none is stored
                        // yet.
                        if (TextUtils.isEmpty(UserSessionManager.getInstance(HomeActivityNew.this).getAdvertisementId())) {
                            AppUtils.loadAdvertisingIdAsync(HomeActivityNew.this);
                        }

                        loginApiModel(homeRenderViewModel);
                        checkForUpdates();
                        getHelpDeskData(homeRenderViewModel);
                        homeRenderViewModel.saveMetadata();
                        homeRenderViewModel.updateSmsRegex();
                        homeRenderViewModel.updateDeviceInfo(getWindowManager().getDefaultDisplay());
                        // The launch intent goes through the same onNewIntent path as later
                        // intents, which handles deep links and reveals the layout.
                        if (getIntent() != null) {
                            onNewIntent(getIntent());
                        } else {
                            mainLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        Logger3.logDebug("Time", "Home_End_Timer: " + Calendar.getInstance().getTimeInMillis());

                    }
                });
        if (myTrace != null) {
            myTrace.stop();
        }

        Logger3.logDebug("Time", "Home_Post_Timer: " + Calendar.getInstance().getTimeInMillis());

        // Until the referrer is marked processed, the Play install referrer is queried; after
        // that, only a wzrk_dl extra on the launch intent is stored and processed.
        if (!prefsUtil.isReferrerProcessed()) {
            installedReceiverPlay();
        } else {
            if (getIntent().hasExtra("wzrk_dl") && getIntent().getStringExtra("wzrk_dl") != null) {
                prefsUtil.setDeepLinkUrl(getIntent().getStringExtra("wzrk_dl"));
                AppUtils.processInstallReferrer(getIntent().getStringExtra("wzrk_dl"),
                        prefsUtil, getApplication(), getIntent(), this);
            }
        }

        // The logger time is recorded once, when no positive value is stored yet.
        if (prefsUtil.getLoggerTime() <= 0) {
            prefsUtil.setLoggerTime(Calendar.getInstance(Locale.US).getTimeInMillis());
        }


        // Registered last, after everything it might call back into is set up.
        refreshHomeListener = this;
    }

    @Override
    public void onDestroy() {
        if (refreshHomeListener == this) {
            refreshHomeListener = null;
        }
        try {
            // All cleanup sits in one try block: an exception skips the remaining steps, but
            // super.onDestroy still runs afterwards.
            UserSession.Companion.clear();
            BroadcastManagerHelper.getInstance(getApplicationContext()).unregisterReceiver(logout);
            BroadcastManagerHelper.getInstance(getApplicationContext()).unregisterReceiver(refresh);
            BroadcastManagerHelper.getInstance(getApplicationContext()).unregisterReceiver(refreshUi);
            BroadcastManagerHelper.getInstance(getApplicationContext()).unregisterReceiver(mtuzoRefresh);
            // The update listener is unregistered only when isAppupdateregistered was set, which
            // happens whenever the listener is registered.
            if (appUpdateManager != null && isAppupdateregistered) {
                appUpdateManager.unregisterListener(listener);
            }
            if (appUpdateReceiver != null) {
                unregisterReceiver(appUpdateReceiver);
            }
        } catch (Exception e) {
            Logger3.logError(e);
        }
        super.onDestroy();
    }

    @Override
    public void onError(BaseResponse baseResponse) {
        super.onError(baseResponse);
        // The dialog appears only when the response, its info and its message are all present.
        if (baseResponse != null && baseResponse.getInfo() != null && baseResponse.getInfo().getMessage() != null) {

            AlertDialogHelper.showMessageDialog(this, "Alert", baseResponse.getInfo().getMessage(), "Ok");

        }

    }

    @Override
    public void onEvent(int eventType, Object data) {
        super.onEvent(eventType, data);

        switch (eventType) {
            // Event type 3 triggers logout; every other type is handled only by the base class.
            case 3:
                logout(homeRenderViewModel);
                break;
        }
    }

    @Override
    public void onFail(BaseInfo baseInfo) {
        super.onFail(baseInfo);
        // A status-10 failure whose message contains "\"RefereeId\":-1" clears the stored refer
        // code and sends the user to the product stored as the refer product.
        if (baseInfo != null && baseInfo.getStatus() == 10 && baseInfo.getMessage().contains("\"RefereeId\":-1")) {
            prefsUtil.setFlyyReferCode("");
            redirectFlyyReferee(prefsUtil.getFlyyReferProduct());
        }
    }

    private NavController navController;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The deep link is resolved against the nav graph before the extras are examined.
        host.getNavController().handleDeepLink(intent);

        if (intent != null && intent.hasExtra("NavSelection") && intent.getStringExtra("NavSelection") != null) {
            homeRenderViewModel.setCurrentSelection(intent.getStringExtra("NavSelection"));
            // The extra is removed once applied, so handling the same intent again does not
            // reselect the tab.
            intent.removeExtra("NavSelection");
        }

        // This check reads getIntent(), the activity's stored intent, not the intent parameter.
        // Onboarding is considered only when there is no refer code and no wzrk_dl deep link.
        if (prefsUtil.getFlyyReferCode().isEmpty() &&
                (!getIntent().hasExtra("wzrk_dl") || TextUtils.isEmpty(getIntent().getStringExtra("wzrk_dl")))) {

            // Onboarding opens when the remote flag is on, this is the first login, onboarding was
            // not skipped, and gift card info is null or has a non-null receiver count of 0 or
            // less. For example, a count of 2 skips onboarding, and a null count with info present
            // also skips it.
            if (RemoteConfigManager
                    .getInstance().
                    getOnboardingEnabledAndroid() && prefsUtil.isFirstLogin() && !prefsUtil.isSkipOnboard() && (prefsUtil.getGiftCardInfo() == null || prefsUtil.getGiftCardInfo() != null && prefsUtil.getGiftCardInfo().getReceiverGiftCardCount() != null && prefsUtil.getGiftCardInfo().getReceiverGiftCardCount() <= 0)) {
                Intent onBoardingIntent = new Intent(this, OnBoardingActivity.class);
                if (intent != null && intent.getExtras() != null) {
                    onBoardingIntent.putExtras(intent.getExtras());
                }
                startActivity(onBoardingIntent);
                // The layout is revealed 300 ms after onboarding starts, on the current thread's
                // looper, only when that thread has one.
                if (Looper.myLooper() != null) {
                    new Handler(
                            Looper.myLooper()
                    ).postDelayed(() -> {
                        mainLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }, 300);
                }
            } else {
                mainLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Once home has shown without onboarding, the skip flag is set so later calls do
                // not open onboarding.
                prefsUtil.setSkipOnboard(true);
            }

        } else {
            mainLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            prefsUtil.setSkipOnboard(true);
        }

        HashMap<String, Object> leadMap = new HashMap<>();
        Analytics.logEventWithMap("Home_Screen_Landed", new SpanTextFormatter().putLeadSourceParams(leadMap, prefsUtil));
        // Setting checkReferee means the next token response runs the referee-existence check
        // instead of the referee mapping request.
        checkReferee = true;
        hitTokenAPI();
        prefsUtil.setNoRewardBannerShown(false);
        // Observes a fresh LiveData on each call and starts every Intent it emits.
        homeRenderViewModel.openTargetScreen(intent, this).observe(this, this::startActivity);


    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Runs the base refresh, then observes the home refresh result again.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loginApiModel(homeRenderViewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reveal after 500 ms does not depend on any result, so the loader is hidden even if
        // onNewIntent never reached its reveal.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            mainLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }, 500);
        // previousSelection is -1 until a tab is chosen; after the credit card or fourth-tab
        // activity it is 0, so returning highlights that index.
        if (previousSelection > -1)
            customNavbarWidget.selectIndex(previousSelection);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger3.logDebug("Time", "Home_End: " + Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        super.onSuccess(baseResponse);

        // A referee map response needs no handling here.
        if (baseResponse instanceof FlyyRefereeMap) {

        } else if (baseResponse instanceof RefereeDetailResponse) {
            RefereeDetailResponse refereeDetailResponse = (RefereeDetailResponse) baseResponse;
            // A non-null payload that says the user is not a referee stores 1; a referee or a
            // missing payload stores 2, so the check does not run again after it first succeeds.
            if (refereeDetailResponse.getData() != null && !refereeDetailResponse.getData().getIsReferee()) {
                prefsUtil.setReferee(1);
            } else {
                prefsUtil.setReferee(2);
            }
        } else if (baseResponse instanceof TokenResponse) {
            TokenResponse tokenResponse = (TokenResponse) baseResponse;
            if (tokenResponse.getData() != null) {
                // With checkReferee false, the token is used for the referee mapping request built
                // from request. After onNewIntent, the referee-existence check runs only while the
                // stored status is still 0, meaning not checked yet.
                if (!checkReferee) {
                    hitApiRequestFlyyService(tokenResponse.getData().authToken, "FlyMapReferee", getApiRequestDataJson(request), ApiConstants.FLYY_MAP_REFEREE_URL, FlyyRefereeMap.class, false);
                } else {
                    if (prefsUtil.getReferee() == 0) {
                        hitRefereeExist(tokenResponse.getData().authToken);
                    }
                }
            }

        }


    }



    /**
     * Used for the screen-view event and as the tag on API requests from this activity.
     */
    @Override
    public String getScreenName() {
        return "HomeActivity";
    }


    /**
     * Runs only for a logged-in user; the body carries GUserId, and the reply comes back to
     * onSuccess as a RefereeDetailResponse.
     */
    private void hitRefereeExist(String authenticationToken) {
        if (prefsUtil.isLoggedIn()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("GUserId", prefsUtil.getUserGid());
                Logger3.logDebug("CheckDGProfile", ApiConstants.CHECK_DG_PROFILE_URL);
                Logger3.logDebug("CheckDGProfile", jsonObject.toString());
                hitApiRequestMicroService(getScreenName(), jsonObject, authenticationToken, ApiConstants.CHECK_DG_PROFILE_URL, RefereeDetailResponse.class, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Watches the local help desk category count and fetches from the server only when the count
     * is 0 or less. The local tables are cleared and refilled only when the response has status
     * 100 and non-empty help desk, category and content-type lists, so a partial response never
     * empties them. After a successful insert the count becomes positive and later emissions do
     * not refetch.
     */
    private void getHelpDeskData(HomeRenderViewModel homeRenderViewModel) {
        HelpDeskDao dao = HelpDeskDatabase.Companion.getInstance(HomeActivityNew.this).getDao();
        HelpDeskRepository repository = new HelpDeskRepository(dao);
        hDViewModel = new ViewModelProvider(this, new HelpDeskViewModelFactory(repository)).get(HelpDeskViewModel.class);
        hDViewModel.getCategoryCount().observe(this, count -> {
            if (count != null && count <= 0) {
                homeRenderViewModel.updateHelpDeskData(isInstallFromUpdate(this)).observe(this, response -> {
                    if (response != null && response.getInfo() != null && response.getInfo().getStatus() == 100 && response instanceof HelpDeskModel) {
                        HelpDeskModel helpDeskData = (HelpDeskModel) response;
                        if (helpDeskData.getData() != null && helpDeskData.getData().getHelpdeskData() != null && !helpDeskData.getData().getHelpdeskData().isEmpty() && helpDeskData.getData().getCategortyType() != null && !helpDeskData.getData().getCategortyType().isEmpty() && helpDeskData.getData().getContentType() != null && !helpDeskData.getData().getContentType().isEmpty() ) {
                            hDViewModel.deleteHelpDeskCategoryData();
                            hDViewModel.deleteHelpDeskRepoData();
                            hDViewModel.deleteHelpDeskTypeData();

                            List<HelpDeskTable> helpdeskList = insertDataIntoDB(helpDeskData.getData().getHelpdeskData().size(), helpDeskData.getData().getHelpdeskData());
                            List<HelpDeskCategory> helpDeskCatList = getHelpDeskCategories(helpDeskData);
                            List<HelpDeskType> helpDeskTypes = new ArrayList<>();
                            for (HelpDeskContentType helpDeskContentType : helpDeskData.getData().getContentType()) {
                                helpDeskTypes.add(new HelpDeskType(helpDeskContentType.getId(), helpDeskContentType.getName()));
                            }
                            hDViewModel.insertHelpDeskData(helpdeskList, helpDeskTypes, helpDeskCatList, prefsUtil);
                        }
                    }
                });
            }

        });
    }

    /**
     * Gives each item a row index in list order starting at 1, so three items get 1, 2 and 3;
     * is_active is stored as its string form.
     */
    private List<HelpDeskTable> insertDataIntoDB(int size, ArrayList<HelpDeskData> helpdeskData) {
        List<HelpDeskTable> mdbHelpDeskList = new ArrayList<>();
        int i = 1;
        for (HelpDeskData data : helpdeskData) {
            HelpDeskTable helpDeskData = new HelpDeskTable(i, data.getId(), data.getCategory_id(), data.getGroup_id(), data.getLevel_type(), data.getLevel_parent_id(), data.getLevel_action_type(), data.getContent_level(), data.getLevel_content_order(), data.getLevel_content(), String.valueOf(data.getIs_active()), data.getLevel_action_message(), data.getLevel_query_widgets());
            mdbHelpDeskList.add(helpDeskData);
            i = i + 1;
        }

        return mdbHelpDeskList;
    }

    /**
     * Maps the network category model, written fully qualified because the table class has the
     * same simple name, onto table rows carrying the same four fields.
     */
    private static List<HelpDeskCategory> getHelpDeskCategories(HelpDeskModel helpDeskData) {
        List<HelpDeskCategory> helpDeskCatList = new ArrayList<>();
        for (com.fenlanix.android.model.HelpDeskCategory category : helpDeskData.getData().getCategortyType()) {
            helpDeskCatList.add(new HelpDeskCategory(category.getId(), category.getCat_order(), category.getCat_code_name(), category.getName()));
        }
        return helpDeskCatList;
    }

    /**
     * True when the first-install and last-update times differ, meaning the app has been updated
     * at least once since installation; false if the package lookup fails.
     */
    public static boolean isInstallFromUpdate(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime
                    != context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Called from the startup timer's map step on an io thread; registers the four local receivers
     * that onDestroy later unregisters.
     */
    private void afterInitialization() {


        BroadcastManagerHelper.getInstance(this).registerReceiver(refresh,
                new IntentFilter("homerefresh"));
        BroadcastManagerHelper.getInstance(this).registerReceiver(refreshUi,
                new IntentFilter("homerefreshui"));
        BroadcastManagerHelper.getInstance(this).registerReceiver(logout,
                new IntentFilter("logout"));
        BroadcastManagerHelper.getInstance(this).registerReceiver(mtuzoRefresh,
                new IntentFilter("homerefreshmtuzo"));
    }

    /**
     * Reads the Play install referrer once, and only while the referrer is not yet marked
     * processed. The connection is ended once the referrer intent has been handled or setup fails.
     */
    private void installedReceiverPlay() {

        try {
            InstallReferrerClient
                    referrerClient = InstallReferrerClient.newBuilder(HomeActivityNew.this).build();
            // The connection result arrives asynchronously in the callback below.
            referrerClient.startConnection(new InstallReferrerStateListener() {

                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {

                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.

                            Analytics.logEvent("IR_OK");

                            try {
                                // Observable.just takes a value that is already built, so
                                // getInstallReferrer runs on the listener's calling thread. Only
                                // the mapping and delivery follow the given schedulers.
                                Observable.just(referrerClient.getInstallReferrer())
                                        .map(this::buildReferrerIntent)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Intent>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Intent value) {

                                                // Processes the referrer intent built by
                                                // buildReferrerIntent on the main thread.
                                                AppUtils.handleInstallReferrer(value,
                                                        HomeActivityNew.this.getApplication(), prefsUtil, HomeActivityNew.this);

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Logger3.logError(e);
                                                referrerClient.endConnection();
                                            }

                                            @Override
                                            public void onComplete() {
                                                referrerClient.endConnection();
                                            }
                                        });


                            } catch (RemoteException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Logger3.logError(e);
                                referrerClient.endConnection();
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API not available on the current Play Store app.
                            Analytics.logEvent("IR_FNS");
                            referrerClient.endConnection();
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // Connection couldn't be established.
                            Analytics.logEvent("IR_SU");
                            referrerClient.endConnection();
                            break;
                    }
                }

                /**
                 * build required intent from referrer data.
                 */
                private Intent buildReferrerIntent(ReferrerDetails response) throws Exception {
                    String referrerUrl = response.getInstallReferrer();
                    long referrerClickTime = response.getReferrerClickTimestampSeconds();
                    long appInstallTime = response.getInstallBeginTimestampSeconds();
                    boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                    Intent intent = new Intent();
                    intent.putExtra("install_referrer", referrerUrl);
                    intent.putExtra("install_begin_timestamp_seconds", appInstallTime);
                    intent.putExtra("referrer_click_timestamp_seconds", referrerClickTime);
                    intent.putExtra("google_play_instant", instantExperienceLaunched);

                    // The same referrer values are also stored under a second set of keys, and
                    // wzrk_dl is copied from the activity's intent, possibly as null.
                    intent.putExtra("wzrk_dl", getIntent().getStringExtra("wzrk_dl"));
                    intent.putExtra("referrer", referrerUrl);
                    intent.putExtra("install_begin_ts", appInstallTime);
                    intent.putExtra("clicked_referrer_ts", referrerClickTime);
                    return intent;
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // A disconnect is only logged; nothing reconnects.
                    Analytics.logEvent("IR_SD");
                }
            });
        } catch (Throwable e) {
            Logger3.logError(e);

            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * The listener is registered before update info is requested, so flexible download progress is
     * not missed. Only UPDATE_AVAILABLE goes on to the server-side decision; without a failure
     * listener a failed lookup starts no flow.
     */
    private void checkForUpdates() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(listener);
        isAppupdateregistered = true;

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE) {
                getUpdateStatusFirebase(homeRenderViewModel, appUpdateInfo);
            }
        });
    }

    /**
     * Returns "" unless the text parses to a JSON object with product_name, for example
     * {"product_name":"X"} gives "X". Non-object JSON makes getAsJsonObject throw, which is caught
     * and also yields "".
     */
    private String getMtuzoName(String name) {
        String mtuzoNameDescription = "";

        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(name);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null) {
                return mtuzoNameDescription;
            }

            if (jsonObject.get("product_name") != null)
                mtuzoNameDescription = jsonObject.get("product_name").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mtuzoNameDescription;
    }

    /**
     * True when no popup date is stored or more than one day has passed since it; one day returns
     * false, two days returns true.
     */
    private Boolean notificationPopUPDateDiffGreater(DateFormatter dateFormatter) {
        String lastUpdateDate = prefsUtil.getNotificationPopupDate();
        Boolean flag = false;
        if (lastUpdateDate.isEmpty()) {
            flag = true;
        } else {
            if (dateFormatter.daysSince(lastUpdateDate) > 1)
                flag = true;
        }

        return flag;
    }

    private void getServerStatus(HomeRenderViewModel homeRenderViewModel) {

        // When the server reports maintenance, the maintenance screen starts with NEW_TASK and
        // CLEAR_TOP and this activity finishes.
        homeRenderViewModel.checkIsServerUnderMaintenance().observe(this, maintainance -> {
            if (maintainance.isUnderMaintainance) {
                Intent maintainanceIntent = new Intent(HomeActivityNew.this, AppUnderMaintianance.class);
                maintainanceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(maintainanceIntent);
                finish();
            }
        });
    }

    private void loginApiModel(HomeRenderViewModel homeRenderViewModel) {
        homeRenderViewModel.getHomeRefreshObservable().observe(this, baseInfo -> {
            if (baseInfo != null) {
                Logger3.logDebug("homeObserver", "onChanged: " + baseInfo.getMessage());
                // Status 100 ends skeleton loading, tells listeners to refresh and checks the
                // terms version; 401 shows the session-expired flow; any other status shows its
                // message in an alert.
                if (baseInfo.getStatus() == 100) {
                    showSkeletonLoading = false;
                    refreshAll();
                    showVersionPopup();
                } else if (baseInfo.getStatus() == 401) {
                    AppUtils.showSessionExpired(this, baseInfo.getMessage());
                } else {
                    AlertDialogHelper.showMessageDialog(this, "Alert", baseInfo.getMessage(), "Ok");
                }
            }
        });
    }

    public void UserEligibilityInfo(HomeRenderViewModel homeRenderViewModel) {
        // Status 401 shows session expiry and status 100 sends a "timerRefresh" broadcast; other
        // statuses are ignored.
        homeRenderViewModel.getUserEligibiltyInfo().observe(this, baseInfo -> {
            if (baseInfo.getStatus() == 401) {
                AppUtils.showSessionExpired(this, baseInfo.getMessage());
            } else if (baseInfo.getStatus() == 100) {
                try {
                    Intent timerIntent = new Intent("timerRefresh");
                    BroadcastManagerHelper.getInstance(this).sendBroadcast(timerIntent);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Clears stored Razorpay Checkout user data before the server logout. Whatever the logout
     * result, the progress dialog closes and login opens with NEW_TASK and CLEAR_TASK, and
     * finishAffinity removes the remaining activities.
     */
    private void logout(HomeRenderViewModel homeRenderViewModel) {
        if (fenlaNixProgressBarV2 != null) {
            fenlaNixProgressBarV2.dismiss();
        }
        fenlaNixProgressBarV2 = new FenlaNixProgressBarOld(this, true);
        fenlaNixProgressBarV2.show();
        Checkout.clearUserData(this);
        homeRenderViewModel.logout().observe(this, baseInfo -> {
            if (fenlaNixProgressBarV2 != null) {
                fenlaNixProgressBarV2.dismiss();
            }
            fenlaNixProgressBarV2 = null;
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            loginIntent.putExtra("logout", "logout");
            startActivity(loginIntent);
            finishAffinity();
        });
    }

    /**
     * Sends "homeRefreshAll" through the helper with the application context for any registered
     * listener.
     */
    public void refreshAll() {

        Intent intent = new Intent("homeRefreshAll");
        BroadcastManagerHelper.getInstance(getApplicationContext()).sendBroadcast(intent);

    }


    private void handleSignInResult(GoogleSignInResult result, int statusCode) {
        if (homeRenderViewModel != null)
            homeRenderViewModel.updateEmailWidget(result, statusCode).observe(this, emailUpdateData -> {
                // The update goes only to the nav host's first child fragment, and only when that
                // fragment is a HomeFragmentKt; otherwise it is dropped.
                if (host.getChildFragmentManager().getFragments().get(0) instanceof HomeFragmentKt) {
                    HomeFragmentKt homeFragmentKt = ((HomeFragmentKt) host.getChildFragmentManager().getFragments().get(0));
                    if (homeFragmentKt != null) {
                        homeFragmentKt.onUpdate(emailUpdateData.getStatusCode(), emailUpdateData.getIntent());
                    }

                }
            });

    }

    private void getUpdateStatusFirebase(HomeRenderViewModel homeRenderViewModel, AppUpdateInfo appUpdateInfo) {
        homeRenderViewModel.checkHasUpdate().observe(this, appUpdateModel -> {
            // A popup flag with status 102 forces an immediate update, status 103 starts nothing,
            // and anything else starts a flexible update. For example, showPopup false with status
            // 102 still gets the flexible flow.
            if (appUpdateModel.showPopup && appUpdateModel.status == 102) {
                forceUpdate(appUpdateInfo);
            } else if (appUpdateModel.status == 103) {
                // no update flow for this status
            } else {
                softUpdate(appUpdateInfo);
            }
        });
    }

    /**
     * Starts the flexible flow; its result returns to onActivityResult with
     * REQUEST_CODE_SOFT_UPDATE, where acceptance registers the listener.
     */
    private void softUpdate(AppUpdateInfo appUpdateInfo) {

        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, HomeActivityNew.this, REQUEST_CODE_SOFT_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the immediate flow; onActivityResult finishes the activity for any result with this
     * code.
     */
    private void forceUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, HomeActivityNew.this, REQUEST_CODE_FORCE_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies each entry of apiRequestData into a JSONObject; an entry that throws JSONException is
     * logged and skipped while the rest are still copied. apiRequestData must already be set
     * through setApiRequestData.
     */
    @Override
    public JSONObject getApiRequestDataJson() {


        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> itr : apiRequestData.entrySet()) {
            try {
                jsonObject.put(itr.getKey(), itr.getValue());
            } catch (JSONException logError) {

                Logger3.logError(logError);
                FirebaseCrashlytics.getInstance().recordException(logError);
            }
        }


        return jsonObject;
    }

    /**
     * Sends GUserId to the token endpoint only while the network is connected; the TokenResponse
     * is handled in onSuccess according to checkReferee.
     */
    private void hitTokenAPI() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("GUserId", prefsUtil.getUserGid());
        } catch (Exception e) {
            Logger3.logError(e);
        }
        if (NetworkUtils2.isConnected(this)) {
            hitApiRequestToken(getScreenName(), requestObject, ApiConstants.TOKEN_URL, TokenResponse.class, false);
        }
    }


    private void redirectFlyyReferee(String productCode) {
        // Only the product codes "PL", "GL" and "CC" lead anywhere; any other code starts nothing.
        switch (productCode) {
            case "PL":
                Intent i = new Intent(this, PLActivity.class);
                i.putExtra("User_Landing_Source", "Referee");
                i.putExtra("type", "PL");
                startActivity(i);
                break;
            case "GL":

                startActivity(new Intent(this, GoldLoanActivity.class));
                break;
            case "CC":
                Intent iCC = new Intent(this, CCStepperActivity.class);
                iCC.putExtra("User_Landing_Source", "Referee");
                iCC.putExtra("DeepLink", "https://www.lender.example/credit-card");
                startActivity(iCC);
                break;
        }
    }


    public static void testServices() {
        Logger3.logDebug("TestService", "value of first timer is " + firstTimerVal);
    }


    public void setStatusBarColor(int color, Boolean black) {
        setStatusBarColorDG(color, black);
    }

    @Override
    public void setApiRequestData(HashMap<String, String> apiData) {
        // Keeps the caller's map as passed; getApiRequestDataJson reads it later.
        apiRequestData = apiData;
    }

    public void replaceFragment(int navigation, Bundle bundle) {
        // Before navigating to the profile, the current destination is relabelled "MoreFragment".
        if (navController.getCurrentDestination() != null && navigation == R.id.profile_fragment) {
            navController.getCurrentDestination().setLabel("MoreFragment");
        }
        host.getNavController().navigate(navigation);
    }




    @Override
    public ProfileInfoData getProfileData() {
        // Reads the cached profile on each call, replacing the field with whatever the cache
        // holds, which may be null.
        profileData = (ProfileInfoData) CacheStore.get(this, "CACHE_USER_PROFILE_NEW");
        return profileData;
    }

    @Override
    public void setProfileData(ProfileInfoData data) {

        this.profileData = data;
    }

    /**
     * Callback from HomeFragmentKt.RefreshHome; routes to onRefresh, which observes the home
     * refresh again.
     */
    @Override
    public void refresh() {
        onRefresh();
    }

    private void initializeCustomNav() {
        // Tapping the tab that is already selected asks the view model to scroll to top. The
        // credit card tab opens CRActivity without changing the selection and sets
        // previousSelection to 0. Any other tab updates the selection, which the observer from
        // initObserver routes to handleNavRedirection.
        customNavbarWidget = new CategoryTabsWidget(footerForNav, new StringCallback() {
            @Override
            public void onResult(String value) {
                homeRenderViewModel.getCurrentSelection();
                if (homeRenderViewModel.getCurrentSelection().getValue() != null &&
                        homeRenderViewModel.getCurrentSelection().getValue()
                                .equals(value)) {
                    homeRenderViewModel.setScrollToTop(true);
                } else if (value.equals(HomeTab.CREDIT_CARD.getTitle())) {
                    Intent intent = new Intent(HomeActivityNew.this, CRActivity.class);
                    intent.putExtra("NavSelection", value);
                    startActivity(intent);
                    previousSelection = 0;
                } else {
                    homeRenderViewModel.setCurrentSelection(value);
                }

            }
        }, null, 0);
    }

    private void initObserver() {
        // LiveData delivers only once the activity is started, so the first dispatch comes after
        // initialization has set navController; null or empty selections are ignored.
        homeRenderViewModel.getCurrentSelection().observe(this, s -> {
            if (s != null && !s.isEmpty()) {
                handleNavRedirection(s);
            }
        });
    }

    private int previousSelection = -1;

    /**
     * Home, loans and cards navigate inside the nav graph and record that tab's id in
     * previousSelection. The fourth tab opens the digital gold screen for a logged-in user, or
     * sends a logged-out user to login with the "QNP" entry-point flags set and previousSelection
     * unchanged. Because the widget callback handles credit card itself, the cards branch here is
     * reached only when something else sets that selection, such as a NavSelection extra.
     */
    private void handleNavRedirection(String s) {

        Bundle bundle = new Bundle();

        if (s.equals(HomeTab.HOME.getTitle())) {
            bundle.putString("position", "1");
            Analytics.logEventWithParams("Home", "Bottom", "Home", bundle);
            if (navController != null) {
                navController.navigate(R.id.navigation_home);
            }
            previousSelection = HomeTab.HOME.getId();
        } else if (s.equals(HomeTab.PERSONAL_LOAN.getTitle())) {
            if (navController != null) {
                navController.navigate(R.id.navigation_loans);
            }
            previousSelection = HomeTab.PERSONAL_LOAN.getId();
        } else if (s.equals(HomeTab.CREDIT_CARD.getTitle())) {
            if (navController != null) {
                navController.navigate(R.id.navigation_cards);
            }
            previousSelection = HomeTab.CREDIT_CARD.getId();


        } else if (s.equals(HomeTab.OPTION_4.getTitle())) {
            if (prefsUtil.isLoggedIn()) {
                Intent intent = new Intent(this, DigitalGoldActivity.class);
                intent.putExtra("CTA_Clicked", "NavBar");
                intent.putExtra("Entry_point", "Home_Navigation");
                startActivity(intent);
                previousSelection = 0;

            } else {
                HomeActivityNew.pressedAnyEntryPoint = true;
                HomeActivityNew.entryPointName = "QNP";
                startActivity(new Intent(this, com.fenlanix.android.login.ui.activity.LoginActivity.class));
            }

        }

    }

    BottomSheetsRepo bottomSheetRepo = new BottomSheetsRepo();

    public void checkNotificationSettings(Context context) {
        DateFormatter dateFormatter = new DateFormatter(timeStampFormat);
        // The enable-notifications sheet appears only when the date check passes and notifications
        // are currently disabled.
        if (notificationPopUPDateDiffGreater(dateFormatter) && !commonFunctions.isNotificationEnabled( this)) {
            bottomSheetRepo.showEnableNotificationBSD(context,prefsUtil, dateFormatter);
        }

    }

    public void showVersionPopup() {
        // With no stored version, or one equal to the latest ignoring case, the latest version is
        // stored and no dialog appears, so a first run never shows it. A stored "2" against a
        // latest "3" shows the dialog.
        if (TextUtils.isEmpty(prefsUtil.getStoredTncVersion()) || prefsUtil.getStoredTncVersion()
                .equalsIgnoreCase(prefsUtil.getLatestTncVersion())) {
            prefsUtil.setStoredTncVersion(prefsUtil.getLatestTncVersion());
            return;
        }

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.version_popup);
        // The dialog cannot be cancelled, so only the OK button, which asks the view model to
        // update the terms version, closes it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    ContextCompat.getDrawable(this, R.drawable.rounded_corner));
        }
        TVRobotoMediam tvOk = dialog.findViewById(R.id.tvOk);
        LinearLayout tnc = dialog.findViewById(R.id.llTnc);
        new TncLinkHelper(this, tnc);


        tvOk.setOnClickListener(v -> {
             homeRenderViewModel.updateTAndCVersion();
            dialog.dismiss();
        });

        dialog.setOnCancelListener(dialog1 -> dialog.dismiss());

        dialog.show();

        Intent mtuzo = new Intent(this, MtuzoOfferActivity.class);

    }

}
