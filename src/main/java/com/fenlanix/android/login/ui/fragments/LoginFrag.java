package com.fenlanix.android.login.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragmentLogin;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseInfo;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.IntentRouterViewModel;
import unnamed.OtpViewModel;
import unnamed.PrefsUtil;
import unnamed.ViewModelFactory;

/**
 * First login step: takes the mobile number, has the OTP sent to it, and then hands over to the
 * OTP screen through the activity's IntentRouterViewModel.
 */
public class LoginFrag extends BaseFragmentLogin implements HasAndroidInjector {

    /**
     * Ten digits, the first 6 to 9: the form of an Indian mobile number.
     */
    public static final String MOBILE_PATTERN = "[6-9]\\d{9}";

    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    @Inject
    public PrefsUtil userSession;

    @Inject
    public ViewModelFactory viewModelFactory;

    public EditText mobileNumberInput;
    public TextView getOtpButton;
    public ProgressBar progressBar;

    public IntentRouterViewModel routerViewModel;
    public OtpViewModel otpViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes before inflation so that viewModelFactory is set when onViewCreated runs.
        AndroidSupportInjection.inject(this);
        return inflater.inflate(R.layout.fragment_login_mobile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The router lives in the activity's scope: the activity observes it and shows the OTP step.
        routerViewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(IntentRouterViewModel.class);
        otpViewModel = new ViewModelProvider(this, viewModelFactory).get(OtpViewModel.class);
        if (getActivity() instanceof LoginActivity) {
            // Nothing to go back to from the first step.
            ((LoginActivity) getActivity()).backButton.setVisibility(View.GONE);
        }
        Analytics.logScreenView("MobileScreen_R");
        initialization(view);
    }

    @Override
    public void initialization(View view) {
        mobileNumberInput = view.findViewById(R.id.etMobileNumber);
        getOtpButton = view.findViewById(R.id.btnGetOtp);
        progressBar = view.findViewById(R.id.progressbar);
        mobileNumberInput.setHint(R.string.enter_mobile_number);
        getOtpButton.setText(R.string.get_otp);
        progressBar.setVisibility(View.GONE);
        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isValid();
            }
        });
        getOtpButton.setOnClickListener(this);
        isValid();
    }

    @Override
    public String getScreenName() {
        return "MOBILE_SCREEN";
    }

    public String getMobileNumber() {
        return mobileNumberInput.getText().toString().trim();
    }

    /**
     * Also shows the button as enabled only while the number is complete.
     */
    @Override
    public boolean isValid() {
        boolean valid = getMobileNumber().matches(MOBILE_PATTERN);
        if (getContext() != null) {
            getOtpButton.setBackground(ContextCompat.getDrawable(getContext(),
                    valid ? R.drawable.ll_rounded_corner_blue_new : R.drawable.ll_rounded_corner_disable_new));
        }
        return valid;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnGetOtp) {
            if (!isValid()) {
                AppUtils.showToast(getActivity(), getString(R.string.enter_valid_mobile_number), Toast.LENGTH_SHORT);
                return;
            }
            AppUtils.hideKeyboard(getActivity());
            sendOtp(getMobileNumber());
        }
    }

    /**
     * The button gives way to the progress bar while the request runs, so that it cannot be sent
     * twice.
     */
    public final void sendOtp(String mobileNumber) {
        getOtpButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        otpViewModel.requestOtp(mobileNumber).observe(getViewLifecycleOwner(), info -> onOtpSent(mobileNumber, info));
    }

    public final void onOtpSent(String mobileNumber, BaseInfo baseInfo) {
        getOtpButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (baseInfo.getStatus() == 100) {
            // The OTP screen keeps the "isauthfailLogout" flag this screen was opened with.
            routerViewModel.showOtpFragment(mobileNumber, getArguments());
        } else {
            AlertDialogHelper.showMessageDialog(getContext(), "Alert", baseInfo.getMessage(), "Ok");
        }
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
