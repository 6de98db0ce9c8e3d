/*
 * Runs the one-time-password step of login: six one-digit fields, a verify button, SMS and
 * phone-call resend with a countdown, and two ways to fill the code automatically. Digits can be
 * typed, pasted, sent by the local "readOtpReceiver" broadcast, or taken from an SMS the user
 * agrees to share; in every case, filling the sixth field sends the code. A successful check
 * starts a chain: login status, then a 500 ms delay, an auth-token request, a re-login with that
 * token, saving gold eligibility, and a home refresh. Its outcome is posted to the activity-scoped
 * IntentRouterViewModel. onViewCreated must run initialization before startResendTimer, because
 * the timer uses views that initialization looks up.
 */
package com.fenlanix.android.login.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragmentLogin;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterSemiBold;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.digitalGold.models.ILGoldEligible;
import com.fenlanix.android.digitalGold.models.ILGoldEligibleResponseData;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse;
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponseData;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.json.JSONObject;

import unnamed.BroadcastManagerHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Analytics;
import dagger.android.support.AndroidSupportInjection;
import unnamed.CircularTranslateAnimation;
import unnamed.IntentRouterViewModel;
import unnamed.AppUtils;
import unnamed.OtpViewModel;
import dagger.android.HasAndroidInjector;
import io.reactivex.Observer;
import unnamed.SmsRetrieverReceiver;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;
import unnamed.Logger3;
import unnamed.ViewModelProviderFactory;
import androidx.core.content.ContextCompat;

public class OTPFragment extends BaseFragmentLogin implements HasAndroidInjector, View.OnClickListener, View.OnFocusChangeListener {

    public EditText otpInputOne, otpInputTwo, otpInputThree, otpInputFour, otpInputFive,
            otpInputSix;

    public TVInterSemiBold mobileNumberText;
    public TVInterMedium verifyButton, editMobileButton;
    public String mobileNumber="";
    public ImageView verifyAnimImage, successImage;
    public LinearLayout resendOtpLayout;
    public TextView resendOtpText,otpNotText,callOtpText,timerCountText;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;

    /**
     * Digits from the "otpCode" broadcast extra, kept until setOTP copies them into the fields
     * 1500 ms later.
     */
    public char[] receivedOtpChars;
    /**
     * Sent with the verify request: stays 0 for typed or pasted codes and becomes 1 once an
     * "otpCode" broadcast has arrived.
     */
    public int otpAttempt=0;
    /**
     * Set to 15 by the first successful resend or call request, and raised to 45 when a countdown
     * ends while it is 15; the countdown length is passed separately.
     */
    public int resendSeconds;
    /**
     * Only one countdown should update otpNotText, so startResendTimer cancels the old one and
     * onDestroyView cancels the last.
     */
    public CountDownTimer resendTimer;
        public SmsRetrieverReceiver smsReceiver;
    /**
     * Registered in onViewCreated, before the fragment is started, which is the latest point at
     * which registerForActivityResult may be called.
     */
    public ActivityResultLauncher<Intent> smsHintLauncher;


    @Inject
    public DispatchingAndroidInjector<Object> injector;

    @Inject
    public ViewModelProviderFactory viewModelFactory;

    @Inject
    public UserSessionManager userDataManager;

  public   IntentRouterViewModel homeViewModel;
  public   OtpViewModel otpViewModel;
  /**
   * Read from the "isauthfailLogout" argument when present; otherwise it stays false.
   */
  public boolean logoutOnAuthFail;

    /**
     * Moves focus back when Backspace is pressed in a field that is already empty, so the user can
     * delete across the six boxes.
     */
    public static class BackspaceKeyListener implements View.OnKeyListener {

        public final EditText currentField;
        public final EditText previousField;

        public BackspaceKeyListener(EditText currentField, EditText previousField) {
            this.currentField = currentField;
            this.previousField = previousField;
        }

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only acts on the key-down half of a DEL press. The first field has no previous field
            // and is passed null, so the etOne id check keeps previousField from being touched
            // there.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DEL && currentField.getId() != R.id.etOne
                    && currentField.getText().toString().isEmpty()) {
                previousField.setText(null);
                previousField.requestFocus();
                // Returning true consumes the key, so the now-empty current field gets no second
                // delete.
                return true;
            }
            return false;
        }
    }

    /**
     * Moves focus forward as each box is filled and spreads a pasted code across all six boxes.
     * nextView is null for the sixth field, which instead sends the code.
     */
    public class OtpTextWatcher implements TextWatcher {
        public final View currentView, nextView;

        public OtpTextWatcher(View currentView, View nextView) {
            this.currentView = currentView;
            this.nextView = nextView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String enteredValue = s.toString();
            // A paste of six or more characters into one box is split so the first six go one per
            // box; extra characters are dropped. Each setText fires the target box's own watcher,
            // so filling etSix also triggers the automatic verify below.
            if (enteredValue.length() >= 6) {
                try {
                    char msgArray[] = enteredValue.toCharArray();
                    otpInputOne.setText(String.format("%s", msgArray[0]));
                    otpInputTwo.setText(String.format("%s", msgArray[1]));
                    otpInputThree.setText(String.format("%s", msgArray[2]));
                    otpInputFour.setText(String.format("%s", msgArray[3]));
                    otpInputFive.setText(String.format("%s", msgArray[4]));
                    otpInputSix.setText(String.format("%s", msgArray[5]));
                    otpInputOne.clearFocus();
                    otpInputSix.clearFocus();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                // One character in boxes one to five moves focus to the next box. Clearing a box
                // (empty text) leaves focus where it is.
                switch (currentView.getId()) {
                    case R.id.etOne:
                    case R.id.etTwo:
                    case R.id.etThree:
                    case R.id.etFour:
                    case R.id.etFive:
                        if (!enteredValue.isEmpty()) {
                            nextView.requestFocus();
                        }
                        break;
                    case R.id.etSix:
                        if (!enteredValue.isEmpty()) {
                            AppUtils.hideKeyboard(getActivity());
                            // Filling the last box hides the keyboard and runs the same path as
                            // tapping verify, including its press animation.
                            onClick(verifyButton);
                        }
                        break;
                }
            }
            // Runs after every change so the button background always matches whether all six
            // boxes are filled.
            isValid();
        }
    }

    /**
     * Listens on the local "readOtpReceiver" action, registered in onViewCreated and removed in
     * onDestroy.
     */
    public final BroadcastReceiver otpReceiver = new BroadcastReceiver() {

        // Copies the first six received characters into the boxes. Filling etSix fires its
        // watcher, which sends the code.
        public final void setOTP() {
            otpInputOne.setText(String.format("%s", receivedOtpChars[0]));
            otpInputTwo.setText(String.format("%s", receivedOtpChars[1]));
            otpInputThree.setText(String.format("%s", receivedOtpChars[2]));
            otpInputFour.setText(String.format("%s", receivedOtpChars[3]));
            otpInputFive.setText(String.format("%s", receivedOtpChars[4]));
            otpInputSix.setText(String.format("%s", receivedOtpChars[5]));
            otpInputOne.clearFocus();
            otpInputSix.clearFocus();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("otpCode")) {
                if (otpInputOne != null & otpInputSix != null) {
                    // The characters are stored before the delay, so the delayed setOTP reads
                    // whatever code arrived last.
                    receivedOtpChars = intent.getStringExtra("otpCode").toCharArray();
                    try {
                        // Waits 1500 ms before filling the boxes; the Handler is bound to the
                        // thread that delivers the broadcast.
                        new Handler().postDelayed(this::setOTP, 1500);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                // Set whenever the extra is present, even when the input views were not yet found
                // and nothing is filled.
                otpAttempt = 1;
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection happens before inflation so that viewModelFactory and userDataManager are
        // ready when onViewCreated uses them.
        AndroidSupportInjection.inject(this);
        return inflater.inflate(R.layout.otp_page_new, container, false);
    }

    @Override
    public void onClick(View view) {
        // The view id is read inside the AppUtils.animatePress callback, so each action goes
        // through that helper first.
        AppUtils.animatePress(view, v -> {
            switch (v.getId()) {
                case R.id.btnVerifyOtp:
                    Analytics.logScreenEvent("OTPScreen_R", "Main", verifyButton.getText().toString());
                    // Starts a 3000 ms CircularTranslateAnimation on verifyAnimImage and sends the
                    // request at the same time, without waiting for the animation to end.
                    Animation anim = new CircularTranslateAnimation(verifyAnimImage, 100.0f);
                    anim.setDuration(3000);

                    verifyAnimImage.startAnimation(anim);
                    verifyOtp(mobileNumber, otpAttempt);
                    break;
                case R.id.tvEditMobNumber:
                    ((LoginActivity) requireActivity()).onBackPressed();
                    break;
                case R.id.tvResendOtp:
                    Analytics.logEvent("RESEND_OTP_SMS");
                    resendSmsOtp();

                    break;
                 case R.id.tvOtpOnCall:
                     Analytics.logEvent("RESEND_OTP_CALL");
                     requestCallOtp();
                    break;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // homeViewModel is scoped to the activity, so the final login result is shared beyond this
        // fragment. otpViewModel is scoped to this fragment and goes away with it.
        homeViewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(IntentRouterViewModel.class);
        otpViewModel = new ViewModelProvider(this, viewModelFactory).get(OtpViewModel.class);
        if (getActivity() != null) {
            ((LoginActivity) getActivity()).backButton.setVisibility(View.VISIBLE);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        smsReceiver = new SmsRetrieverReceiver();
        // smsReceiver gets its listener in onStart, and that listener launches the consent intent
        // through this launcher.
        smsHintLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSmsHintResult);
        registerOtpReceiver();
        Analytics.logScreenView("OTPScreen_R");
        initialization(view);
          // The first countdown starts as soon as the screen opens: 30 seconds before the resend
          // options are shown.
          startResendTimer(30000);

    }

    /**
     * Needs an attached activity; when getActivity() is null nothing is registered, and
     * onDestroy's matching unregister is also skipped.
     */
    public final void registerOtpReceiver() {
        if (getActivity() != null) {
            BroadcastManagerHelper.getInstance(getActivity()).registerReceiver(otpReceiver,
                    new IntentFilter("readOtpReceiver"));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public String getScreenName() {
        return "OTP_SCREEN";
    }

    public final void requestCallOtp() {
        // The LiveData is observed with the fragment as owner, so the result is delivered only
        // while the fragment is at least started.
        otpViewModel.requestCallOtp(mobileNumber).observe(this, this::onCallOtpResult);
    }


    /**
     * Hides the resend/call row and shows the "haven't received" text until the countdown ends,
     * then swaps them back.
     */
    public final void startResendTimer(int milliseconds) {
        resendOtpLayout.setVisibility(View.GONE);
        otpNotText.setVisibility(View.VISIBLE);
        if (resendTimer != null) {
            resendTimer.cancel();
        }

        resendTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long l) {
                long millis = l;

                // Whole seconds left, modulo 60. For example, a tick at 9400 ms gives 9, which
                // uses havent_received_otp; 29000 ms gives 29, which uses
                // havent_received_otp_more.
                long sec = (millis / 1000) % 60;

                Logger3.debug("", "sec " + sec);

                if (sec < 10) {
                    otpNotText.setText(getString(R.string.havent_received_otp, "" + sec));
                } else {
                    otpNotText.setText(getString(R.string.havent_received_otp_more, "" + sec));
                }

            }

            @Override
            public void onFinish() {
                // Moves resendSeconds from 15 to 45, so this happens at most once after the first
                // resend.
                if (resendSeconds == 15) {
                    resendSeconds = 45;
                    getActivity();
                }
                resendOtpLayout.setVisibility(View.VISIBLE);
                otpNotText.setVisibility(View.GONE);
            }
        }.start();

    }

    @Override
    public void initialization(View view) {
        // The number comes from the "mobileNumber" argument; without arguments it stays as the
        // empty default.
        if(getArguments()!=null)
        mobileNumber = getArguments().getString("mobileNumber");
            editMobileButton = view.findViewById(R.id.tvEditMobNumber);
        mobileNumberText = view.findViewById(R.id.tvMobileNumber);
        verifyButton = view.findViewById(R.id.btnVerifyOtp);
        otpNotText = (TextView) view.findViewById(R.id.otp_not_text);
        if (getContext() != null) {
            // The verify button starts with the disabled background; isValid switches it once six
            // digits are present.
            verifyButton.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.ll_rounded_corner_disable_new));
        }
        resendOtpText = view.findViewById(R.id.tvResendOtp);
        verifyAnimImage = view.findViewById(R.id.imageView);
        callOtpText = view.findViewById(R.id.tvOtpOnCall);
        otpInputOne = view.findViewById(R.id.etOne);
        otpInputTwo = view.findViewById(R.id.etTwo);
        otpInputThree = view.findViewById(R.id.etThree);
        otpInputFour = view.findViewById(R.id.etFour);
        otpInputFive = view.findViewById(R.id.etFive);
        otpInputSix = view.findViewById(R.id.etSix);
        progressLayout = view.findViewById(R.id.progressLayout);
        progressBar = view.findViewById(R.id.progressbar);
        successImage = view.findViewById(R.id.imageView3);

        // Each box gets a Backspace listener that knows the box before it and a watcher that knows
        // the box after it, which links the six boxes into one chain.
        otpInputOne.setOnKeyListener(new BackspaceKeyListener(otpInputOne, null));
        otpInputTwo.setOnKeyListener(new BackspaceKeyListener(otpInputTwo, otpInputOne));
        otpInputThree.setOnKeyListener(new BackspaceKeyListener(otpInputThree, otpInputTwo));
        otpInputFour.setOnKeyListener(new BackspaceKeyListener(otpInputFour, otpInputThree));
        otpInputFive.setOnKeyListener(new BackspaceKeyListener(otpInputFive, otpInputFour));
        otpInputSix.setOnKeyListener(new BackspaceKeyListener(otpInputSix, otpInputFive));

        otpInputOne.addTextChangedListener(new OtpTextWatcher(otpInputOne, otpInputTwo));
        otpInputTwo.addTextChangedListener(new OtpTextWatcher(otpInputTwo, otpInputThree));
        otpInputThree.addTextChangedListener(new OtpTextWatcher(otpInputThree, otpInputFour));
        otpInputFour.addTextChangedListener(new OtpTextWatcher(otpInputFour, otpInputFive));
        otpInputFive.addTextChangedListener(new OtpTextWatcher(otpInputFive, otpInputSix));
        otpInputSix.addTextChangedListener(new OtpTextWatcher(otpInputSix, null));
        otpInputOne.setFocusable(true);
        otpInputOne.requestFocus();
        resendOtpLayout = view.findViewById(R.id.llResendOtp);
        timerCountText = (TextView) view.findViewById(R.id.tvTimerCount);
        // Read only when the key exists, so logoutOnAuthFail keeps its false default otherwise.
        if (getArguments() != null && getArguments().containsKey("isauthfailLogout")) {
            logoutOnAuthFail = getArguments().getBoolean("isauthfailLogout");
        }

        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            if (imm != null) {
                // toggleSoftInput flips the soft keyboard's current state, so whether it ends up
                // shown or hidden depends on its state at this point.
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
        // The displayed number always gets the +91 prefix; the stored mobileNumber does not, and
        // is sent without it.
        mobileNumberText.setText("+91 " + mobileNumber);
        bindListeners();
    }


    @Override
    public boolean isValid() {
        // Each box is trimmed before joining, so only real characters count. For example, digits
        // in five boxes and an empty sixth give length 5, which returns false.
        String otpSentValue = otpInputOne.getText().toString().trim() +
                otpInputTwo.getText().toString().trim() +
                otpInputThree.getText().toString().trim() +
                otpInputFour.getText().toString().trim() + otpInputFive.getText().toString().trim() + otpInputSix.getText().toString().trim();

        if (otpSentValue.length() == 6) {
            verifyButton.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.ll_rounded_corner_blue_new));
            return true;
        }

        if (getContext() != null) {verifyButton.setBackground(ContextCompat.getDrawable(getContext(),
                R.drawable.ll_rounded_corner_disable_new));
        }
        return false;
    }

    /**
     * Status 100 counts as success: a toast is shown and a fresh 30-second countdown starts. Any
     * other status shows the server message in an alert.
     */
    public final void onCallOtpResult(BaseInfo baseInfo) {
        if (baseInfo.getStatus() == 100) {
            Toast.makeText(getContext(), baseInfo.getMessage(), Toast.LENGTH_SHORT).show();
            if (resendSeconds == 0) {
                resendSeconds = 15;
            }
            startResendTimer(30000);
        } else {
            AlertDialogHelper.showMessageDialog(getContext(),
                    "Alert",
                    baseInfo.getMessage(),
                    "Ok");
        }
    }

    public final void resendSmsOtp() {
        // Same handling as a call request: the result goes to onResendOtpResult while the fragment
        // is started.
        otpViewModel.resendOtp(mobileNumber).observe(this, this::onResendOtpResult);
    }

    public final void onResendOtpResult(BaseInfo baseInfo) {
        if (baseInfo.getStatus() == 100) {
            Toast.makeText(getContext(), baseInfo.getMessage(), Toast.LENGTH_SHORT).show();
            if (resendSeconds == 0) {
                resendSeconds = 15;
            }
            startResendTimer(30000);
        } else {
            AlertDialogHelper.showMessageDialog(getContext(),
                    "Alert",
                    baseInfo.getMessage(),
                    "Ok");
        }
    }

    /**
     * Reverses what submitOtp shows: the button comes back and both progress views are hidden, so
     * the user can try again.
     */
    public void restoreVerifyButton() {
        verifyButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Every box uses this fragment as its focus listener, and onFocusChange does nothing.
     */
    public final void bindListeners() {
            resendOtpText.setOnClickListener(this);
            callOtpText.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        editMobileButton.setOnClickListener(this);
        otpInputOne.setOnFocusChangeListener(this);
        otpInputTwo.setOnFocusChangeListener(this);
        otpInputThree.setOnFocusChangeListener(this);
        otpInputFour.setOnFocusChangeListener(this);
        otpInputFive.setOnFocusChangeListener(this);
        otpInputSix.setOnFocusChangeListener(this);
    }

    public final void verifyOtp(String numberEntered, int otpAttemptNo) {
        String otpEntered = otpInputOne.getText().toString().trim() +
                otpInputTwo.getText().toString().trim() +
                otpInputThree.getText().toString().trim() + otpInputFour.getText().toString().trim() +
                otpInputFive.getText().toString().trim() + otpInputSix.getText().toString().trim();
        // Any code that is not six characters only shows the otp_toast message, and no request is
        // sent.
        if (otpEntered.length() != 6 && getActivity() != null) {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.otp_toast), Toast.LENGTH_SHORT);
        } else {
            submitOtp(numberEntered, otpEntered, otpAttemptNo);
        }
    }

    /**
     * The button is replaced by the progress views before the request so it cannot be tapped again
     * while verification is pending.
     */
    public final void submitOtp(String numberEntered, String otpEntered, int otpAttemptNo) {
        verifyButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        otpViewModel.verifyOtp(numberEntered, otpEntered, otpAttemptNo).observe(this, this::onVerifyResult);
    }

    /**
     * Status 100 plays the success drawable, which must be an Animatable, tags Crashlytics with
     * the user id, and continues the login chain. Status 55 shows an alert whose OK goes back a
     * screen. Any other failure shows an alert whose OK restores the verify button.
     */
    public final void onVerifyResult(BaseInfo baseInfo) {
        if (baseInfo.getStatus() == 100) {
            ((Animatable) successImage.getDrawable()).start();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setUserId(userDataManager.getGUserId());
            crashlytics.setCustomKey("G_USER_ID", userDataManager.getGUserId());
            observeLoginStatus();
        } else {
            if (baseInfo.getStatus() == 55) {
                AlertDialogHelper.showOkDialog(getContext(),
                        "Alert",
                        baseInfo.getMessage(),
                        "Ok", new AlertDialogHelper.OkCallback() {
                            @Override
                            public void dialogResultOk() {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }

                        });
            } else {
                AlertDialogHelper.showOkDialog(getContext(),
                        "Alert",
                        baseInfo.getMessage(),
                        "Ok", new AlertDialogHelper.OkCallback() {
                            @Override
                            public void dialogResultOk() {
                                restoreVerifyButton();
                            }

                        });
            }
        }
    }

    public final void observeLoginStatus() {
        // Each value emitted by the login-status LiveData schedules its own token fetch.
        otpViewModel.getLoginStatus().observe(this, baseInfo -> {
            scheduleAuthTokenFetch(baseInfo);
        });
    }

    public final void scheduleAuthTokenFetch(BaseInfo baseInfo) {
        // Observable.timer emits a single value after 500 ms and then completes. Only onComplete
        // acts, on the main thread, so fetchAuthToken runs once per scheduled call.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        fetchAuthToken();
                    }
                });
    }

    public void fetchAuthToken(){
        // JSONObject.put can throw JSONException. The request is still sent with whatever the
        // object holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GUserId", userDataManager.getGUserId());

        } catch (Exception e) {
            observeHomeRefresh();
            Logger3.logException(e);
        }
        // The TokenResponse comes back through the base class's onRequestSuccess or
        // onRequestFailure below, not through a return value.
        hitApiRequest(getScreenName(), jsonObject, ApiConstants.URL_GENERATE_AUTH_TKEN, TokenResponse.class, false);
    }

    @Override
    public void onRequestFailure(BaseInfo error) {
        super.onRequestFailure(error);
        // Status 800 still moves on to the home refresh. Other failure statuses are handled only
        // by the base class.
        if (error.getStatus() == 800){
            observeHomeRefresh();
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse baseResponse) {

        // Step one of the chain: a token, when present, is used right away for the re-login call,
        // which is answered with ILGoldEligible. A missing token or data skips the re-login and
        // goes straight to the home refresh.
        if(baseResponse instanceof TokenResponse) {
            TokenResponseData tokenResponseData = ((TokenResponse) baseResponse).getData();
            if(tokenResponseData!=null && tokenResponseData.authToken != null){
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("GUserId",userDataManager.getGUserId());
                    jsonObject.put("mobileNumber",userDataManager.getMobileNumber());
                    hitApiRequestWithToken(getScreenName(), jsonObject, ApiConstants.URL_RE_LOGIN, tokenResponseData.authToken, ILGoldEligible.class,false);
                }catch (Exception e){
                    observeHomeRefresh();
                }
            }else {
                observeHomeRefresh();
            }
        }

        // Step two: eligibility is saved only when data came back, but the home refresh runs in
        // both cases.
        if(baseResponse instanceof ILGoldEligible){
            ILGoldEligibleResponseData ilGoldEligibleResponseData = ((ILGoldEligible) baseResponse).getData();
           if (ilGoldEligibleResponseData!=null)  userDataManager.saveIlGoldEligible(ilGoldEligibleResponseData);
            observeHomeRefresh();
        }
    }

    public final void observeHomeRefresh() {
        // The last step of login. The result lands in onHomeRefreshResult while the fragment is
        // started.
        otpViewModel.getHomeRefreshObservable().observe(this, this::onHomeRefreshResult);
    }

    /**
     * A null value is ignored. Status 100 posts an empty BaseResponse to the activity-scoped view
     * model and swaps the progress for the success image. Status 401 restores the button and hands
     * the message to AppUtils.showAuthFailure. Anything else restores the button and shows an
     * alert.
     */
    public final void onHomeRefreshResult(BaseInfo baseInfo) {
        if (baseInfo != null) {
            Logger3.debug("homeObserver", "onChanged: " + baseInfo.getMessage());
            if (baseInfo.getStatus() == 100) {
                homeViewModel.postResponse(new BaseResponse());
                progressLayout.setVisibility(View.GONE);
                successImage.setVisibility(View.VISIBLE);
            }
            else if (baseInfo.getStatus()==401){
                restoreVerifyButton();
                AppUtils.showAuthFailure(getActivity(),baseInfo.getMessage());
            }
            else {
                restoreVerifyButton();
                AlertDialogHelper.showMessageDialog(getContext(),
                        "Alert",
                        baseInfo.getMessage(),
                        "Ok");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set again on every start, before the receiver is registered, so no
        // broadcast reaches it without one.
        smsReceiver.setListener(this::onSmsIntent);
        // The Play services SMS_RETRIEVED action. smsReceiver is registered while the fragment is
        // started and removed in onStop.
        IntentFilter otpIntentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        if (getActivity() != null) {
            BroadcastManagerHelper.getInstance(getActivity()).registerReceiver(smsReceiver, otpIntentFilter);
        }
    }

    public final void onSmsIntent(Intent messageIntent) {
        if (messageIntent != null) {
            // The intent passed by the receiver is started for a result, and onSmsHintResult
            // receives the user's choice.
            smsHintLauncher.launch(messageIntent);
        }
    }

    public final void onSmsHintResult(ActivityResult activityResult) {
        // Only a RESULT_OK with data carries the message. A declined or cancelled request leaves
        // the boxes as they are.
        if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
            String smsMessage = activityResult.getData().getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
            // Takes the first run of 4 to 6 digits. For example, "Your code is 482913" gives
            // "482913", and "12345678" gives "123456". A four- or five-digit match is later
            // dropped by fillOtpFields.
            Pattern pattern = Pattern.compile("\\d{4,6}");
            if (smsMessage != null && !smsMessage.isBlank()) {
                Matcher matcher = pattern.matcher(smsMessage);
                if (matcher.find()) {
                    String smsVerificationID = matcher.group(0);
                    try {
                        char otp[] = smsVerificationID.toCharArray();
                        // Fills the boxes after 1500 ms, the same delay the broadcast path uses.
                        new Handler().postDelayed(()-> fillOtpFields(otp), 1500);

                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }
    }

    public final void fillOtpFields(char[] otp) {
        // Fewer than six characters leaves every box unchanged. Filling etSix fires its watcher,
        // which sends the code.
        if (otp.length < 6) return;
        otpInputOne.setText(String.format("%s", otp[0]));
        otpInputTwo.setText(String.format("%s", otp[1]));
        otpInputThree.setText(String.format("%s", otp[2]));
        otpInputFour.setText(String.format("%s", otp[3]));
        otpInputFive.setText(String.format("%s", otp[4]));
        otpInputSix.setText(String.format("%s", otp[5]));
        otpInputOne.clearFocus();
        otpInputSix.clearFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            // Pairs with the registration in onStart, so SMS broadcasts are only taken while the
            // fragment is started.
            BroadcastManagerHelper.getInstance(getActivity()).unregisterReceiver(smsReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // smsReceiver is unregistered again even though onStop already removed it. An
        // IllegalArgumentException from either call is logged instead of stopping onDestroy.
        try{
            if(getActivity()!=null && otpReceiver!=null) {
                BroadcastManagerHelper.getInstance(getActivity()).unregisterReceiver(otpReceiver);
            }
            if (getActivity() != null && smsReceiver!=null) {
                BroadcastManagerHelper.getInstance(getActivity()).unregisterReceiver(smsReceiver);
            }
        }catch (IllegalArgumentException e){
            Logger3.logException(e);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer outlives the view, so it is cancelled here to stop ticks and onFinish from
        // touching released views.
        if (resendTimer!=null) resendTimer.cancel();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Returns the injected dispatcher, so objects injected through this fragment resolve their
        // dependencies from it.
        return injector;
    }
}
