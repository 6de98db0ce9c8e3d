/*
 * Collects the user's full name and email for a credit-report profile step. A combined stream of
 * both fields switches the Next button's background between its active and inactive looks. On
 * click, the name is checked on the spot and the email off the main thread. An email not already
 * verified then goes through the view model's duplicate check, while a verified one is saved and
 * submitted directly. saveData splits the name into first and last parts, and submitExperianReport
 * sends the request JSON and reports completion code 6 without waiting for the result.
 */
package com.fenlanix.android.mobilenumberCr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.creditReport.BaseFragmentCR;
import com.fenlanix.android.mobilenumberCr.Model.CRMobileViewModel;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.views.FenlaNixProgressBarV2;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.EmailWidget4;
import unnamed.FullNameField;
import unnamed.Logger3;
import unnamed.PrimaryButton;
import unnamed.UserSessionManager;
import unnamed.ValidationData;
import unnamed.ViewModelProviderFactory;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.HasAndroidInjector;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class FragMobileCR extends BaseFragmentCR implements HasAndroidInjector {

    @Inject public ViewModelProviderFactory viewModelFactory;
    public CRMobileViewModel viewModel;
    @Inject public DispatchingAndroidInjector<Object> dispatchingInjector;

    public FullNameField nameWidget;
    public EmailWidget4 emailWidget;
    public PrimaryButton nextButton;
    public FenlaNixProgressBarV2 progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Injection must precede onViewCreated, which builds the view model from the injected
        // factory.
        AndroidSupportInjection.inject(this);
        return inflater.inflate(R.layout.mobile_cr_new_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: widgets must exist before prefill writes to them and before
        // buttonEnableObserver reads their text streams.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(CRMobileViewModel.class);
        initialization(view);
        Analytics.trackScreen("Profile_R");
        prefillData();
        buttonEnableObserver();
    }

    @Override
    public void initialization(View view) {
        LinearLayout mainLayout = view.findViewById(R.id.mainLayout);
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);

        nameWidget = new FullNameField(mainLayout, "First & Last Name (as per your PAN card)", "e.g Arun Verma", true);
        nameWidget.setSv(scrollView);
        nameWidget.requestNameFocus();
        emailWidget = new EmailWidget4(mainLayout, "Email Address");
        emailWidget.setSv(scrollView);
        nextButton = new PrimaryButton(getContext(), "Next");
        nextButton.setAllCaps(false);
        nextButton.setTextSize(16f);
        nextButton.setTextColor(getResources().getColor(R.color.white));
        // Starts with the inactive background. Only the look changes later, and clicks always
        // reach onClick, which depends on validation instead.
        nextButton.setBackground(getResources().getDrawable(R.drawable.button_pq_new_diaable));
        nextButton.applyStyle();
        mainLayout.addView(nextButton);
        nextButton.setOnClickListener(this);

    }

    private void buttonEnableObserver() {
        // combineLatest emits only after both fields have emitted, then again on each change of
        // either, pairing the latest values. For example, name "Arun Verma" with an empty email
        // gives false.
        Observable.combineLatest(nameWidget.getNameTextObservable(), emailWidget.textChanges(), new BiFunction<String, String, Boolean>() {
                    @Override
                    public Boolean apply(String s, String s2) throws Exception {
                        return !TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Boolean isEnable) {
                        // Background changes run on the main thread because of observeOn above.
                        if (isEnable) {
                            nextButton.setBackground(getResources().getDrawable(R.drawable.button_background_new));
                        } else {
                            nextButton.setBackground(getResources().getDrawable(R.drawable.button_pq_new_diaable));
                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    public void saveData() {
        if (getActivity() != null) {
            data = ((BaseApiActivity) getActivity()).getProfileData();
        }
        // When there is no activity, data keeps whatever fillProfile or an earlier call stored.
        if (data == null) {
            data = new ProfileInfoData();
        }

        // A fresh map, so this step replaces the activity's request data with just first name,
        // last name and email.
        HashMap<String, String> requestData = new HashMap<>();
        UserSessionManager.getInstance(getContext()).setDisplayName(nameWidget.getValue());
        // Splits on single whitespace characters. "Arun Kumar Verma" gives first "Arun" and last
        // "Kumar Verma". "Arun" alone gives an empty last name. Double spaces leave empty tokens
        // that the final trim removes from the ends.
        String name[] = nameWidget.getValue().split("\\s");
        data.personal_info.first_name = name[0];
        requestData.put(ApiConstants.FIRST_NAME, name[0]);

        StringBuilder lastName = new StringBuilder();

        for (int i = 1; i < name.length; i++) {
            lastName.append(name[i]).append(" ");
        }
        data.personal_info.last_name = lastName.toString().trim();
        requestData.put(ApiConstants.LAST_NAME, lastName.toString().trim());

        // The email is written to the profile, the request and the session.
        data.personal_info.email_id = emailWidget.getValue();
        requestData.put(ApiConstants.EMAIL_ID, emailWidget.getValue());
        UserSessionManager.getInstance(getContext()).setUserEmail(emailWidget.getValue());
        ((BaseApiActivity) getActivity()).setProfileData(data);
        ((BaseApiActivity) getActivity()).setApiRequestData(requestData);

    }

    @Override
    public void prefillData() {

        if (getActivity() != null) {
            // Prefill waits for the view model's profile LiveData, scoped to the view lifecycle.
            viewModel.getProfileData().observe(getViewLifecycleOwner(), this::fillProfile);
        }
    }

    public final void fillProfile(ProfileInfoData profileData) {
        data = profileData;
        // The name is prefilled only when both parts exist, joined by one space, which saveData
        // splits again on save.
        if (data.personal_info != null) {
            if (!TextUtils.isEmpty(data.personal_info.first_name)
                    && !TextUtils.isEmpty(data.personal_info.last_name)) {
                nameWidget.preFillingData(data.personal_info.first_name + " " + data.personal_info.last_name);
            }
            if (!TextUtils.isEmpty(data.personal_info.email_id)) {
                emailWidget.preFillingData(data.personal_info.email_id);
            }
        }
    }

    @Override
    public boolean isValid() {
        return nameWidget.isValid() && emailWidget.isValid();
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            // The press animation receives validateAndCheckEmail as its callback.
            AppUtils.animatePress(v, this::validateAndCheckEmail);
        }
    }

    public final void validateAndCheckEmail(View v) {
        // The name check runs synchronously, and a failing name does nothing more. The email
        // widget's isValid(ValidationData) runs on an io thread and returns the ValidationData
        // carrying valid and errorMessage.
        if (nameWidget.isValid()) {
            ValidationData data = new ValidationData();
            data.widget = emailWidget;
            data.value = emailWidget.getValue();

            Observable.just(data)
                    .map(new Function<ValidationData, ValidationData>() {
                        @Override
                        public ValidationData apply(ValidationData v) throws Exception {
                            return v.widget.isValid(v);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ValidationData>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ValidationData v) {
                            if (v.valid) {
                                // The duplicate check runs only for an email not already
                                // verified. A verified email saves and submits directly.
                                if (!getEmailWidget(FragMobileCR.this).isAlreadyVerified(getEmailWidget(FragMobileCR.this).getValue())) {
                                    hitEmailRegisteredApi(getEmailWidget(FragMobileCR.this).getValue());
                                } else {
                                    saveData();
                                    submitExperianReport();
                                }
                            } else {
                                // Shows the returned error on the email widget and makes it
                                // focusable.
                                v.widget.setViewError(null, v.errorMessage);
                                v.widget.setFocusable(true);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        }
    }

    @Override
    public void hitEmailRegisteredApi(String email) {
        // Kept in a field so handleEmailCheck can dismiss it once the check returns.
        progressBar = new FenlaNixProgressBarV2(getActivity(), false);
        progressBar.show();
        viewModel.checkDuplicateEmailApi(email).observe(this, this::handleEmailCheck);
    }

    public final void handleEmailCheck(BaseInfo baseInfo) {
        // Status 100 saves and submits. Status 102 shows the already-registered dialog, whose
        // "change" button only logs analytics and leaves the user on the form. Any other status
        // shows the server message. The progress bar is dismissed in every case.
        if (baseInfo.getStatus() == 100) {
            saveData();
            submitExperianReport();
        } else if (baseInfo.getStatus() == 102) {
            AlertDialogHelper.showTwoButtonDialog(getContext(), "Alert", getResources().getString(R.string.already_registered_email),
                    getResources().getString(R.string.change), "", new AlertDialogHelper.DialogResultCallback() {
                        @Override
                        public void dialogResultOk() {
                            Analytics.trackScreen("PC_EV_CHANGE");
                        }

                        @Override
                        public void dialogResultCancel() {
                        }
                    });
        } else {
            AlertDialogHelper.showMessageDialog(getContext(), "Alert", baseInfo.getMessage(), "Ok");
        }
        progressBar.dismiss();
    }

    @Override
    public void onServerfail(Class classType) {

    }

    public final void submitExperianReport() {
        try {
            if (getActivity() != null) {
                JSONObject requestObj = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                Analytics.logEvent("Profile_R","Main",nextButton.getText().toString());
                // The report request is started and completion code 6 is reported straight away,
                // so the next step does not depend on the report's outcome.
                viewModel.hitCustomMatchExperianReport(requestObj);
                ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(6, "Success", null);
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    @Override
    public String getScreenName() {
        return "CRProfile";
    }

    /**
     * Static accessor used by the anonymous Observer in validateAndCheckEmail to reach the email
     * widget.
     */
    public static EmailWidget4 getEmailWidget(FragMobileCR frag) {
        return frag.emailWidget;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingInjector;
    }

    @Override
    public void onRequestSuccess(BaseResponse result) {
        // Handles an email-verification response. An isverified of "2", compared
        // case-insensitively, shows the already-registered dialog. Any other or empty value saves
        // and submits.
        if (getActivity() != null && result instanceof EmailVerificationResponse) {
            EmailVerificationResponse result1 = (EmailVerificationResponse) result;
            if (!TextUtils.isEmpty(result1.getData().isverified) && result1.getData().isverified.equalsIgnoreCase("2")) {
                AlertDialogHelper.showTwoButtonDialog(getActivity(), "Alert", getActivity().getResources().getString(R.string.already_registered_email),
                        getActivity().getResources().getString(R.string.change), "", new AlertDialogHelper.DialogResultCallback() {
                            @Override
                            public void dialogResultOk() {
                                Analytics.trackScreen("PC_EV_CHANGE");
                            }

                            @Override
                            public void dialogResultCancel() {
                            }
                        });
            } else {
                saveData();
                submitExperianReport();
            }
        }
    }
}
