/*
 * Calculates a loan's monthly instalment (EMI) from an amount, an annual interest rate and a
 * tenure, and shows the EMI, the principal, the total interest, the total payable and an
 * interest-versus-principal pie chart. initialization binds the views and attaches listeners to
 * the three text fields and the two seek bars, then runs a first calculation. Each committed
 * change (losing focus, the Done key or moving a seek bar) clamps the value and calls calculate,
 * which cleans the text, fills in defaults and feeds the chain of cal* helpers. The shared flag
 * ismonth says whether the tenure field holds years or months, and the Years/Months toggles switch
 * it along with the tenure seek bar's range.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.customseekbar.BubbleSeekBar;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.plRevamp.PLActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.ErrorReporter;
import unnamed.Logger3;
import unnamed.NumberToWords;
import unnamed.UserSessionManager;

/**
 * Fragment holding all calculator state in view fields that initialization assigns, so calculate
 * must not run before initialization.
 */
public class EmiCalculatorFragment extends BaseFragment {
    private Button tvCheckEligibility;
    /**
     * False means the tenure field is in years, which calculate multiplies by 12 before use; the
     * Months toggle sets it true and the Years toggle sets it false.
     */
    boolean ismonth = false;
    BubbleSeekBar loanamountseek, loantenure;
    /**
     * Only the last grouping interval of a DecimalFormat pattern is used, so this groups in
     * threes: 100000 formats as "100,000".
     */
    DecimalFormat amtformat;
    TVRobotoRegular tvprinciple, tvinterest, tvtotal, tvamountword;
    private TVRobotoMediam tvemi;
    EditText etLoanAmt, etinterestrate, etLoantenure;
    RelativeLayout molay, yrlay;
    ScrollView scrollview;
    TVRobotoMediam totalintrsttvper, totalprincipletvper, tvyr, tvmo;
    private PieChart pcRounded;

    /**
     * Bounds used when clamping the fields. maxInterest is in hundredths of a percent (2500 means
     * 25%), while minInterest is in percent and is multiplied by 100 where the two are compared.
     */
    private final int minAmount = 0;
    private final int maxAmount = 1500000;
    /**
     * minTeanure allows a zero tenure in the field, but calculate replaces any tenure that is not
     * positive with 1 before computing.
     */
    private final int minTeanure = 0;
    private final int maxTeanure = 60;
    private final double minInterest = 5;
    private final int maxInterest = 2500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds views and listeners and runs the first calculation before the view is returned.
        View view = inflater.inflate(R.layout.frag_emi_calculator_new, container, false);
        initialization(view);
        return view;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    /**
     * Reads all three fields, writes any defaults back into them, computes the EMI figures and
     * refreshes every output view. Any exception shows an alert and is logged and reported,
     * leaving the previous results on screen.
     */
    private void calculate() {
        try {
            AppUtils.hideKeyboard(getActivity());

            // Strips grouping commas and the rupee prefix so a field showing the prefix followed
            // by "100,000" yields "100000".
            String pricpl = etLoanAmt.getText().toString().replace(",", "").replace(getString(R.string.rupee_symbol), "");
            String intrst = etinterestrate.getText().toString().replace("%", "");
            String tenure = this.etLoantenure.getText().toString();

            // An empty or non-positive amount becomes minAmount (0), and the field is reset to
            // match.
            if (TextUtils.isEmpty(pricpl)) {
                pricpl = String.valueOf(minAmount);
                etLoanAmt.setText(String.valueOf(minAmount));
            } else {
                int value = AppUtils.parseIntSafe(pricpl);
                if (value <= 0) {
                    pricpl = String.valueOf(minAmount);
                    etLoanAmt.setText(String.valueOf(minAmount));
                }
            }
            // Runs after the defaults, so only text with a decimal point, a sign or other
            // non-digits reaches this alert, and it returns before any output changes.
            if (!TextUtils.isDigitsOnly(pricpl)) {
                AppUtils.showAlert(getActivity(), "Invalid loan amount");
                return;
            }
            // An empty or non-positive rate defaults to minInterest, shown as "5.0%".
            if (TextUtils.isEmpty(intrst)) {
                intrst = String.valueOf(minInterest);
                etinterestrate.setText(minInterest + "%");
            } else {
                float value = AppUtils.parseFloatSafe(intrst);
                if (value <= 0) {
                    intrst = String.valueOf(minInterest);
                    etinterestrate.setText(minInterest + "%");
                }
            }

            // Defaults to 1 rather than minTeanure, because a zero month count would make (1+r)^n
            // equal 1 and the divider zero.
            if (TextUtils.isEmpty(tenure)) {
                tenure = String.valueOf(1);
                this.etLoantenure.setText(String.valueOf(1));
            } else {
                int value = AppUtils.parseIntSafe(tenure);
                if (value <= 0) {
                    tenure = String.valueOf(1);
                    this.etLoantenure.setText(String.valueOf(1));
                }
            }

            if (!TextUtils.isDigitsOnly(tenure)) {
                AppUtils.showAlert(getActivity(), "Invalid tenure");
                return;
            }

            // replacestr removes any commas and whitespace still present before the float parse.
            float principaltest = AppUtils.parseFloatSafe(replacestr(pricpl));
            float intrsttest = AppUtils.parseFloatSafe(replacestr(intrst));
            float teanuretest = AppUtils.parseFloatSafe(replacestr(tenure));

            // In year mode the tenure is converted to months, so 2 years becomes 24.
            if (!ismonth) {
                teanuretest = (calMonth((teanuretest)));
            }

            Logger3.debug("", "inputs " + principaltest + " " + intrsttest + " " + teanuretest);

            // Standard EMI formula: EMI = P*r*(1+r)^n / ((1+r)^n - 1). For example P=100000, 12% a
            // year and 12 months give r=0.01 and (1.01)^12≈1.1268, so the numerator is ≈1126.8,
            // the divider ≈0.1268, the EMI ≈8884.9, the total ≈106619 and the interest ≈6619. All
            // steps use float, so results carry float precision.
            float prentamt = calPric(principaltest);
            float intrstpre = calInt(intrsttest);
            float devpwr = calDvdnt(intrstpre, teanuretest);
            float finaldvdnt = calFinalDvdnt(prentamt, intrstpre, devpwr);
            float divinital = calDivider(devpwr);
            float emi = calEmi(finaldvdnt, divinital);
            float total = calTa(emi, teanuretest);
            float totalinte = calTotalInt(total, prentamt);

            // Each amount is rounded to a whole rupee by math and grouped by amtformat.
            tvemi.setText(getString(R.string.symbol_rupee) + amtformat.format(math(emi)));

            tvprinciple.setText(getString(R.string.symbol_rupee) + amtformat.format(math(principaltest)));
            tvinterest.setText(getString(R.string.symbol_rupee) + amtformat.format(math(totalinte)));
            tvtotal.setText(getString(R.string.symbol_rupee) + amtformat.format(math(total)));

            // With a zero principal the EMI, total and interest are all 0, so 0/0 gives NaN.
            // Math.round(NaN) returns 0, so these labels show 0.0%.
            totalintrsttvper.setText("Total Interest " + roundToDecimalPlaces(totalinte / total * 100, 1) + "%");
            totalprincipletvper.setText("Total Principle " + roundToDecimalPlaces(principaltest / total * 100, 1) + "%");

            // Interest is added first and principal second, so the two colours below pair with the
            // slices in that order.
            ArrayList<PieEntry> list = new ArrayList<>();
            list.add(new PieEntry(math(totalinte)));
            list.add(new PieEntry(math(principaltest)));

            /* Pie slice colors */
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#203C7F"));
            colors.add(getResources().getColor(R.color.new_cc_blue));

            setChartData(list, colors);
        } catch (Exception e) {
            AppUtils.showAlert(getActivity(), "Invalid inputs");
            Logger3.error(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Rounds to the nearest integer; exact halves are truncated instead of rounded up.
    public static int math(float number) {
        // Adding 0.5 and truncating rounds positive values to the nearest integer, so 2.6 becomes
        // 3.1 and then 3.
        float shifted = number + 0.5f;
        int intPart = (int) shifted;
        // The remainder is zero only when shifted is whole, which means number ended in exactly
        // .5. For example 2.5 shifts to 3.0, so (int) 2.5 = 2 is returned.
        if ((shifted - intPart) % 2 == 0) {
            return (int) number;
        }
        return intPart;
    }

    /**
     * Removes commas and every run of whitespace, so "1, 00 000" becomes "100000".
     */
    private String replacestr(String str) {

        str = str.replace(",", "");

        return str.replaceAll("\\s+", "").trim();
    }

    @Override
    public String getScreenName() {
        return "FragEmiCalculator";
    }

    /**
     * The order matters here: the output views and tvamountword are bound before the first setText
     * on etLoanAmt fires its watcher, and calculate runs only at the end, once every field is
     * bound.
     */
    @Override
    public void initialization(View parentView) {
        scrollview = parentView.findViewById(R.id.scrollview);
        loanamountseek = (BubbleSeekBar) parentView.findViewById(R.id.loanamountseek);
        loantenure = (BubbleSeekBar) parentView.findViewById(R.id.loantenure);

        totalintrsttvper = parentView.findViewById(R.id.totalintrsttvper);
        totalprincipletvper = parentView.findViewById(R.id.totalprincipletvper);

        pcRounded = parentView.findViewById(R.id.pcRounded);

        tvyr = parentView.findViewById(R.id.tvyr);
        tvmo = parentView.findViewById(R.id.tvmo);
        yrlay = (RelativeLayout) parentView.findViewById(R.id.yrlay);
        // Years toggle: the one-character length filter limits year entry to a single digit. The
        // current value is divided by 12 with integer division and floored at 1, so 30 becomes 2
        // and 6 becomes 1.
        yrlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                etLoantenure.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                String ttime = etLoantenure.getText().toString();
                int num = 0;
                if (!TextUtils.isEmpty(ttime)) {
                    int i_amt = AppUtils.parseIntSafe(ttime);
                    num = i_amt / 12;
                    num = num >= 1 ? num : 1;
                    etLoantenure.setText(String.valueOf(num));
                }
                molay.setBackgroundResource(R.drawable.emi_cal_mo_inactive);
                yrlay.setBackgroundResource(R.drawable.emi_cal_yr);
                tvyr.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvmo.setTextColor(getActivity().getResources().getColor(R.color.new_cc_blue));
                // Year mode gives the tenure seek bar a range of 1 to 5.
                loantenure.setMin(1);
                loantenure.setMax(5);
                ismonth = false;
                etLoantenure.setSelection(etLoantenure.getText().length());
                loantenure.applyConfig();
                loantenure.invalidate();
                loantenure.setProgress(num);
            }
        });
        molay = (RelativeLayout) parentView.findViewById(R.id.molay);
        // Months toggle: years are multiplied by 12 only when the field is currently in years.
        // String.valueOf of the double yields text such as "24.0", but the two-character filter
        // set just before applies to setText and trims it to "24", so the field stays digits-only
        // for the later isDigitsOnly checks.
        molay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                etLoantenure.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

                String ttime = etLoantenure.getText().toString();

                double num = 0;
                if (!TextUtils.isEmpty(ttime)) {
                    num = AppUtils.parseFloatSafe(ttime);
                    if (!ismonth) {
                        num = num * 12;
                        etLoantenure.setText(String.valueOf(num));
                    }
                }
                molay.setBackgroundResource(R.drawable.emi_cal_mo);
                yrlay.setBackgroundResource(R.drawable.emi_cal_yr_inactive);
                tvyr.setTextColor(getActivity().getResources().getColor(R.color.new_cc_blue));
                tvmo.setTextColor(getActivity().getResources().getColor(R.color.white));
                // Month mode gives the seek bar a range of 0 to 60, matching maxTeanure.
                loantenure.setMin(0);
                loantenure.setMax(60);
                ismonth = true;
                etLoantenure.setSelection(etLoantenure.getText().length());
                loantenure.applyConfig();
                loantenure.invalidate();
                loantenure.setProgress((float) num);
            }
        });
        Analytics.trackScreen(getContext(), getScreenName());

        tvamountword = (TVRobotoRegular) parentView.findViewById(R.id.tvamountword);

        amtformat = new DecimalFormat("##,##,###");

        tvCheckEligibility = (Button) parentView.findViewById(R.id.tvCheckEligibility);
        // Logged-in users go straight to PLActivity. Others go to LoginActivity with an extra
        // deep-link target. Both intents carry the same product and source extras, and the click
        // is then tracked.
        tvCheckEligibility.setOnClickListener(v -> {
            Analytics.trackEvent("EMI_CHECk_ELIGIBILITY");
            ErrorReporter.reportEvent("EMI_CHECk_ELIGIBILITY", "CALCULATOR", "Check Eligibility");
            Intent i;
            if (UserSessionManager.getInstance(parentView.getContext()).isLoggedIn()) {
                i = new Intent(parentView.getContext(), PLActivity.class);
            } else {
                i = new Intent(parentView.getContext(), LoginActivity.class);
                i.putExtra("wzrk_dl", "https://lender.example/personal-loan");
            }

            i.putExtra("type", "PL");
            i.putExtra("utm_source", "EmiCheckEligibility");
            i.putExtra("User_Landing_Source", "Emi");
            startActivity(i);

            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Section", "Emi Calculator");
            prop.put("Product_Flow", "Dashboard");
            Analytics.trackEventWithProperties("ViewOtherOffer_Clicked", prop);
        });

        tvprinciple = (TVRobotoRegular) parentView.findViewById(R.id.tvprinciple);
        tvinterest = (TVRobotoRegular) parentView.findViewById(R.id.tvinterest);
        tvtotal = (TVRobotoRegular) parentView.findViewById(R.id.tvtotal);
        tvemi = (TVRobotoMediam) parentView.findViewById(R.id.tvemi);

        etLoanAmt = (EditText) parentView.findViewById(R.id.etLoanAmt);
        // Keeps the amount field prefixed and capped, and spells the amount in words below it.
        etLoanAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    String strValue = s.toString();
                    if (etLoanAmt.length() == 0) {
                        etLoanAmt.setText(getString(R.string.rupee_symbol));
                        etLoanAmt.setSelection(1);
                    }

                    int amtVal = AppUtils.parseIntSafe(strValue.replace(",", "")
                            .replace(getString(R.string.rupee_symbol), ""));

                    // An amount above maxAmount is replaced with the prefix plus 1500000
                    // (ungrouped), and strValue switches so the words describe the capped value.
                    if (amtVal > maxAmount) {
                        strValue = String.valueOf(maxAmount);
                        etLoanAmt.setText(getString(R.string.rupee_symbol) + maxAmount);
                        etLoanAmt.setSelection(etLoanAmt.getText().toString().length());
                    }

                    String word = NumberToWords.toWords(AppUtils.parseIntSafe(strValue.replace(",", "")
                            .replace(getString(R.string.rupee_symbol), "")));
                    tvamountword.setText((word + " Rupees").trim());
                } else {
                    etLoanAmt.setText(getString(R.string.rupee_symbol));
                    etLoanAmt.setSelection(1);
                    tvamountword.setText("");
                }
            }
        });
        etinterestrate = (EditText) parentView.findViewById(R.id.etinterestrate);
        this.etLoantenure = (EditText) parentView.findViewById(R.id.etLoantenure);

        loanamountseek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {

            @Override
            public void onProgressActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                etLoanAmt.setSelection(etLoanAmt.getText().toString().length());
            }

            @Override
            public void onProgressFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                etLoanAmt.setText(getString(R.string.rupee_symbol) + amtformat.format((Integer) progress));
                etLoanAmt.setSelection(etLoanAmt.getText().toString().length());
                calculate();
            }
        });

        // Starting amount of 100000. This setText fires the watcher above, which fills in the
        // words label.
        etLoanAmt.setText(getString(R.string.rupee_symbol) + amtformat.format(100000));
        etLoanAmt.requestFocus();
        etLoanAmt.setSelection(etLoanAmt.getText().toString().length());

        loantenure.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void onProgressFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                etLoantenure.setText(String.valueOf((Integer) progress));
                etLoantenure.setSelection(etLoantenure.getText().toString().length());
                calculate();
            }
        });

        loanamountseek.setMax(maxAmount);

        // On losing focus the rate is clamped to 5%–25% using hundredths. For example "30" gives
        // 3000, capped to 2500, shown as "25.0%"; "3" gives 300, raised to "5.0%"; "12.5" stays
        // "12.5%". Empty text counts as 0, so it becomes 5.0%.
        etinterestrate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    String intrst = etinterestrate.getText().toString().replace("%", "");

                    float value = AppUtils.parseFloatSafe(TextUtils.isEmpty(intrst) ? "0" : intrst);
                    double intrstval = value * 100;
                    intrstval = intrstval > maxInterest ? maxInterest : (intrstval < (minInterest * 100) ? (minInterest * 100) : intrstval);
                    etinterestrate.setText((intrstval / 100D) + "%");
                    calculate();
                } else {
                    // On gaining focus the field is scrolled into view.
                    scrollViewToTop(scrollview, etinterestrate);
                }
            }
        });
        // Done applies the same clamp as the focus listener, moves the cursor to the end and
        // recalculates. Only Done returns true, so other actions keep the default handling.
        etinterestrate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        String intrst = etinterestrate.getText().toString().replace("%", "");

                        float value = AppUtils.parseFloatSafe(TextUtils.isEmpty(intrst) ? "0" : intrst);
                        double intrstval = value * 100;
                        intrstval = intrstval > maxInterest ? maxInterest : (intrstval < (minInterest * 100) ? (minInterest * 100) : intrstval);
                        etinterestrate.setText((intrstval / 100D) + "%");
                        etinterestrate.setSelection(etinterestrate.getText().length());
                        calculate();
                        handled = true;
                        break;
                    default:
                        break;
                }
                return handled;
            }
        });

        // On losing focus the tenure is clamped to 0–60 whatever the mode; the year-mode limit of
        // 5 comes from the text watcher below. The seek bar is synced to the clamped value before
        // recalculating.
        etLoantenure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String tenure = etLoantenure.getText().toString();
                    int i_amt2 = AppUtils.parseIntSafe(TextUtils.isEmpty(tenure) ? "0" : tenure);

                    if (i_amt2 > maxTeanure) {
                        i_amt2 = maxTeanure;
                    } else if (i_amt2 < minTeanure) {
                        i_amt2 = minTeanure;
                    }

                    etLoantenure.setText(i_amt2 + "");
                    loantenure.setProgress(i_amt2);
                    calculate();
                } else {
                    scrollViewToTop(scrollview, etLoantenure);
                }
            }
        });

        // Caps typed tenure at 60 in month mode and at 5 in year mode. The replacing setText
        // re-enters here but is already within the cap, so it stops.
        etLoantenure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    String strValue = s.toString();
                    if (AppUtils.parseIntSafe(strValue) > maxTeanure && ismonth) {
                        etLoantenure.setText(String.valueOf(maxTeanure));
                        etLoantenure.setSelection(etLoantenure.getText().toString().length());
                    } else if (AppUtils.parseIntSafe(strValue) > 5 && !ismonth) {
                        etLoantenure.setText(String.valueOf(5));
                        etLoantenure.setSelection(etLoantenure.getText().toString().length());
                    }
                }
            }
        });

        etLoantenure.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // Empty counts as "0", which calculate later raises to 1. Non-digit text
                        // alerts and returns false, leaving the action unconsumed and the results
                        // unchanged.
                        String tenure = etLoantenure.getText().toString();

                        if (TextUtils.isEmpty(tenure)) {
                            tenure = "0";
                        }

                        if (!TextUtils.isDigitsOnly(tenure)) {
                            AppUtils.showAlert(getActivity(), "Invalid tenure");
                            return false;
                        }

                        int i_amt = AppUtils.parseIntSafe(tenure);

                        // Clamps to 0–60, then syncs the field, cursor and seek bar before
                        // recalculating.
                        if (i_amt > maxTeanure) {
                            i_amt = maxTeanure;
                        } else if (i_amt < minTeanure) {
                            i_amt = minTeanure;
                        }

                        etLoantenure.setText(i_amt + "");
                        etLoantenure.setSelection(etLoantenure.getText().length());
                        loantenure.setProgress(i_amt);
                        calculate();

                        handled = true;
                        break;
                    default:
                        break;
                }
                return handled;
            }
        });

        // On losing focus the amount is clamped to 0–maxAmount and the seek bar synced. The
        // grouped value is written back without the prefix; calculate strips the prefix only if
        // present, so both forms parse.
        etLoanAmt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String amount = etLoanAmt.getText().toString().replace(",", "").replace(getString(R.string.rupee_symbol), "");

                    int value = AppUtils.parseIntSafe(TextUtils.isEmpty(amount) ? "0" : amount);

                    if (value > maxAmount) {
                        value = maxAmount;
                    } else if (value < minAmount) {
                        value = minAmount;
                    }

                    loanamountseek.setProgress(value);
                    amount = value + "";
                    etLoanAmt.setText(amtformat.format((Integer.parseInt(amount))));
                    calculate();
                } else {
                    scrollViewToTop(scrollview, etLoanAmt);
                }
            }
        });

        etLoanAmt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // Done mirrors the focus-loss handling but first rejects non-digit text
                        // with an alert, returning false so the action is not consumed.
                        String amount = etLoanAmt.getText().toString().replace(",", "").replace(getString(R.string.rupee_symbol), "");

                        if (TextUtils.isEmpty(amount)) {
                            amount = "0";
                        }

                        if (!TextUtils.isDigitsOnly(amount)) {
                            AppUtils.showAlert(getActivity(), "Invalid loan amount");
                            return false;
                        }

                        int value = AppUtils.parseIntSafe(amount);

                        if (value > maxAmount) {
                            value = maxAmount;
                        } else if (value < minAmount) {
                            value = minAmount;
                        }

                        loanamountseek.setProgress(value);
                        amount = value + "";
                        etLoanAmt.setText(amtformat.format((Integer.parseInt(amount))));
                        etLoanAmt.setSelection(etLoanAmt.getText().toString().length());
                        calculate();

                        handled = true;
                        break;
                    default:
                        break;
                }
                return handled;
            }
        });
        // First calculation with the starting amount; calculate fills an empty rate or tenure with
        // its default.
        calculate();
    }

    /**
     * Converts an annual percentage to a monthly fraction: 12 becomes 12/12/100 = 0.01.
     */
    public float calInt(float var) {
        return (var / 12 / 100);
    }

    public float calMonth(float var) {
        return (var * 12);
    }

    /**
     * Identity step that passes the principal through unchanged.
     */
    public float calPric(float var) {
        return var;
    }

    /**
     * Growth factor (1+r)^n over n months, e.g. 1.01^12 ≈ 1.1268.
     */
    public float calDvdnt(float var, float memi_months) {
        return (float) Math.pow((var + 1), memi_months);
    }

    /**
     * (1+r)^n - 1 is zero when r or n is zero, which would make the EMI infinite or NaN;
     * calculate's positive defaults for rate and tenure prevent that.
     */
    public float calDivider(float var) {
        return (var - 1);
    }

    /**
     * Numerator of the EMI formula, principal × monthly rate × growth factor.
     */
    public float calFinalDvdnt(float x, float y, float z) {
        return x * y * z;
    }

    /**
     * The boxed divider is unboxed for the division; calculate always passes a float, which is
     * autoboxed.
     */
    public float calEmi(float z, Float a) {
        return z / a;
    }

    /**
     * Total payable is the EMI times the number of months.
     */
    public float calTa(float var, Float month) {
        return var * month;
    }

    /**
     * Total interest is the total payable minus the principal.
     */
    public float calTotalInt(float var, float mloanamt) {
        return var - mloanamt;
    }

    /**
     * Scales by 10^places, rounds and scales back, so 6.2076 at one place becomes 62.076, then 62,
     * then 6.2.
     */
    public double roundToDecimalPlaces(double value, int decimalPlaces) {
        double shift = Math.pow(10, decimalPlaces);
        return Math.round(value * shift) / shift;
    }

    /**
     * Draws the chart from one data set and no labels: drawing values is off and the value text
     * colour is transparent. Slice gaps and the highlight offset are zero, and the legend and
     * description are hidden. invalidate redraws it with the new data.
     */
    private void setChartData(ArrayList<PieEntry> pieEntries, ArrayList<Integer> colorArrayList) {
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setColors(colorArrayList);
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(0f);
        PieData pieData = new PieData(pieDataSet);

        pieData.setValueTextSize(9f);
        pieData.setValueTextColor(getResources().getColor(R.color.transaparent));
        pcRounded.setData(pieData);

        pcRounded.setHoleRadius(55f);
        pcRounded.highlightValues(null);
        pcRounded.getLegend().setEnabled(false);

        pcRounded.getDescription().setEnabled(false);

        pcRounded.invalidate();

    }
}
