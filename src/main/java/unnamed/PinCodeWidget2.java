/*
 * Pin code field for a form that inflates its own layout into the given parent. When an edit
 * leaves exactly six characters that pass the pin code check, it posts them to the pin code URL
 * and hands city, state, STD code and district to the listener. pinValid records whether a lookup
 * has succeeded or data was prefilled, and isValid requires it on top of a nonempty, well-formed
 * value. Focus changes swap an example hint in and out and report the time spent in the field.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.model.BaseInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PinCodeWidget2 extends BaseWidget implements TextWatcher,View.OnFocusChangeListener {
    public boolean pinValid;
    /**
     * Set true when a lookup is posted and back to false in the success and fail callbacks.
     */
    public boolean requestInProgress = false;

    public PinCodeListener listener;
    public TVRobotoMediam hintView;
    public TextInputLayout inputLayout;
    public TextInputEditText editText;
    public ProgressBar progressBar;
    public LinearLayout outerLayout;
    public View widgetView;
    public String errorMessage;
    public NestedScrollView scrollView;
    public final Context context;
    public String screenName = "";

    /**
     * Receives state, city, STD code and district after each lookup, or four empty strings when
     * the lookup fails.
     */
    public interface PinCodeListener {
        void onPinCodeResult(String state, String city, String stdCode, String district);

    }

    public PinCodeWidget2(ViewGroup view, String hint, PinCodeListener listener) {
        this.pinValid = false;
        this.context = view.getContext();
        this.listener = null;
        this.parentView = view;
        setScreenameandcat(view);
        // A tag on the parent, when present, becomes the screen name and must be a String.
        if (view.getTag() != null)
            this.screenName = (String) view.getTag();
        this.listener = listener;


        // scrollView is only found when the parent sits directly in a NestedScrollView; otherwise
        // it stays null unless setSv supplies one.
        if (view.getParent() instanceof NestedScrollView)
            this.scrollView = (NestedScrollView) view.getParent();
        // addCustomView must come first: initialization looks up the child views inside
        // widgetView, and the hint and listener setup below need those views.
        addCustomView(view);
        initialization(view);
        hintView.setText(hint);
        inputLayout.setHint(hint);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        setTextViewTypeFace(context, editText, inputLayout);
    }

    public void setSv(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * pinValid is set before setText because setText runs afterTextChanged. A six-character valid
     * value then posts a lookup without showing the progress bar, while any other length resets
     * pinValid to false.
     */
    public void preFillingData(String data) {
        pinValid = true;
        editText.setText(data);
    }

    @Override
    public void addCustomView(ViewGroup widgetLin) {
        widgetView = View.inflate(context, R.layout.et_pincode_widget_new, null);
        widgetLin.addView(widgetView);
    }

    public void clearFocus() {
        if (editText.hasFocus()) {
            editText.clearFocus();
        }
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public String getValue() {
        return editText.getText().toString().trim();
    }

    @Override
    public String getWidgetName() {
        return "PINCODE_WIDGET";
    }

    @Override
    public void initialization(View view) {
        hintView = widgetView.findViewById(R.id.tvHint);
        inputLayout = (TextInputLayout) widgetView.findViewById(R.id.txtILPinCodeCr);
        editText = (TextInputEditText) widgetView.findViewById(R.id.editTextPinCodeCr);
        // outerLayout is looked up in the parent view, not in widgetView; its visibility decides
        // whether an empty value is an error.
        outerLayout = (LinearLayout) view.findViewById(R.id.llOuterLayout);
        progressBar = (ProgressBar) widgetView.findViewById(R.id.progressBar);
        editText.setOnEditorActionListener(editorActionListener);
    }

    @Override
    public boolean isValid() {
        clearFocus();
        // When the outer layout is hidden, an empty value skips this branch but still has to pass
        // the format check below.
        if (isViewVisible() && TextUtils.isEmpty(getValue())) {
            setViewError(null, errorMessage);
            setFocusable(true);
            return false;
        }
        if (!ValidationUtils.isValidPincode(getValue())) {
            setViewError(null, context.getResources().getString(R.string.valid_pincode));
            setFocusable(true);
            return false;
        }
        // A well-formed value still fails until pinValid is set, which happens only in
        // preFillingData and the lookup's success branch.
        if (!pinValid) {
            setViewError(null, context.getResources().getString(R.string.valid_pincode));
            setFocusable(true);
            return false;
        }
        unsetViewError(null);
        return true;
    }

    public boolean isViewVisible() {
        return outerLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setErrorMsg(String error_message) {
        this.errorMessage = error_message;
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Focus is requested and the cursor is moved to the end; a failure while placing it is
        // recorded to Crashlytics rather than thrown.
        editText.requestFocus();
        try {
            if (editText.getText() != null)
                editText.setSelection(editText.getText().length());
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        editText.setFocusable(focusable);
    }

    @Override
    public void setViewError(View view, String error) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(error);
        scrollViewToTop(scrollView, inputLayout);
    }

    @Override
    public void setViewHint(String hint) {
        editText.setHint(hint);
    }

    @Override
    public void unsetViewError(View view) {
        inputLayout.setError("");
        inputLayout.setErrorEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * On the keyboard's Next action the field is validated so errors show at once; returning false
     * leaves the event unconsumed, so the default Next handling still runs.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                isValid();
            }
            return false;
        }
    };

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is detached so the setText that trims the value does not re-enter this
        // method; it is attached again at the end.
        editText.removeTextChangedListener(this);
        String pinnumber = editable.toString();
        // Input longer than six characters is cut to its first six, e.g. a pasted "1100334"
        // becomes "110033", with the cursor put after the last digit.
        if(!TextUtils.isEmpty(pinnumber) && pinnumber.length() > 6) {
            pinnumber = pinnumber.substring(0, 6);
            editText.setText(pinnumber);
            editText.setSelection(editText.getText().toString().length());
        }

        if (pinnumber.trim().length() == 6) {
            if (ValidationUtils.isValidPincode(pinnumber)) {
                // The spinner only shows when no earlier lookup or prefill set pinValid, so a
                // prefilled value is rechecked quietly.
                if (!pinValid) progressBar.setVisibility(View.VISIBLE);
                requestInProgress = true;

                try {
                    String URL = ApiConstants.PIN_CODE_URL;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("str_pincode", pinnumber.trim());

                    InboxFacade.postRequest(ZSBaseApplication.getInstance(), "PinCode", jsonObject, URL, new ApiCallback() {
                        @Override
                        public void success(JSONObject obj) {
                            String[] res = new String[5];
                            Logger3.log("PinCode", "Response: " + obj);
                            try {
                                JSONObject jsonObject = obj.getJSONObject("info");
                                // Only status "100" in info counts as a found pin code. Any other
                                // status takes the else branch, and a missing key throws into the
                                // catch; both clear pinValid and send empty strings.
                                if (jsonObject.getString("status").equals("100")) {
                                    JSONObject json = obj.getJSONObject("data");
                                    // city, state and std_code are required and throw
                                    // JSONException when missing, whereas optString gives an empty
                                    // district.
                                    res[0] = json.getString("city");
                                    res[1] = json.getString("state");
                                    res[2] = json.getString("std_code");
                                    res[3] = json.optString("district");
                                    if (json.has("state_id"))
                                        res[4] = json.getString("state_id");

                                    requestInProgress = false;
                                    progressBar.setVisibility(View.GONE);
                                    unsetViewError(null);
                                    pinValid = true;

                                    if (null != listener) {
                                        // Arguments follow the listener's order (state, city, STD
                                        // code, district), not the order of res.
                                        listener.onPinCodeResult(res[1], res[0], res[2], res[3]);
                                    }
                                } else {
                                    requestInProgress = false;
                                    pinValid = false;

                                    progressBar.setVisibility(View.GONE);
                                    unsetViewError(null);
                                    setViewError(null, "Please enter valid Pin Code");

                                    if (null != listener) {
                                        listener.onPinCodeResult("", "", "", "");
                                    }
                                }
                            } catch (JSONException e) {
                                requestInProgress = false;
                                pinValid = false;

                                progressBar.setVisibility(View.GONE);
                                unsetViewError(null);
                                setViewError(null, "Please enter valid Pin Code");

                                if (null != listener) {
                                    listener.onPinCodeResult("", "", "", "");
                                }
                                Logger3.logException(e);
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }

                        @Override
                        public void fail(BaseInfo obj) {
                            // On failure the pin is marked invalid, and the listener receives
                            // empty strings.
                            requestInProgress = false;
                            // Unlike the JSON error paths, this one leaves any error text on the
                            // input as it is.
                            pinValid = false;
                            progressBar.setVisibility(View.GONE);
                            if (null != listener) {
                                listener.onPinCodeResult("", "", "", "");
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger3.logException(e);
                }
            } else {
                // A six-character value failing the format check gets the error without a request
                // and leaves pinValid as it was.
                setViewError(null, "Please enter valid Pin Code");
            }
        } else {
            // Any other length, e.g. five digits while typing or after a deletion, discards an
            // earlier successful lookup.
            pinValid = false;
        }
        editText.addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // starttime marks when the field gained focus, so the time spent can be measured when
            // it loses focus.
            starttime = System.currentTimeMillis();
            scrollViewToTop(scrollView,hintView);
            // The example hint is posted to the view's queue and shown only while the field has
            // focus; losing focus clears it.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.setHint("eg: 110033");
                }
            });
        }else {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.setHint("");
                }
            });
            long totaltime = System.currentTimeMillis() - starttime;
            // toSeconds truncates, so 2500 ms of focus is reported as 2 seconds, together with the
            // widget name, the start and end times and the result of getviewpos as a string.
            long timeSpentInSeconds = TimeUnit.MILLISECONDS.toSeconds(totaltime);
            sendSpendTime(getWidgetName(),starttime,System.currentTimeMillis(),timeSpentInSeconds, "" + getviewpos(parentView, widgetView));
        }
    }
}
