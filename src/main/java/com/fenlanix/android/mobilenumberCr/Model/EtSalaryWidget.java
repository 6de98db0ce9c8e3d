/*
 * Builds a salary entry field inside a given parent layout, shows the amount in words below it as
 * the user types, and checks the value against a minimum and a maximum. Construction inflates the
 * layout into the parent, finds the child views, then attaches this object as both focus listener
 * and text watcher. Each edit passes through afterTextChanged, which rewrites the text with
 * grouping commas, while getValue strips them again so the validators can parse a plain number.
 * Focus changes swap a sample hint in and out and report how many seconds the field held focus.
 * The validators differ in whether they check visibility, check the upper bound, and move focus.
 */
package com.fenlanix.android.mobilenumberCr.Model;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoMediam;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.BaseWidget;
import unnamed.Logger3;
import unnamed.NumberToWords;
import androidx.core.content.ContextCompat;
import unnamed.ViewAnimationUtil;

public class EtSalaryWidget extends BaseWidget implements View.OnFocusChangeListener, TextWatcher {
    /**
     * errorMsg is shown for an empty value, while errorMsg2 and errorMsg3 are prefixes joined to
     * the formatted minimum and maximum.
     */
    private String errorMsg, errorMsg2, errorMsg3;
    private TextInputEditText etsalary;
    private TextInputLayout txtILsalarys;
    private LinearLayout llSalary;
    private View root;
    private String screename = "";
    private TVRobotoMediam tvSalaryInWord;
    /**
     * Bounds used by the validators; a value equal to either bound passes, since only strictly
     * smaller or larger values fail. Callers can change them through setminSalary and
     * setmaxSalary.
     */
    private int minSalary = 12000;
    private int maxSalary = 5000000;
    /**
     * True while the words line is hidden; afterTextChanged makes the line visible once and clears
     * this, then sets it back when the field becomes empty, so visibility is only touched on those
     * transitions.
     */
    private boolean hasLayoutApplied = true;
    /**
     * Set at the end of each constructor; afterTextChanged uses it to put grouping commas into the
     * digits.
     */
    private final DecimalFormat amtformat;
    Context context;
    String hint;
    /**
     * Scroll container passed to scrollViewToTop; it is the parent's parent when that is a
     * NestedScrollView, otherwise it stays null until setSv is called.
     */
    NestedScrollView sv;

    /**
     * Order matters: addCustomView must inflate root before initialization looks up the child
     * views in it, and setListener needs those views to exist. A non-null parent tag must be a
     * String, or the cast throws ClassCastException.
     */
    public EtSalaryWidget(@NonNull ViewGroup parent, String hint) {
        this.context = parent.getContext();
        this.parentView = parent;
        this.hint = hint;
        setScreenameandcat(parent);
        if (parent.getTag() != null)
            screename = (String) parent.getTag();
        addCustomView(parent);
        initialization(parent);
        setErrorMsg(context.getString(R.string.empty_salary));
        if (parent.getParent() instanceof NestedScrollView)
            sv = (NestedScrollView) parent.getParent();
        setListener();
        setTextViewTypeFace(context, etsalary, txtILsalarys);
        amtformat = new DecimalFormat("##,##,###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }

    public EtSalaryWidget(@NonNull ViewGroup parent, String hint, boolean hintColor) {
        this.context = parent.getContext();
        this.parentView = parent;
        setScreenameandcat(parent);
        this.hint = hint;
        if (parent.getTag() != null)
            screename = (String) parent.getTag();
        addCustomView(parent);
        initialization(parent);
        setErrorMsg(context.getString(R.string.empty_salary));
        if (parent.getParent() instanceof NestedScrollView)
            sv = (NestedScrollView) parent.getParent();
        setListener();
        setTextViewTypeFace(context, etsalary, txtILsalarys);
        amtformat = new DecimalFormat("##,##,###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }

    public EtSalaryWidget(@NonNull ViewGroup parent, String hint, @ColorRes int color) {
        this(parent, hint);
        etsalary.setHintTextColor(context.getResources().getColor(color));
    }

    public void setHintCR(String hint) {
        this.hint = hint;
        txtILsalarys.setHint(hint);
    }

    @Override
    public void addCustomView(ViewGroup parent) {
        root = View.inflate(parent.getContext(), R.layout.salary_inword_widget_new, null);
        parent.addView(root);
    }

    public void setViewVisibility(boolean vis) {
        if (vis) {
            ViewAnimationUtil.expand(llSalary);
        } else {
            ViewAnimationUtil.collapse(llSalary);
        }
    }

    public boolean isViewVisible() {
        // Zero is View.VISIBLE, so a row that is GONE or INVISIBLE counts as hidden and the
        // visibility-checking validators skip it.
        return (llSalary.getVisibility() == 0);
    }

    @Override
    public String getScreenName() {
        return screename;
    }

    public void setDrawableLeft(@DrawableRes int id) {
        etsalary.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, id), null, null, null);
        etsalary.setCompoundDrawablePadding(20);
    }

    public void setSv(NestedScrollView sv) {
        this.sv = sv;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus records the start time and scrolls the field into view; losing it reports
        // the time elapsed since the latest focus gain.
        if (hasFocus) {
            starttime = System.currentTimeMillis();
            scrollViewToTop(sv, txtILsalarys);
            // The hint change is posted, so it runs after the current focus event has finished
            // rather than inside the listener call.
            etsalary.post(new Runnable() {
                @Override
                public void run() {
                    etsalary.setHint("eg: 50000");
                }
            });
        } else {
            etsalary.post(new Runnable() {
                @Override
                public void run() {
                    etsalary.setHint("");
                }
            });

            long endtime = System.currentTimeMillis() - starttime;
            // toSeconds truncates, so a focus period of 4,900 ms is reported as 4 seconds and
            // anything under one second as 0.
            long spend_time_seconds = TimeUnit.MILLISECONDS.toSeconds(endtime);
            sendSpendTime(getWidgetName(), starttime, System.currentTimeMillis(), spend_time_seconds, "" + getviewpos(parentView, root));
        }
    }


    @Override
    public void setFocusable(boolean catchFocus) {
        // Focus is requested before focusability is changed, so passing false still moves focus
        // here once; the cursor goes to the end of the existing text.
        etsalary.requestFocus();
        try {
            etsalary.setSelection(etsalary.getText().length());
        } catch (Throwable e) {
            Logger3.logException(e);
        }

        etsalary.setFocusable(catchFocus);
    }


    @Override
    public void unsetViewError(View scrollView) {
        txtILsalarys.setError("");
        txtILsalarys.setErrorEnabled(false);
    }

    @Override
    public void setViewError(View scrollView, String error) {
        txtILsalarys.setError(error);
        txtILsalarys.setErrorEnabled(true);
        scrollViewToTop(sv, txtILsalarys);
    }

    @Override
    public void setViewHint(String hint) {
        txtILsalarys.setHint(hint);
    }

    @Override
    public void setErrorMsg(String error_msg) {
        errorMsg = error_msg;
    }

    public void setErrorMsg2(String errorMsg2) {
        this.errorMsg2 = errorMsg2;
    }


    public void setErrorMsg3(String errorMsg3) {
        this.errorMsg3 = errorMsg3;
    }

    @Override
    public void initialization(View v) {

        // txtILsalarys is found through root, so each widget uses its own input layout.
        txtILsalarys = root.findViewById(R.id.txtILsalarys);
        tvSalaryInWord = root.findViewById(R.id.tvSalaryInWord);
        etsalary = root.findViewById(R.id.etsalary);
        llSalary = root.findViewById(R.id.llSalary);
        // Tapping anywhere on the row focuses the field, puts the cursor at the end and forces the
        // soft keyboard open; any failure is logged and recorded in Crashlytics instead of being
        // thrown.
        llSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    etsalary.requestFocus();
                    etsalary.setSelection(etsalary.getText().length());
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(llSalary.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                } catch (Throwable e) {

                    Logger3.log("exception", "" + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        });

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher is detached while this method calls setText, because each setText would fire
        // afterTextChanged again and loop; it is reattached at the end.
        etsalary.removeTextChangedListener(this);


        // Commas are stripped and the digits cut to nine, which keeps the largest possible value,
        // 999,999,999, inside int range.
        String str = s.toString().replaceAll(",", "");
        if (!TextUtils.isEmpty(str) && str.length() > 9)
            str = str.substring(0, 9);
        if (!str.trim().isEmpty()) {
            int val = AppUtils.parseIntSafe(str);
            if (hasLayoutApplied) {
                tvSalaryInWord.setVisibility(View.VISIBLE);
                hasLayoutApplied = false;
            }

            // Example: typing 1234567 gives val 1234567; Java's DecimalFormat uses only the last
            // grouping size in its pattern, so the field is rewritten as 1,234,567 and the cursor
            // moved to its end.
            if (val > 0) {
                String Srting = NumberToWords.toWords(val) + " Rupees";
                tvSalaryInWord.setText(Srting);
                etsalary.setText(amtformat.format(val));
                etsalary.setSelection(etsalary.getText().length());
            } else {
                tvSalaryInWord.setText("Zero Rupees");
                etsalary.setText("");
            }

        } else {
            // Empty input hides and clears the words line and resets hasLayoutApplied so the next
            // digit shows it again.
            tvSalaryInWord.setVisibility(View.GONE);
            tvSalaryInWord.setText("");
            hasLayoutApplied = true;
            etsalary.setText("");
        }


        etsalary.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        etsalary.setOnEditorActionListener(listener);
    }

    /**
     * A collapsed row passes without checks. A visible value is checked against both bounds, and a
     * failure shows the message and puts focus back in the field.
     */
    @Override
    public boolean isValid() {

        clearFocus();
        if (isViewVisible()) {
            if (getValue().equals("")) {
                setViewError(null, errorMsg);
                setFocusable(true);
                return false;
            } else {
                try {
                    // Example with the default bounds: text 11,500 becomes 11500 through getValue,
                    // is below 12000, and shows errorMsg2 followed by the formatted minimum.
                    if (Double.parseDouble(getValue()) < minSalary) {
                        setViewError(null, errorMsg2 + AppUtils.formatInt(minSalary));
                        setFocusable(true);
                        return false;
                    } else if (Double.parseDouble(getValue()) > maxSalary) {
                        setViewError(null, errorMsg3 + AppUtils.formatInt(maxSalary));
                        setFocusable(true);
                        return false;
                    } else {
                        unsetViewError(null);
                    }
                } catch (Exception ex) {
                    // A value that cannot be parsed returns false with no error message shown.
                    Logger3.logException(ex);
                    return false;
                }


            }
        }
        return true;

    }

    /**
     * Same steps as isValid but with only the minimum checked, so any value at or above minSalary
     * passes.
     */
    public boolean isValidCC() {

        clearFocus();
        if (isViewVisible()) {
            if (getValue().equals("")) {
                setViewError(null, errorMsg);
                setFocusable(true);
                return false;
            } else {
                try {
                    if (Double.parseDouble(getValue()) < minSalary) {
                        setViewError(null, errorMsg2 + AppUtils.formatInt(minSalary));
                        setFocusable(true);
                        return false;
                    } else {
                        unsetViewError(null);
                    }
                } catch (Exception ex) {
                    Logger3.logException(ex);
                    return false;
                }


            }
        }
        return true;

    }

    /**
     * Checks both bounds like isValid but ignores whether the row is visible.
     */
    public boolean isValidPL() {

        clearFocus();
        if (getValue().equals("")) {
            setViewError(null, errorMsg);
            setFocusable(true);
            return false;
        } else {
            try {
                if (Double.parseDouble(getValue()) < minSalary) {
                    setViewError(null, errorMsg2 + AppUtils.formatInt(minSalary));
                    setFocusable(true);
                    return false;
                } else if (Double.parseDouble(getValue()) > maxSalary) {
                    setViewError(null, errorMsg3 + AppUtils.formatInt(maxSalary));
                    setFocusable(true);
                    return false;
                } else {
                    unsetViewError(null);
                }
            } catch (Exception ex) {
                Logger3.logException(ex);
                return false;
            }


        }
        return true;

    }

    /**
     * Checks emptiness and the minimum only, without clearing or requesting focus, so it can run
     * without moving the cursor.
     */
    public boolean isinternalValid() {

        if (getValue().equals("")) {
            setViewError(null, errorMsg);
            return false;
        } else {
            try {
                if (Double.parseDouble(getValue()) < minSalary) {
                    setViewError(null, errorMsg2 + AppUtils.formatInt(minSalary));
                    return false;
                } else {
                    unsetViewError(null);
                }
            } catch (Exception ex) {
                Logger3.logException(ex);
                return false;
            }


        }

        return true;
    }

    @Override
    public String getValue() {
        // Returns the text with commas removed so the validators can parse it; an empty field
        // yields "0" rather than an empty string.
        if (etsalary.getText() != null && !etsalary.getText().toString().equals(""))
            return etsalary.getText().toString().trim().replaceAll(",", "");
        else
            return "0";
    }

    public void setListener() {
        etsalary.setOnFocusChangeListener(this);
        etsalary.addTextChangedListener(this);

    }

    @Override
    public String getWidgetName() {
        return "SALARY_WIDGET";
    }

    /**
     * A decimal value is cut to its integer part, so "45000.75" sets 45000, which afterTextChanged
     * then shows as 45,000; a value that is not a number leaves the field unchanged.
     */
    public void preFillingData(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                Double d = Double.valueOf(value);
                etsalary.setText(String.valueOf(d.intValue()));
            } else {
                etsalary.setText(value);
            }
        } catch (Exception e) {

        }

    }

    public void setminSalary(int minSalary) {
        this.minSalary = minSalary;

    }

    public void setmaxSalary(int maxSalary) {
        this.maxSalary = maxSalary;

    }

    /**
     * Clearing focus fires onFocusChange with false, which reports the time spent in the field
     * before the validators run.
     */
    public void clearFocus() {

        if (etsalary.hasFocus())
            etsalary.clearFocus();
    }
}
