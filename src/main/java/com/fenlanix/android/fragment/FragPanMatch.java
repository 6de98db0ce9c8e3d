/*
 * Checks that the PAN a user types matches the PAN passed in the fragment arguments before the
 * flow may continue. The open button runs isValid. It rejects empty or malformed input. On a
 * mismatch it scores how many of the ten characters differ: up to 20 percent opens a dialog that
 * confirms the user by e-mail and date of birth, and more opens a not-found dialog. A matching
 * PAN, or a confirmed e-mail and date of birth, is reported to listener as a match, while the
 * report link sends both PANs to the server and its success dialog reports a non-match to the host
 * activity.
 */
package com.fenlanix.android.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.views.CustomButtonViewRMedium;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.DateOfBirthWidget;
import unnamed.EmailWidget;
import unnamed.Logger3;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;
import unnamed.ValidationData;
import unnamed.ValidationUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reads the "pan" argument and the product type argument, and for PF also the "email" and "dob"
 * arguments.
 */
public class FragPanMatch extends BaseFragment {

    /**
     * Receives the match result from the open button and from the DOB dialog; it is not assigned
     * in this class, so the creator must set it or those results go nowhere.
     */
    public PanMatchListener listener;
    public TextInputEditText panInput;
    public TextInputLayout panLayout;
    public TextWatcher panTextWatcher;
    public RelativeLayout openLayout;
    public TextView reportIssueView;
    /**
     * PAN on record, taken from the "pan" argument; isValid compares it ignoring case and
     * computeMismatchPercent compares it position by position.
     */
    public String serverPan;
    public AlertDialog notFoundDialog;
    /**
     * When true, a mismatch in isValid opens one of the two dialogs; when false, it shows an
     * inline error on the PAN field instead.
     */
    public boolean partialCheckEnabled = true;

    public TVRobotoMediam infoOneView, infoTwoView;
    public AlertDialog dobDialog;
    /**
     * Set in onCreateView for the PF product type; it switches the DOB dialog text and where that
     * dialog looks up the registered e-mail and date of birth.
     */
    public boolean isPf = false;
    public final String dateFormat = "dd-MMM-yyyy";
    /**
     * Passed unchanged to every onPanMatchResult call; nothing in this class changes it from 0.
     */
    public int resultCode = 0;

    @Override
    public String getScreenName() {
        return "PANMatch";
    }

    @Override
    public void initialization(View view) {
        infoOneView = (TVRobotoMediam) view.findViewById(com.fenlanix.android.R.id.infoone);
        infoTwoView = (TVRobotoMediam) view.findViewById(com.fenlanix.android.R.id.infotwo);
        if (getArguments() != null && getArguments().containsKey(ApiConstants.PRODUCT_TYPE) && getArguments().getString(ApiConstants.PRODUCT_TYPE).equalsIgnoreCase("PF")) {
            infoTwoView.setVisibility(View.GONE);
            infoOneView.setText(getString(com.fenlanix.android.R.string.pf_pan_match_info));
        }
        panLayout = (TextInputLayout) view.findViewById(com.fenlanix.android.R.id.txtILPanNumber);
        panInput = (TextInputEditText) view.findViewById(com.fenlanix.android.R.id.etPanNumber);
        // Upper-cases typed letters and caps input at ten characters, the length that
        // computeMismatchPercent compares.
        panInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        // Blocks copy and paste on the PAN field.
        panInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        panLayout.setHint("PAN number here");
        openLayout = (RelativeLayout) view.findViewById(com.fenlanix.android.R.id.tvOpen);
        reportIssueView = (TextView) view.findViewById(com.fenlanix.android.R.id.tvReportIssue);
        AppUtils.underline(reportIssueView);


        // Read without a null check, so the fragment needs an arguments Bundle by this point.
        serverPan = getArguments().getString("pan");

        panTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error and hides the report link, so the link stays visible
                // only until the user changes the PAN after a failed check.
                panLayout.setError("");
                panLayout.setErrorEnabled(false);
                reportIssueView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s)) {
                    // Second guard beside the LengthFilter: longer text is cut to its first ten
                    // characters and upper-cased.
                    if (s.length() > 10) {
                        // The watcher is detached while setText runs so the replacement does not
                        // re-enter afterTextChanged, and the cursor is moved to the end before
                        // reattaching.
                        panInput.removeTextChangedListener(panTextWatcher);
                        panInput.setText(s.toString().substring(0, 10).toUpperCase());
                        panInput.setSelection(panInput.getText().length());
                        panInput.addTextChangedListener(panTextWatcher);
                    }
                }
            }
        };
        panInput.addTextChangedListener(panTextWatcher);


    }

    @Override
    public boolean isValid() {
        // Checks run in order: empty, then format via ValidationUtils, then equality with
        // serverPan ignoring case. The first failure sets its own error and returns false.
        if (panInput.getText().toString().trim().equals("")) {
            panLayout.setErrorEnabled(true);
            panLayout.setError("Please enter PAN");
            return false;
        } else if (!ValidationUtils.isValidPan(panInput.getText().toString().trim())) {
            panLayout.setErrorEnabled(true);
            panLayout.setError("Incorrect PAN number entered");
            return false;
        } else if (!panInput.getText().toString().trim().equalsIgnoreCase(serverPan)) {
            if (partialCheckEnabled) {
                // Example: if 8 of 10 positions are equal, the score is 20 percent and the DOB
                // dialog opens; if 7 are equal, the score is 30 percent and the not-found dialog
                // opens. A missing or short serverPan always scores 100.
                if (computeMismatchPercent() <= 20) {
                    Analytics.trackEvent("PAN_PARTIAL_MISMATCH");
                    showDobPopup();
                    reportIssueView.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    Analytics.trackEvent("PAN_COMPLETE_MISMATCH");
                    showNotFoundPopup();
                    reportIssueView.setVisibility(View.VISIBLE);
                    return false;
                }
            }
            // Reached only on a mismatch while partialCheckEnabled is false.
            panLayout.setErrorEnabled(true);
            panLayout.setError("Please enter the PAN number you gave us at the time of application");
            reportIssueView.setVisibility(View.VISIBLE);
            return false;
        }


        // Passing input clears any error left from an earlier attempt.
        panLayout.setError("");
        panLayout.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The open button reports a match only when isValid passes; a failing check has already
        // shown its error or dialog.
        if (id == openLayout.getId()) {
            if (isValid()) {
                if (listener != null)
                    listener.onPanMatchResult(true, resultCode);
            }
            return;
        } else if (id == reportIssueView.getId()) {
            partialCheckEnabled = false;
            // Reports the entered and the registered PAN to the server.
            if (ValidationUtils.isValidPan(panInput.getText().toString().trim())) {
                String screenName = getScreenName();
                // Payload holds the user id, the typed PAN, the PAN on record and the product
                // type. If a JSONException is thrown, it is logged and the request still goes out
                // with the fields put so far.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ApiConstants.USER_ID, UserSessionManager.getInstance(getContext()).getUserGid());
                    jsonObject.put(ApiConstants.ENTERED_PAN, panInput.getText().toString().trim());
                    jsonObject.put(ApiConstants.SERVER_PAN, serverPan);
                    jsonObject.put(ApiConstants.PRODUCT_TYPE, getArguments().get(ApiConstants.PRODUCT_TYPE));
                } catch (JSONException e) {
                    Logger3.log(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                String endPoint = ApiConstants.PAN_MISMATCH_URL;
                // Without a network, the no-network alert is shown and nothing is sent.
                if (NetworkUtils2.isNetworkAvailable(getContext())) {
                    hitApiRequestEncrypt(screenName, jsonObject, endPoint, BaseResponse.class, true);
                } else AppUtils.showNoNetworkAlert(getContext());
            }
            partialCheckEnabled = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.fenlanix.android.R.layout.pan_match_layout, container, false);
        // isPf is decided here from the product type argument, ignoring case, before
        // initialization runs.
        if (getArguments() != null && getArguments().containsKey(ApiConstants.PRODUCT_TYPE) && getArguments().getString(ApiConstants.PRODUCT_TYPE).equalsIgnoreCase("PF")) {
            isPf = true;
        }
        initialization(view);

        // Both views route to onClick, which tells them apart by view id.
        openLayout.setOnClickListener(this);
        reportIssueView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Confirms that the issue was received; pressing OK reports a non-match with resultCode.
        AlertDialogHelper.showOkDialog(getContext(), "Thank you", "We have received your query and our customer representative would be contacting you shortly.", "Ok", new AlertDialogHelper.OkCallback() {
            @Override
            public void dialogResultOk() {
                // Casts the host activity rather than using listener, so the activity must
                // implement PanMatchListener.
                if (getActivity() != null)
                    ((PanMatchListener) getActivity()).onPanMatchResult(false, resultCode);
            }
        });

    }

    /**
     * isMatched is true after a PAN match or an e-mail and date of birth confirmation, and false
     * after a reported issue.
     */
    public interface PanMatchListener {
        void onPanMatchResult(boolean isMatched, int resultCode);
    }

    // Asks for e-mail and date of birth to confirm the user when the PAN differs only slightly.
    public final void showDobPopup() {
        // Each call builds a new dialog and stores it in dobDialog so the button handlers can
        // dismiss it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(com.fenlanix.android.R.layout.pan_match_dob_poppup, null);
        builder.setView(dialogView);
        CustomButtonViewRMedium btncontinue = (CustomButtonViewRMedium) dialogView.findViewById(com.fenlanix.android.R.id.continuebtn);
        TVRobotoMediam goback = (TVRobotoMediam) dialogView.findViewById(com.fenlanix.android.R.id.goback);
        TVRobotoMediam nomatchfound = (TVRobotoMediam) dialogView.findViewById(com.fenlanix.android.R.id.nomatchfound);
        TVRobotoMediam desc = (TVRobotoMediam) dialogView.findViewById(com.fenlanix.android.R.id.desc);
        if (isPf) {
            desc.setText(getString(com.fenlanix.android.R.string.pan_match_dob_check_desc_pf));
        }

        LinearLayout linMain = (LinearLayout) dialogView.findViewById(com.fenlanix.android.R.id.mainlay);
        final EmailWidget emailWidget = new EmailWidget(linMain, getString(com.fenlanix.android.R.string.emial_address), com.fenlanix.android.R.drawable.ic_icon_shortform_email);
        final DateOfBirthWidget dobWidget = new DateOfBirthWidget(linMain, getString(com.fenlanix.android.R.string.date_of_birth), com.fenlanix.android.R.drawable.ic_icon_shortform_dob);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("C_BUTTON_PPANMISMATCH_GOBACK");
                if (dobDialog != null) {
                    dobDialog.dismiss();
                }
            }
        });
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("C_BUTTON_PPANMISMATCH_CONTINUE");
                // Hides the no-match message from a previous attempt before validating again.
                nomatchfound.setVisibility(View.GONE);
                ValidationData data = new ValidationData();
                data.widget = emailWidget;
                data.value = emailWidget.getValue();
                // The e-mail widget's isValid runs on the io scheduler, and its result is handled
                // on the main thread, where views may be changed.
                Observable.just(data)
                        .map(new Function<ValidationData, ValidationData>() {
                            @Override
                            public ValidationData apply(ValidationData t) throws Exception {
                                return t.widget.isValid(t);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ValidationData>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ValidationData t) {
                                if (t.valid) {
                                    // The comparison runs only when checkEmailSuggestion returns
                                    // false and the date is valid; otherwise this branch does
                                    // nothing more.
                                    if (!emailWidget.checkEmailSuggestion(emailWidget.getValue()) && dobWidget.isDateValid()) {
                                        String emailString = emailWidget.getValue();
                                        String dobDate = dobWidget.getDate();
                                        // PF compares with the "email" and "dob" arguments, and
                                        // other products compare with the session's stored e-mail
                                        // and date of birth. Both compare as strings ignoring
                                        // case, so the widget date and the stored date must share
                                        // one text format.
                                        if (isPf) {
                                            String regEmail = getArguments().getString("email");
                                            String regDob = getArguments().getString("dob");
                                            if (emailString.equalsIgnoreCase(regEmail) && dobDate.equalsIgnoreCase(regDob)) {
                                                if (dobDialog != null) {
                                                    dobDialog.dismiss();
                                                }
                                                if (listener != null) {
                                                    // A confirmed e-mail and date of birth counts as a
                                                    // PAN match.
                                                    listener.onPanMatchResult(true, resultCode);
                                                }
                                            } else {
                                                nomatchfound.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            if (emailString.equalsIgnoreCase(UserSessionManager.getInstance(getActivity()).getUserEmail()) && dobDate.equalsIgnoreCase(UserSessionManager.getInstance(getActivity()).getDob())) {

                                                if (dobDialog != null) {
                                                    dobDialog.dismiss();
                                                }
                                                if (listener != null) {
                                                    listener.onPanMatchResult(true, resultCode);
                                                }
                                            } else {
                                                nomatchfound.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }
                                } else {
                                    // For an invalid e-mail, the widget shows the error text that
                                    // its own validation returned.
                                    t.widget.setViewError(null, t.errorMessage);
                                    t.widget.setFocusable(true);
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
        });
        dobDialog = builder.create();
        // A transparent window background lets the inflated layout draw its own edges.
        dobDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dobDialog.show();
    }

    public final void showNotFoundPopup() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(com.fenlanix.android.R.layout.pan_match_notfound_poppup, null);
        builder.setView(dialogView);
        TVRobotoMediam goback = (TVRobotoMediam) dialogView.findViewById(com.fenlanix.android.R.id.goback);
        TVRobotoMediam desc = (TVRobotoMediam) dialogView.findViewById(com.fenlanix.android.R.id.desc);
        // PF gets its own not-found text.
        if (getArguments() != null && getArguments().containsKey(ApiConstants.PRODUCT_TYPE) && getArguments().getString(ApiConstants.PRODUCT_TYPE).equalsIgnoreCase("PF")) {
            desc.setText(getString(com.fenlanix.android.R.string.pan_not_found_PF));
        }
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("C_BUTTON_CPANMISMATCH_OKGOTIT");
                if (notFoundDialog != null) {
                    notFoundDialog.dismiss();
                }
            }
        });
        notFoundDialog = builder.create();
        notFoundDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        notFoundDialog.show();
    }

    // Share of the ten PAN characters that differ from the PAN on record, in percent.
    public final int computeMismatchPercent() {
        int matchCount = 0, mismatchCount = 0, percentage = 0;
        // Scoring needs at least ten characters on record; an empty or shorter value goes to the
        // else branch and scores 100, which sends isValid to the not-found dialog.
        if (!TextUtils.isEmpty(serverPan) && serverPan.length() >= 10) {
            // Both sides are upper-cased, so letter case never counts as a difference. Only the
            // first ten positions are compared by index, so one inserted or dropped character
            // shifts every later position into a mismatch.
            char[] serverChar = serverPan.toUpperCase().toCharArray();
            char[] inputChar = panInput.getText().toString().toUpperCase().toCharArray();
            for (int i = 0; i < 10; i++) {
                if (serverChar[i] == inputChar[i]) {
                    matchCount++;
                }
            }
            mismatchCount = 10 - matchCount;

            // Example: 2 mismatches give 2 / 10 * 100 = 20, which isValid still treats as a
            // partial mismatch.
            percentage = (int) ((((double) mismatchCount / 10) * 100));
        } else {
            percentage = 100;
            // Logs the unusable value together with the user id as an analytics event.
            Bundle bundle = new Bundle();
            bundle.putString("serverPan", serverPan);
            bundle.putString("UserID", UserSessionManager.getInstance(getContext()).getUserGid());
            Analytics.trackEventWithParams("PanMissMatch", bundle);
        }

        return percentage;
    }


}
