/*
 * Runs the login screen and sends the user on once login completes. onCreate loads the login
 * fragment and subscribes to the IntentRouterViewModel. That view model then pushes further
 * fragments to showFragment and a login response to onLoginResult. finishLogin starts routing,
 * builds event parameters from the screen size and deep link, broadcasts a home refresh, and then
 * starts whatever activity the view model resolves before finishing. Two background jobs started
 * in onCreate set up crypto and then read intent extras, and log the user out when the intent asks
 * for it. The first time fragments are shown, the Play install referrer is queried and passed on
 * to AppUtils.
 */
package com.fenlanix.android.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.login.ui.fragments.LoginFrag;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.IntentInfo;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import unnamed.BroadcastManagerHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Analytics;
import unnamed.ErrorReporter;
import unnamed.IntentRouterViewModel;
import unnamed.AppUtils;
import dagger.android.HasAndroidInjector;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.CryptoUtils;
import io.reactivex.Observable;
import unnamed.UserSessionManager;
import unnamed.Logger3;
import unnamed.ViewModelProviderFactory;
import dagger.android.AndroidInjection;
import io.reactivex.Single;

/**
 * Implements HasAndroidInjector so that fragments injected by Dagger get their injector from this
 * activity.
 */
@SuppressWarnings("SpellCheckingInspection")
public class LoginActivity extends BaseActivity implements HasAndroidInjector {

    static {
        // Runs once when the class loads, before any layout of this activity inflates, so
        // AppCompat can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Inject
    public ViewModelProviderFactory viewModelFactory;
    @Inject
    public DispatchingAndroidInjector<Object> injector;
    @Inject
    public UserSessionManager userSession;
    public ImageView backButton;
    public IntentRouterViewModel loginViewModel;
    /**
     * Stays empty unless the launching intent carries a utm_source extra.
     */
    public String utmSource = "";
    /**
     * Tracks the last fragment loaded by loadLoginFragment or showFragment.
     */
    public Fragment currentFragment;


    /**
     * Receivers registered for the "homerefresh" action through the same helper get this
     * broadcast.
     */
    public static void sendHomeRefresh(Context ctx) {
        Intent intent = new Intent("homerefresh");
        BroadcastManagerHelper.getInstance(ctx).sendBroadcast(intent);
    }

    public final void loadLoginFragment() {
        Fragment fragment = new LoginFrag();
        Bundle b1 = new Bundle();
        // The argument is taken from the field when this runs, which in onCreate is before the
        // delayed readIntentExtras can set it from the intent.
        b1.putBoolean("isauthfailLogout", isauthfailLogout);
        fragment.setArguments(b1);
        loadFragment(fragment, true, false, com.fenlanix.android.R.id.container_view);
        currentFragment = fragment;
    }

    public void finishLogin() {
        // Routing starts first, then the event parameters and broadcast, and the activity finishes
        // last inside launchNextActivity.
        loginViewModel.startRouting(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point realSize = new Point();
        // getRealSize gives the full display size, including areas taken by system bars, and that
        // point goes into the event parameters.
        display.getRealSize(realSize);

        // May be null when the activity was not opened from a deep link; it is passed to
        // buildEventParams as is.
        String wzrk_url = this.getIntent().getStringExtra("wzrk_dl");
        ZSBaseApplication.getInstance().buildEventParams(wzrk_url, realSize);

        sendHomeRefresh(getApplicationContext());
        // An empty Intent with RESULT_OK tells any caller waiting for a result that login
        // succeeded.
        setResult(Activity.RESULT_OK, new Intent());
        launchNextActivity();
    }

    public final void showFragment(BaseFragment fragment) {
        // Until the install has been recorded, the Play referrer is queried. After that, a deep
        // link extra on the intent is stored and processed directly.
        if (!userSession.isInstalledReceived()) {
            installedReceiverPlay();
        } else {
            if (getIntent().hasExtra("wzrk_dl") && getIntent().getStringExtra("wzrk_dl") != null) {
                userSession.setDeepLinkUrl(getIntent().getStringExtra("wzrk_dl"));
                AppUtils.processInstallReferrer(getIntent().getStringExtra("wzrk_dl"), UserSessionManager.getInstance(this), getApplication(), getIntent(), LoginActivity.this);
            }
        }
        // Whichever branch ran above, the fragment is always loaded and recorded as current.
        loadFragment(fragment, false, true, com.fenlanix.android.R.id.container_view);
        currentFragment = fragment;
    }

    /**
     * The response itself is not read; any response event ends the login.
     */
    public final void onLoginResult(BaseResponse response) {

        finishLogin();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    @Override
    public String getScreenName() {
        return "LoginActivity";
    }

    @Override
    public void initialization() {
        backButton = (ImageView) findViewById(com.fenlanix.android.R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Tints the status bar with the light blue color resource; the second argument is passed
        // through to the base class.
        setStatusBarColorDG(com.fenlanix.android.R.color.blue_C7E2FF70, true);
        // isNetWorking comes from the base class; without a connection a dialog is shown while the
        // screen keeps loading.
        if (!isNetWorking)
            showNoNetDialog();

    }

    @Override
    public void onBackPressed() {
        // Back presses, including the toolbar back button, go through onPopBackStack.
        onPopBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields and the injector are ready
        // when fragments restore and attach.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(com.fenlanix.android.R.layout.activity_login);
        initialization();
        // The view model is scoped to this activity, so both observers below survive configuration
        // changes with it.
        loginViewModel = new ViewModelProvider(this, viewModelFactory).get(IntentRouterViewModel.class);
        loginViewModel.getFragmentEvent().observe(this, fragment -> showFragment(fragment));
        loginViewModel.getResponseEvent().observe(this, info -> onLoginResult(info));
        // The login fragment loads synchronously here, before either background job below emits.
        loadLoginFragment();

        ErrorReporter.logScreen(LoginActivity.this.getScreenName());
        // initTasks runs on the io scheduler. The delay moves the result onto the main thread 350
        // ms later, where readIntentExtras reads the extras.
        Single.fromCallable(this::initTasks)
                .subscribeOn(Schedulers.io())
                .delay(350, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnSuccess(this::readIntentExtras)
                .subscribe();
        // The logout check also runs on io. Its result is delayed 50 ms onto the main thread and
        // then discarded.
        Single.fromCallable(this::logoutUser)
                .subscribeOn(Schedulers.io())
                .delay(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe();

    }

    /**
     * Every Throwable from the crypto setup is caught and recorded, so the Single always succeeds
     * and readIntentExtras still runs.
     */
    public final Object initTasks() throws Exception {
        try {
            CryptoUtils.setUp(this);
            CryptoUtils.preload(this);
        } catch (Throwable t) {
            FirebaseCrashlytics.getInstance().recordException(t);
        }
        return "done!";
    }

    /**
     * The argument is the "done!" string from initTasks and is not used.
     */
    public final void readIntentExtras(Object _o) throws Exception {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("utm_source"))
            utmSource = b.getString("utm_source");

        // The field is updated only when the extra exists; otherwise it keeps its inherited value.
        if (getIntent().hasExtra("isauthfailLogout"))
            isauthfailLogout = getIntent().getBooleanExtra("isauthfailLogout", false);
    }


    public final Object logoutUser() throws Exception {
        if (getIntent() != null && getIntent().hasExtra("logout")) {
            // The shortcut flag is read before logout and written back after it, so logging out
            // keeps the value it had.
            boolean isAppShortCutTemp = userSession.getAppShortcut();
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("Guserid", userSession.getUserGid());
            Analytics.trackEventWithProperties("UserLogout", properties);
            userSession.logout(getApplication());
            userSession.setAppShortcut(isAppShortCutTemp);
        }
        return new Object();
    }


    /**
     * The view model resolves the destination intent and a status, which is used as the request
     * code.
     */
    public final void launchNextActivity() {
        IntentInfo transferInfo = loginViewModel.resolveIntent(this, getIntent());
        startActivityForResult(transferInfo.getIntent(), transferInfo.getStatus());
        // Finishing right after starting the next activity takes the login screen off the task.
        finish();
    }

    /**
     * Connects to the Play install referrer service asynchronously; results arrive in the listener
     * below.
     */
    public final void installedReceiverPlay() {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK: {
                        Analytics.trackEvent("IR_OK");
                        try {
                            // Observable.just evaluates its argument at once, so
                            // getInstallReferrer runs on the listener's thread. A RemoteException
                            // from it reaches the catch below, not onError.
                            final Observable<Intent> intentObservable = Observable.just(referrerClient.getInstallReferrer())
                                    .map((installReferrerResponse) -> {
                                        String referrerUrl = installReferrerResponse.getInstallReferrer();

                                        long referrerClickTime = installReferrerResponse.getReferrerClickTimestampSeconds();
                                        long appInstallTime = installReferrerResponse.getInstallBeginTimestampSeconds();
                                        boolean instantExperienceLaunched = installReferrerResponse.getGooglePlayInstantParam();
                                        Intent intent1 = new Intent();
                                        intent1.putExtra("install_referrer", referrerUrl);
                                        intent1.putExtra("install_begin_timestamp_seconds", appInstallTime);
                                        intent1.putExtra("referrer_click_timestamp_seconds", referrerClickTime);
                                        intent1.putExtra("google_play_instant", instantExperienceLaunched);
                                        // The deep link from the launching intent is passed along
                                        // with the referrer data.
                                        intent1.putExtra("wzrk_dl", LoginActivity.this.getIntent().getStringExtra("wzrk_dl"));
                                        // The same referrer values are put in again under a second
                                        // set of keys that the handler also receives.
                                        intent1.putExtra("referrer", referrerUrl);
                                        intent1.putExtra("install_begin_ts", appInstallTime);
                                        intent1.putExtra("clicked_referrer_ts", referrerClickTime);
                                        // The raw referrer string is stored as the UTM source in
                                        // the session.
                                        userSession.setUtmSource(referrerUrl);
                                        return intent1;
                                    });
                            intentObservable.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Intent>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Intent s) {
                                            // Runs on the main thread because of observeOn, and
                                            // hands the packed intent to AppUtils.
                                            AppUtils.handleInstallReferrer(s, LoginActivity.this.getApplication(), userSession, LoginActivity.this);
                                        }

                                        @Override
                                        public void onComplete() {
                                            // A just-based Observable completes right after its
                                            // single value, so the connection is closed once the
                                            // handler has run.
                                            referrerClient.endConnection();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            FirebaseCrashlytics.getInstance().recordException(e);
                                            Logger3.logException(e);
                                            referrerClient.endConnection();
                                        }
                                    });
                        } catch (RemoteException exp) {
                            // In this branch and the two cases below, the connection is closed.
                            Analytics.trackEvent("IR_OK_Error");
                            FirebaseCrashlytics.getInstance().recordException(exp);
                            Logger3.logException(exp);
                            referrerClient.endConnection();
                        }
                    }

                    break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Analytics.trackEvent("IR_FNS");
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Analytics.trackEvent("IR_SU");
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Analytics.trackEvent("IR_SD");

            }
        });
    }

    /**
     * If the back stack holds an entry, it is popped and the activity stays; otherwise it
     * finishes.
     */
    @Override
    public void onPopBackStack() {
        super.onPostResume();
        // With at least one entry, one is popped and the count left is logged.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            Logger3.error(TAG, "onPopBackStack count:" + getSupportFragmentManager().getBackStackEntryCount());

        } else {
            // Only for a non-null deep link containing "credit-card" is the home screen started
            // before this activity finishes.
            if (getIntent() != null && getIntent().hasExtra("wzrk_dl") && getIntent().getStringExtra("wzrk_dl") != null && getIntent().getStringExtra("wzrk_dl").contains("credit-card")) {
                startActivity(new Intent(LoginActivity.this, HomeActivityNew.class));
            }
            Logger3.error(TAG, "onPopBackStack :0");
            finish();
        }
    }
}
