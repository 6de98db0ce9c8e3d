package com.fenlanix.android.NewCR.Fragments;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.creditReport.BaseFragmentCR;
import com.fenlanix.android.model.BaseResponse;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.UserSessionManager;

/**
 * First step of the credit report form: name as on PAN, PAN, date of birth, e-mail and residence
 * pincode. The values join the host's request data (so the income step sends them again) and are
 * posted to the URL given in the arguments; a success moves the host to the income step
 * (onFormComplete position 0).
 */
public class FragNewCrFormBasic extends BaseFragmentCR {
    public static final String PAN_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]";
    public static final String PIN_PATTERN = "[1-9][0-9]{5}";

    public TextInputEditText etName, etPan, etDob, etEmail, etPincode;
    public TextInputLayout tilName, tilPan, tilDob, tilEmail, tilPincode;
    public Button btNext;
    public String url = ApiConstants.BASIC_FORM_URL;

    @Override
    public String getScreenName() {
        return "FragNewCrFormBasic";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
        LinearLayout mainLayout = new LinearLayout(inflater.getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mainLayout.setPadding(pad, pad, pad, pad);
        scrollView.addView(mainLayout);

        tilName = addField(mainLayout, "Full name (as per your PAN card)", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        tilPan = addField(mainLayout, "PAN", InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        tilDob = addField(mainLayout, "Date of birth (DD/MM/YYYY)", InputType.TYPE_CLASS_DATETIME);
        tilEmail = addField(mainLayout, "Email address", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        tilPincode = addField(mainLayout, "Residence pincode", InputType.TYPE_CLASS_NUMBER);
        etName = (TextInputEditText) tilName.getEditText();
        etPan = (TextInputEditText) tilPan.getEditText();
        etDob = (TextInputEditText) tilDob.getEditText();
        etEmail = (TextInputEditText) tilEmail.getEditText();
        etPincode = (TextInputEditText) tilPincode.getEditText();

        btNext = new Button(inflater.getContext());
        btNext.setText("Next");
        btNext.setOnClickListener(this);
        mainLayout.addView(btNext);

        if (getArguments() != null && getArguments().containsKey(BaseApiActivity.URL)) {
            url = String.valueOf(getArguments().getCharSequence(BaseApiActivity.URL));
        }
        return scrollView;
    }

    private TextInputLayout addField(LinearLayout parent, String hint, int inputType) {
        TextInputLayout layout = new TextInputLayout(parent.getContext());
        TextInputEditText editText = new TextInputEditText(layout.getContext());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
        if ((inputType & InputType.TYPE_MASK_CLASS) != 0)
            editText.setInputType(inputType);
        editText.setHint(hint);
        layout.addView(editText);
        parent.addView(layout);
        return layout;
    }

    private static String text(TextInputEditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Every field is checked, so each wrong one shows its error at once.
     */
    @Override
    public boolean isValid() {
        boolean valid = check(tilName, text(etName).split("\\s+").length >= 2 && text(etName).length() >= 3,
                "Enter your first and last name");
        valid &= check(tilPan, text(etPan).toUpperCase(Locale.US).matches(PAN_PATTERN), "Enter a valid PAN");
        valid &= check(tilDob, isAdult(text(etDob), Calendar.getInstance()), "Enter a valid date of birth (18 years or older)");
        valid &= check(tilEmail, Patterns.EMAIL_ADDRESS.matcher(text(etEmail)).matches(), "Enter a valid email address");
        valid &= check(tilPincode, text(etPincode).matches(PIN_PATTERN), "Enter a valid 6 digit pincode");
        return valid;
    }

    private static boolean check(TextInputLayout layout, boolean ok, String error) {
        layout.setError(ok ? null : error);
        return ok;
    }

    /**
     * True for a real date in DD/MM/YYYY at least 18 years before today.
     */
    public static boolean isAdult(String dob, Calendar today) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(dob, position);
        if (position.getIndex() != dob.length())
            return false;
        Calendar limit = (Calendar) today.clone();
        limit.add(Calendar.YEAR, -18);
        return date != null && !date.after(limit.getTime());
    }

    /**
     * The name is split at the first space: the first word is the first name, the rest the last name.
     */
    public HashMap<String, String> collectData() {
        HashMap<String, String> data = new HashMap<>();
        String name = text(etName).replaceAll("\\s+", " ");
        int space = name.indexOf(' ');
        data.put(ApiConstants.KEY_FIRST_NAME, name.substring(0, space));
        data.put(ApiConstants.KEY_LAST_NAME, name.substring(space + 1));
        data.put(ApiConstants.KEY_PAN, text(etPan).toUpperCase(Locale.US));
        String[] dob = text(etDob).split("/");
        data.put(ApiConstants.KEY_DOB, text(etDob));
        data.put(ApiConstants.KEY_DOB_DAY, dob[0]);
        data.put(ApiConstants.KEY_DOB_MONTH, dob[1]);
        data.put(ApiConstants.KEY_DOB_YEAR, dob[2]);
        data.put(ApiConstants.KEY_EMAIL, text(etEmail));
        data.put(ApiConstants.KEY_RES_PIN, text(etPincode));
        return data;
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null || !isValid())
            return;
        HashMap<String, String> data = collectData();
        JSONObject params;
        if (getActivity() instanceof BaseApiActivity) {
            BaseApiActivity activity = (BaseApiActivity) getActivity();
            if (activity.apiRequestData == null)
                activity.apiRequestData = new HashMap<>();
            activity.apiRequestData.putAll(data);
            params = activity.getApiRequestDataJson();
        } else {
            params = new JSONObject(data);
        }
        try {
            params.put(ApiConstants.USER_GID_KEY, UserSessionManager.getInstance(getContext()).getUserGid());
        } catch (JSONException e) {
            Logger3.logException(e);
        }
        if (NetworkUtils2.isNetworkAvailable(getContext()))
            hitApiRequest(getScreenName(), params, url, BaseResponse.class, true);
        else
            AppUtils.showNoNetworkMessage(getContext());
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        if (getActivity() instanceof BaseFragment.FormCompleteListener)
            ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(0, "Success", response);
    }

    @Override
    public void onRequestError(BaseResponse response) {
        showDialog(response.getInfo() != null ? response.getInfo().getMessage() : null, false, false, true);
    }
}
