/*
 * Builds a six-digit pin code input inside a given parent and looks up its location as the user
 * types. Every edit passes through afterTextChanged, which caps the text at six characters and,
 * for a code that passes ValidationUtils, sends a lookup request. Its callback ignores replies for
 * codes no longer in the field, and either reports city, state, std code, district and state id to
 * the StateCityListener or reports empty strings and shows an error. The isPinCodeValid and
 * isChecking flags are shared by the watcher, the callbacks and validate(), so validate() passes
 * only after a successful lookup. Focus changes swap the example hint and report time spent
 * through trackWidgetEvent.
 */
package com.fenlanix.android.mobilenumberCr;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.model.BaseInfo;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InboxFacade;
import unnamed.ApiConstants;
import unnamed.Logger3;
import unnamed.ApiCallback;
import unnamed.ValidationUtils;
import unnamed.WidgetTrackingBase;

public class PinCodeWidget extends WidgetTrackingBase implements TextWatcher, View.OnFocusChangeListener {
    public String emptyMessage;
    public TextInputEditText editText;
    public ViewGroup container3;
    public TextInputLayout inputLayout;
    public String hintText;
    public TVRobotoMediam hintView;
    public View widgetView;
    public NestedScrollView scrollView;
    /**
     * Not read or written anywhere in the shown code.
     */
    public String lastText = "";
    public final Context context;
    public ProgressBar progressBar;
    /**
     * Set true only by a successful lookup or by setPinCode, and cleared by a failed lookup or a
     * text that is not six characters after trimming. validate() depends on it.
     */
    public boolean isPinCodeValid = false;
    public boolean isChecking = false;
    public StateCityListener listener = null;

    /**
     * Order matters: tags are parsed and the scroll view is captured before inflation; inflateView
     * must add the layout before bindViews can find its children in the parent; the listeners are
     * attached only after editText is bound.
     */
    public PinCodeWidget(ViewGroup parentViewGroup, String labal,
                         StateCityListener listener) {

        this.context = parentViewGroup.getContext();
        this.container3 = parentViewGroup;

        parseWidgetTags(parentViewGroup);
        hintText = labal;
        this.listener = listener;
        // The scroll view is found only when the parent sits directly inside a NestedScrollView;
        // otherwise it stays null unless setScrollView supplies one.
        if (parentViewGroup.getParent() instanceof NestedScrollView) {
            scrollView = (NestedScrollView) parentViewGroup.getParent();
        }
        inflateView(parentViewGroup);
        bindViews(parentViewGroup);
        setLabel(labal);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        emptyMessage = context.getResources().getString(R.string.pincode_empty);

        applyMediumFont(context, editText, inputLayout);
    }

    /**
     * focusView is not used; the error text is cleared and the error area turned off.
     */
    public void clearError(View focusView) {
        inputLayout.setError("");
        inputLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable editable) {

        editText.removeTextChangedListener(this);
        String str = editable.toString();
        // Any edit first cancels the "checking" state and hides the spinner. A lookup that is
        // still in flight is later dropped by the requested-text check in its callbacks.
        isChecking = false;
        progressBar.setVisibility(View.GONE);
        // Example: pasting "1100301" leaves "110030" in the field, with the cursor moved to the
        // end.
        if (!TextUtils.isEmpty(str) && str.length() > 6) {
            str = str.substring(0, 6);
            editText.setText(str);

            editText.setSelection(Objects.requireNonNull(editText.getText())
                    .toString().length());
        }

        // Length is checked after trimming, so "11003 " (six characters, five after trimming) goes
        // to the else branch and clears isPinCodeValid.
        if (str.trim().length() == 6) {
            if (ValidationUtils.isValidPincode(str)) {
                // The spinner is skipped when the code is already marked valid. For example,
                // setPinCode sets the flag before setText, so the lookup it triggers runs without
                // showing progress.
                if (!isPinCodeValid) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                isChecking = true;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Captured so each callback can compare the code it asked about with what the
                    // field holds when the reply arrives.
                    final String requested = str.trim();
                    jsonObject.put("str_pincode", requested);
                    InboxFacade.sendEvent(ZSBaseApplication.getInstance(), "PinCode", jsonObject, ApiConstants.PIN_CODE_URL, new ApiCallback() {

                        @Override
                        public void success(JSONObject response) {

                            Logger3.debug("CRPinCode", "Response: " + response);
                            // A reply for a code no longer in the field is ignored.
                            if (!requested.equals(editText.getText().toString().trim())) return;
                            try {
                                // Slots follow the reply fields city, state, std code, district
                                // and state id. The last slot stays null when state_id is absent,
                                // and optString gives "" for a missing district.
                                String[] strings = new String[5];
                                // A reply without an info object or status string throws
                                // JSONException and ends in the catch branch below.
                                String status = response.getJSONObject("info").getString("status");
                                // Only the status "100" counts as a match; every other status
                                // clears the result.
                                if (status.equals("100")) {

                                    JSONObject cityInfo = response.getJSONObject("data");
                                    strings[0] = cityInfo.getString("city");
                                    strings[1] = cityInfo.getString("state");
                                    strings[2] = cityInfo.getString("std_code");
                                    strings[3] = cityInfo.optString("district");
                                    if (cityInfo.has("state_id")) {
                                        strings[4] = cityInfo.getString("state_id");
                                    }
                                    isChecking = false;
                                    progressBar.setVisibility(View.GONE);
                                    clearError(null);
                                    isPinCodeValid = true;
                                    if (listener != null) {
                                        // Arguments are reordered to match the interface: state
                                        // (slot 1) comes before city (slot 0).
                                        listener.stateCityName(strings[1], strings[0], strings[2], strings[3], strings[4]);
                                    }

                                } else {
                                    // A non-matching status marks the code invalid and sends empty
                                    // strings so listeners can clear dependent fields.
                                    isChecking = false;
                                    isPinCodeValid = false;
                                    progressBar.setVisibility(View.GONE);
                                    clearError(null);
                                    showError(null, "Please enter valid Pin Code");
                                    if (listener != null) {
                                        listener.stateCityName("", "",
                                                "", "", "");
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed reply is handled like a failed lookup: the flags are
                                // reset and the listener receives empty values, but no error text
                                // is shown.
                                FirebaseCrashlytics.getInstance().recordException(e);
                                isChecking = false;
                                isPinCodeValid = false;
                                progressBar.setVisibility(View.GONE);
                                clearError(null);
                                if (listener != null) {
                                    listener.stateCityName("", "",
                                            "", "", "");
                                }
                                Logger3.logException(e);
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }

                        @Override
                        public void fail(BaseInfo errorObj) {
                            Logger3.error("PinCode", errorObj.getMessage());
                            if (!requested.equals(editText.getText().toString().trim())) return;
                            isChecking = false;
                            isPinCodeValid = false;
                            progressBar.setVisibility(View.GONE);
                            listener.stateCityName("", "",
                                    "", "", "");
                        }
                    });
                } catch (JSONException e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    listener.stateCityName("", "",
                            "", "", "");
                }
            } else {
                // A six-character code that fails ValidationUtils shows the error without sending
                // any request.
                showError(null, "Please enter valid Pin Code");
            }
        } else {
            // Any text that is not six characters after trimming clears validity, so validate()
            // fails until a new lookup succeeds.
            isPinCodeValid = false;
        }
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus the tracking start time is recorded and the field is scrolled into
        // view.
        if (hasFocus) {
            startTime = System.currentTimeMillis();
            scrollToNestedView(scrollView, inputLayout);
            // Hint changes are posted to run after the current focus callback returns, instead of
            // being applied while it is still in progress.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.setHint("eg: 110030");
                }
            });
        } else {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.setHint("");
                }
            });
            // toSeconds truncates, so 4500 ms spent in the field is reported as 4 seconds.
            long timeSpent = System.currentTimeMillis() - startTime;
            long timeSpentInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeSpent);
            // The field's position among the container's children is sent as a string, for example
            // "2" for the third child.
            String fieldOrder = indexOfChild(container3, widgetView) + "";

            trackWidgetEvent(getScreenId(), startTime, System.currentTimeMillis(), timeSpentInSeconds, fieldOrder);


        }
    }

    @Override
    public String getScreenId() {
        return "PINCODE_WIDGET_CR";
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void inflateView(ViewGroup parentViewGroup) {
        // Inflated with no root and then added to the parent, so the layout's views become
        // findable through the parent in bindViews.
        widgetView = View.inflate(context, R.layout.et_pincode_widget_new, null);
        parentViewGroup.addView(widgetView);
    }

    public String getPinCode() {
        return editText.getText().toString().trim();
    }

    public void bindViews(ViewGroup parentViewGroup) {
        hintView = parentViewGroup.findViewById(R.id.tvHint);
        inputLayout = parentViewGroup.findViewById(R.id.txtILPinCodeCr);
        editText = parentViewGroup.findViewById(R.id.editTextPinCodeCr);
        progressBar = parentViewGroup.findViewById(R.id.progressBar);
    }

    /**
     * Checks run in order: empty, then format, then the lookup result. Each failure shows its
     * message, takes focus and returns false. For example, "110030" with its lookup still pending
     * fails on the third check.
     */
    public boolean validate() {
        if (getPinCode().equals("")) {
            showError(null, emptyMessage);
            focusInput(true);
            return false;
        } else if (!ValidationUtils.isValidPincode(getPinCode())) {
            showError(null, context.getResources().getString(R.string.valid_pincode));
            focusInput(true);
            return false;
        } else if (!isPinCodeValid) {
            showError(null, context.getResources().getString(R.string.valid_pincode));
            focusInput(true);
            return false;
        } else {
            clearError(null);
            return true;
        }
    }

    public void setPinCode(String pinCode) {
        isPinCodeValid = true;
        editText.setText(pinCode);
    }

    public void setEmptyMessage(String str) {
        emptyMessage = str;
    }

    /**
     * Focus is requested before focusability is changed, so passing false takes focus and then
     * makes the field unfocusable for later requests.
     */
    public void focusInput(boolean enabled) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        editText.setFocusable(enabled);
    }

    /**
     * Hides the separate hint view and moves the text into the input layout's floating hint.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        hintView.setVisibility(View.GONE);
        inputLayout.setHint(hintText);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Set what errorMessage message to be shown on the validation time.
     */
    public void showError(View focusView, String el) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(el);
    }

    public void setLabel(String value) {
        inputLayout.setHint(value);
    }

    public interface StateCityListener {
        void stateCityName(String state, String city, String std_code, String district, String stateId);
    }

    /**
     * Delegates to the three-argument constructor, which builds the whole widget, and then calls
     * parseWidgetTags on the parent a second time.
     */
    public PinCodeWidget(ViewGroup parentViewGroup, String labelText, int required, StateCityListener listener) {
        this(parentViewGroup, labelText, listener);
        parseWidgetTags(parentViewGroup);
    }
}
