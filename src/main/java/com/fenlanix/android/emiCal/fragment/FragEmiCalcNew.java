/*
 * Loan EMI calculator screen: four inputs (loan amount, tenure in years and months, and annual
 * interest rate) are reformatted live by text watchers, checked by isValid, and turned by
 * calculate into a monthly instalment, total interest and total payable using the amortised-loan
 * formula. The calculate button's label doubles as its state. A successful calculate switches it
 * to the apply label, so the next tap launches the loan or login activity. Focusing an input while
 * results show, emptying a required field, or a reset returns it to the calculate label and hides
 * the result table. Fresh calculations are saved and action events are sent through an
 * activity-scoped EmiHistoryViewModel, whose history list comes back to onHistoryLoaded. Setup
 * order matters: onCreate injects, then onViewCreated builds the view models and runs
 * initialization, which binds views and listeners and replays any EMI given earlier through
 * setPendingEmi.
 */
package com.fenlanix.android.emiCal.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TvOpenSansRegular;
import com.fenlanix.android.components.TvOpenSansSemiBold;
import com.fenlanix.android.emiCal.model.EmiModel;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.plRevamp.PLActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import android.icu.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.EmiActionEvent;
import unnamed.EmiHistoryEntry;
import unnamed.EmiHistoryViewModel;
import unnamed.LoanViewModel;
import unnamed.Logger3;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.HasAndroidInjector;

/**
 * Acts as the focus listener for all four inputs and, through androidInjector, hands Dagger the
 * injector it was given; clicks arrive in onClick, which bindClickListeners registers through this
 * for every tappable view.
 */
public class FragEmiCalcNew extends BaseFragment implements View.OnFocusChangeListener, HasAndroidInjector {

    /**
     * Obtained from the activity's ViewModelStore in onViewCreated, so it is the same instance
     * anything else in that activity gets for this class; it carries saved history and the action
     * events sent from onClick.
     */
    public EmiHistoryViewModel emiViewModel;
    public LoanViewModel loanViewModel;
    /**
     * Injected in onCreate; onViewCreated builds both view models from it before initialization
     * runs.
     */
    @Inject
    public ViewModelProviderFactory viewModelFactory;
    @Inject
    public UserSessionManager sessionManager;
    public TvOpenSansSemiBold titleText;
    /**
     * Created in initialization with the pattern ##,##,###, so the ICU formatter groups the last
     * three digits and then pairs; for example, 106619 becomes 1,06,619.
     */
    public DecimalFormat decimalFormat;
    public TvOpenSansSemiBold monthlyEmiText;
    public TvOpenSansSemiBold principalText;
    public TvOpenSansSemiBold totalInterestText;
    public TvOpenSansSemiBold amountPayableText;
    /**
     * Tappable text view used as the calculate button; onClick reads its label back to choose
     * between calculating and applying.
     */
    public TvOpenSansSemiBold calculateButton;
    public TvOpenSansRegular subTitleText;
    public RelativeLayout loanAmtLayout, tenureYearLayout, tenureMonthLayout, roiLayout;
    public EditText loanAmtInput, tenureYearInput, tenureMonthInput, roiInput;
    public TvOpenSansRegular loanAmtLabel, monthYearLabel, roiLabel;
    public ImageView refreshButton;
    public RelativeLayout emiTopLayout;
    public LinearLayout emiDetailTable;
    public ImageView historyButtonEmi, historyButton;
    public TvOpenSansRegular hintMonth;
    public TvOpenSansRegular tenureErrorMessage, roiErrorMessage;
    public String backHistory;
    public TvOpenSansRegular loanAmtErrorMessage;
    public ScrollView scrollView;
    /**
     * Holds whatever parseIntSafeAlt returned for the latest loan-field edit, after commas, spaces
     * and the rupee symbol were stripped.
     */
    public int loanAmountValue = 0;
    /**
     * Limits applied by isValid: amount from 5000 to 10000000 inclusive, total tenure from 3 to 20
     * * 12 = 240 months, and rate at most 25 percent.
     */
    public final int minLoanAmount = 5000, maxLoanAmount = 10000000, minTenureMonths = 3, maxTenureYears = 20, maxRoi = 25;

    @Inject
    public DispatchingAndroidInjector<Object> injector;

    public ImageView backButton;
    public Pattern pattern;
    public TvOpenSansRegular hintYear;
    /**
     * Filled by onHistoryLoaded, which appends each delivered list; resetForm shows historyButton
     * only while this is non-empty.
     */
    public List<EmiHistoryEntry> emiHistory = new ArrayList<>();
    /**
     * pendingEmi is set through setPendingEmi before the view exists and is replayed at the end of
     * initialization. currentEmi is rebuilt by each successful calculate and attached to the
     * detail and history action events.
     */
    public EmiModel pendingEmi, currentEmi;

    public String placeholder = "";

    public FragEmiCalcNew() {
        // Required empty public constructor
    }

    /**
     * When focus enters an input while results show, the result is withdrawn first: the table is
     * hidden, the label goes back to calculate and the inline history button is hidden. The
     * per-field styling is then posted to the input's queue, so it runs after this callback
     * returns. Each posted task rechecks getActivity, because the fragment can be detached by
     * then.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only acts when a result is showing; otherwise a focus change touches nothing but the
            // focused field's styling.
            if (emiDetailTable.getVisibility() == View.VISIBLE) {
                emiDetailTable.setVisibility(View.GONE);
                calculateButton.setText(getString(R.string.calculate));
                if (historyButtonEmi.getVisibility() == View.VISIBLE) {
                    historyButtonEmi.setVisibility(View.GONE);
                }
                // isValid here both picks the button background and paints red error styling on
                // whichever field group fails first, so focusing one input can flag another.
                if (!isValid())
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.pq_stepper_disable_backgrnd));
                else
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.button_background_new));
            }
            // A blue border and label mark the focused field, and its error text is cleared so an
            // earlier validation message disappears while editing.
            if (v.getId() == R.id.etLoanAmt) {
                loanAmtInput.post(new Runnable() {
                    @Override
                    public void run() {
                        // The placeholder is re-set on each focus change; the other fields do the
                        // same with their own placeholders.
                        loanAmtInput.setHint("\u20B9 2,50,000");
                        loanAmtErrorMessage.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            loanAmtLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corner_blue_emi));
                            loanAmtLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_blue));
                        }
                    }
                });

            } else if (v.getId() == R.id.etROI) {
                roiInput.post(new Runnable() {
                    @Override
                    public void run() {
                        roiInput.setHint("%");
                        roiErrorMessage.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            roiLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corner_blue_emi));
                            roiLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_blue));
                        }
                    }
                });

            } else if (v.getId() == R.id.etTenureYear) {
                tenureYearInput.post(new Runnable() {
                    @Override
                    public void run() {
                        tenureErrorMessage.setVisibility(View.GONE);
                        // A year field holding text shows the hint label beside it and clears the
                        // in-field placeholder; an empty field shows the Years placeholder inside
                        // instead.
                        if (tenureYearInput.getText().toString().length() > 0) {
                            hintYear.setVisibility(View.VISIBLE);
                            tenureYearInput.setHint("");
                        } else {
                            hintYear.setVisibility(View.GONE);
                            tenureYearInput.setHint("Years");
                        }
                        if (getActivity() != null) {
                            tenureYearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corner_blue_emi));
                            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_blue));
                        }

                    }
                });
            } else if (v.getId() == R.id.etTenureMonth) {
                tenureMonthInput.post(new Runnable() {
                    @Override
                    public void run() {
                        tenureErrorMessage.setVisibility(View.GONE);
                        // Same hint swap as the year field, using hintMonth and the Months
                        // placeholder.
                        if (tenureMonthInput.getText().toString().length() > 0) {
                            hintMonth.setVisibility(View.VISIBLE);
                            tenureMonthInput.setHint("");
                        } else {
                            hintMonth.setVisibility(View.GONE);
                            tenureMonthInput.setHint("Months");

                        }
                        if (getActivity() != null) {
                            tenureMonthLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corner_blue_emi));
                            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_blue));
                        }

                    }
                });
            }
        } else {
            // Losing focus returns the field to the grey border and label; unlike the focused
            // branch, it leaves any error message as it is.
            if (v.getId() == R.id.etLoanAmt) {
                loanAmtInput.post(new Runnable() {
                    @Override
                    public void run() {
                        loanAmtInput.setHint("\u20B9 2,50,000");
                        if (getActivity() != null) {
                            loanAmtLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
                            loanAmtLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
                        }

                    }
                });

            } else if (v.getId() == R.id.etROI) {
                roiInput.post(new Runnable() {
                    @Override
                    public void run() {
                        roiInput.setHint("%");
                        if (getActivity() != null) {
                            roiLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
                            roiLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
                        }
                    }
                });

            } else if (v.getId() == R.id.etTenureYear) {
                tenureYearInput.post(new Runnable() {
                    @Override
                    public void run() {
                        // The hint swap is repeated on blur, so the outside label matches whether
                        // the field holds text.
                        if (tenureYearInput.getText().toString().length() > 0) {
                            hintYear.setVisibility(View.VISIBLE);
                            tenureYearInput.setHint("");
                        } else {
                            hintYear.setVisibility(View.GONE);
                            tenureYearInput.setHint("Years");
                        }
                        if (getActivity() != null) {
                            tenureYearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
                            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
                        }
                    }
                });
            } else if (v.getId() == R.id.etTenureMonth) {
                tenureMonthInput.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tenureMonthInput.getText().toString().length() > 0) {
                            hintMonth.setVisibility(View.VISIBLE);
                            tenureMonthInput.setHint("");
                        } else {
                            hintMonth.setVisibility(View.GONE);
                            tenureMonthInput.setHint("Months");
                        }
                        if (getActivity() != null) {
                            tenureMonthLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
                            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
                        }
                    }
                });

            }
        }
    }

    /**
     * Returns firstText + secondText with only the second part coloured #DADFEA. For example,
     * ("10.5", " %") gives a 6-character string with the colour spanning indices 4 to 6.
     * SPAN_EXCLUSIVE_EXCLUSIVE means characters inserted at either edge of that range do not take
     * the colour.
     */
    public final Spanned buildSpannedText(String firstText, String secondText) {
        Spannable textToSpan = new SpannableString(firstText + secondText);
        textToSpan.setSpan(
                new ForegroundColorSpan(Color.parseColor("#DADFEA")),
                firstText.length(),
                (firstText + secondText).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return textToSpan;
    }


    /**
     * Binds all views, wires listeners and text watchers, and replays pendingEmi last, so its
     * setText calls pass through the watchers already installed. It must run after emiViewModel is
     * assigned, because observeHistory uses it first.
     */
    @Override
    public void initialization(View rootView) {
        // The observer is registered before the views below are looked up; LiveData delivers only
        // once the view lifecycle owner is started, which happens after onViewCreated returns and
        // these fields are set.
        observeHistory();
        decimalFormat = new DecimalFormat("##,##,###");
        titleText = rootView.findViewById(R.id.tvTitle);
        monthlyEmiText = rootView.findViewById(R.id.tvTitleTable);
        principalText = rootView.findViewById(R.id.tvPrinciple);
        totalInterestText = rootView.findViewById(R.id.tvTotalInterest);
        amountPayableText = rootView.findViewById(R.id.tvAmtPayable);
        calculateButton = rootView.findViewById(R.id.tvCalculate);
        subTitleText = rootView.findViewById(R.id.tvSubTitle);

        loanAmtLayout = rootView.findViewById(R.id.tlLoanAmt);
        tenureYearLayout = rootView.findViewById(R.id.tlTenureYear);
        tenureMonthLayout = rootView.findViewById(R.id.tlTenureMonth);
        roiLayout = rootView.findViewById(R.id.tlROI);


        loanAmtInput = rootView.findViewById(R.id.etLoanAmt);
        tenureYearInput = rootView.findViewById(R.id.etTenureYear);
        tenureMonthInput = rootView.findViewById(R.id.etTenureMonth);
        emiDetailTable = rootView.findViewById(R.id.emiDetailTable);

        roiInput = rootView.findViewById(R.id.etROI);

        loanAmtLabel = rootView.findViewById(R.id.tvLoanAmt);
        monthYearLabel = rootView.findViewById(R.id.tvMonthNYear);
        roiLabel = rootView.findViewById(R.id.tvROI);

        refreshButton = rootView.findViewById(R.id.refreshButton);
        emiTopLayout = rootView.findViewById(R.id.emiTopLayout);
        historyButtonEmi = rootView.findViewById(R.id.historyButtonEmi);
        historyButton = rootView.findViewById(R.id.historyButton);
        hintMonth = rootView.findViewById(R.id.tvHintMonth);
        tenureErrorMessage = rootView.findViewById(R.id.tvTenureErrorMessage);
        hintYear = rootView.findViewById(R.id.tvHintYear);
        loanAmtErrorMessage = rootView.findViewById(R.id.tvLoanAmtErrorMessage);
        roiErrorMessage = rootView.findViewById(R.id.tvROIErrorMessage);
        backButton = rootView.findViewById(R.id.backButton);
        scrollView = rootView.findViewById(R.id.scroll_view);

        // Listeners are attached only after every view is bound, because bindClickListeners
        // dereferences each field.
        bindClickListeners();

        // Results start hidden; calculate is the only place that shows the table.
        emiDetailTable.setVisibility(View.GONE);

        // Loan watcher: it restyles the field as active, rewrites the text as the rupee symbol
        // plus AppUtils.formatInt's rendering of the amount, and recomputes whether the calculate
        // button looks enabled.
        loanAmtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (getActivity() != null) {
                    loanAmtLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_blue));
                    loanAmtLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corner_blue_emi));

                }
                loanAmtErrorMessage.setVisibility(View.GONE);
                loanAmtInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // The watcher detaches itself before its own setText and reattaches at the end;
                // otherwise that setText would fire afterTextChanged again and recurse.
                loanAmtInput.removeTextChangedListener(this);
                // Strips grouping commas, the rupee symbol and spaces to recover the digits; for
                // example, a field reading 2,50,000 with a 9 typed after it strips to 2500009.
                String finalText = s.toString().replace(",", "").replace(getActivity().getResources().getString(R.string.rupee_symbol), "").replace(" ", "");
                loanAmountValue = AppUtils.parseIntSafeAlt(finalText);
                // A positive amount is reformatted, and a non-empty strip that parses to 0 is
                // written as the symbol followed by 0. An empty strip leaves the text as the user
                // left it.
                if (loanAmountValue > 0) {
                    String text = getActivity().getResources().getString(R.string.rupee_symbol) + " " + String.format(AppUtils.formatInt(loanAmountValue));
                    loanAmtInput.setText(text);
                } else if (!TextUtils.isEmpty(finalText) && loanAmountValue == 0) {
                    String text = getActivity().getResources().getString(R.string.rupee_symbol) + " " + loanAmountValue;
                    loanAmtInput.setText(text);
                }
                // The cursor is moved to the end because setText resets its position and the
                // reformatting changes the text length.
                loanAmtInput.setSelection(loanAmtInput.getText().length());

                String loanText = loanAmtInput.getText().toString().replace(",", "").replace(" ", "").replace(getString(R.string.rupee_symbol), "");
                String roi = roiInput.getText().toString().replace("%", "").replace(" ", "");
                String tenureYear = tenureYearInput.getText().toString();
                String tenureMonth = tenureMonthInput.getText().toString();
                // The active look needs a non-empty loan amount and rate plus either tenure field.
                // This checks presence only; range checks are left to isValid.
                if (loanText.length() > 0 && roi.length() > 0 && (tenureYear.length() > 0 || tenureMonth.length() > 0)) {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.button_background_new));
                }
                // This is the exact complement of the test above, so exactly one background
                // applies. Clearing a required field also withdraws a shown result and the apply
                // label.
                if (loanText.length() == 0 || roi.length() == 0 || (tenureYear.length() == 0 && tenureMonth.length() == 0)) {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.button_pq_new_diaable));
                    emiDetailTable.setVisibility(View.GONE);
                    calculateButton.setText(getString(R.string.calculate));
                    if (historyButtonEmi.getVisibility() == View.VISIBLE) {
                        historyButtonEmi.setVisibility(View.GONE);
                    }
                }

                loanAmtInput.addTextChangedListener(this);

            }
        });
        // Rate watcher: it keeps the text as the typed number followed by " % ". Typing 1 and then
        // 2 gives "1 % " and then "12 % ", because each edit is first stripped back to the number.
        roiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getActivity() != null) {
                    roiLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_blue));
                    roiLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corner_blue_emi));

                }
                // Editing clears any error message and icon left by an earlier validation.
                roiErrorMessage.setVisibility(View.GONE);
                roiInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                roiInput.removeTextChangedListener(this);
                String finalText = s.toString().replace("%", "").replace(" ", "");
                if (finalText.length() > 0) {
                    roiInput.setText(finalText + " % ");
                }
                // A field that is empty, or left holding only the suffix, is cleared and shows the
                // % placeholder; deleting the 1 from "1 % " leaves " % ", which strips to empty.
                if (finalText.length() == 0) {
                    roiInput.setText("");
                    roiInput.setHint("%");
                }
                // The cursor sits right after the number, before the " % " suffix, so further
                // digits land inside the number.
                roiInput.setSelection(finalText.length());


                String loanText = loanAmtInput.getText().toString().replace(",", "").replace(" ", "").replace(getString(R.string.rupee_symbol), "");
                String roi = roiInput.getText().toString().replace("%", "").replace(" ", "");
                String tenureYear = tenureYearInput.getText().toString();
                String tenureMonth = tenureMonthInput.getText().toString();
                if (loanText.length() > 0 && roi.length() > 0 && (tenureYear.length() > 0 || tenureMonth.length() > 0)) {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.button_background_new));
                }
                if (loanText.length() == 0 || roi.length() == 0 || (tenureYear.length() == 0 && tenureMonth.length() == 0)) {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.button_pq_new_diaable));
                    emiDetailTable.setVisibility(View.GONE);
                    calculateButton.setText(getString(R.string.calculate));
                    if (historyButtonEmi.getVisibility() == View.VISIBLE) {
                        historyButtonEmi.setVisibility(View.GONE);
                    }
                }

                roiInput.addTextChangedListener(this);
            }
        });
        // Tenure-month watcher: it toggles the outside hint label and caps two-digit input at 11
        // by dropping the second digit.
        tenureMonthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getActivity() != null) {
                    monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_blue));
                    tenureMonthLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corner_blue_emi));

                }
                tenureErrorMessage.setVisibility(View.GONE);
                tenureMonthInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                tenureMonthInput.removeTextChangedListener(this);
                String finalText = s.toString();
                if (finalText.length() > 0) {
                    hintMonth.setVisibility(View.VISIBLE);
                    tenureMonthInput.setHint("");
                }
                if (finalText.length() == 0) {
                    hintMonth.setVisibility(View.GONE);
                    tenureMonthInput.setHint("Months");
                }
                // Two-digit values above 11 keep only the first digit: typing 1 and then 5 yields
                // 1, while typing 1 and then 1 keeps 11. Text of any other length is not rewritten
                // here.
                if (s.length() == 2) {
                    if (AppUtils.parseIntSafeAlt(s.toString()) > 11) {
                        tenureMonthInput.setText(s.toString().substring(0, 1));
                    } else {
                        // Writes the same text back; the watcher is detached at this point, so
                        // this does not re-enter.
                        tenureMonthInput.setText(s);
                    }
                }
                tenureMonthInput.setSelection(tenureMonthInput.getText().toString().length());

                String loanText = loanAmtInput.getText().toString().replace(",", "").replace(" ", "").replace(getString(R.string.rupee_symbol), "");
                String roi = roiInput.getText().toString().replace("%", "").replace(" ", "");
                String tenureYear = tenureYearInput.getText().toString();
                // The presence test uses finalText, the text before any trimming; trimming always
                // leaves one character, so the outcome is the same.
                if (loanText.length() > 0 && roi.length() > 0 && (tenureYear.length() > 0 || finalText.length() > 0)) {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.button_background_new));
                }
                if (loanText.length() == 0 || roi.length() == 0 || (tenureYear.length() == 0 && finalText.length() == 0)) {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.button_pq_new_diaable));
                    emiDetailTable.setVisibility(View.GONE);
                    calculateButton.setText(getString(R.string.calculate));
                    if (historyButtonEmi.getVisibility() == View.VISIBLE) {
                        historyButtonEmi.setVisibility(View.GONE);
                    }
                }
                tenureMonthInput.addTextChangedListener(this);

            }
        });
        // Tenure-year watcher: it mirrors the month watcher without a cap. The 20-year limit is
        // left to isValid, which tests the total in months.
        tenureYearInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getActivity() != null) {
                    monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_blue));
                    tenureYearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corner_blue_emi));

                }
                tenureErrorMessage.setVisibility(View.GONE);
                tenureYearInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                tenureYearInput.removeTextChangedListener(this);
                String finalText = s.toString();
                if (finalText.length() > 0) {
                    hintYear.setVisibility(View.VISIBLE);
                    tenureYearInput.setHint("");
                }
                if (finalText.length() == 0) {
                    hintYear.setVisibility(View.GONE);
                    tenureYearInput.setHint("Years");
                }

                // The text is not rewritten here, so the cursor simply goes to the end of the
                // current text.
                tenureYearInput.setSelection(finalText.length());
                String loanText = loanAmtInput.getText().toString().replace(",", "").replace(" ", "").replace(getString(R.string.rupee_symbol), "");
                String roi = roiInput.getText().toString().replace("%", "").replace(" ", "");

                String tenureMonth = tenureMonthInput.getText().toString();
                if (loanText.length() > 0 && roi.length() > 0 && (finalText.length() > 0 || tenureMonth.length() > 0)) {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.button_background_new));
                }
                if (loanText.length() == 0 || roi.length() == 0 || (finalText.length() == 0 && tenureMonth.length() == 0)) {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.button_pq_new_diaable));
                    emiDetailTable.setVisibility(View.GONE);
                    calculateButton.setText(getString(R.string.calculate));
                    if (historyButtonEmi.getVisibility() == View.VISIBLE) {
                        historyButtonEmi.setVisibility(View.GONE);
                    }
                }
                tenureYearInput.addTextChangedListener(this);

            }
        });
        // Replayed last, because populateFields sets text through the watchers attached above and
        // then calls calculate, which needs every view bound.
        if (pendingEmi != null) {
            populateFields(pendingEmi);
        }
    }

    /**
     * Registers this fragment for focus changes on the four inputs and for clicks on the buttons
     * and field containers; onClick routes a container tap to focusing its input and raising the
     * keyboard.
     */
    private void bindClickListeners() {
        loanAmtInput.setOnFocusChangeListener(this);
        roiInput.setOnFocusChangeListener(this);
        tenureYearInput.setOnFocusChangeListener(this);
        tenureMonthInput.setOnFocusChangeListener(this);
        calculateButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        emiTopLayout.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        historyButtonEmi.setOnClickListener(this);
        tenureMonthLayout.setOnClickListener(this);
        tenureYearLayout.setOnClickListener(this);
        loanAmtLayout.setOnClickListener(this);
        roiLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Ties history delivery to the view lifecycle, so the observer is dropped when the view is
     * destroyed and a recreated view registers a fresh one.
     */
    public final void observeHistory() {

        emiViewModel.getHistory().observe(getViewLifecycleOwner(), this::onHistoryLoaded);
    }

    /**
     * Validates the loan amount, then the tenure, then the rate, and stops at the first failing
     * group: it paints that group red, sets a message and returns false. Groups checked before it
     * are restored to grey, and groups after it are left untouched. Besides calculate,
     * onFocusChange calls it to choose the button background.
     */
    @Override
    public boolean isValid() {
        // Display decorations are stripped before parsing: the rupee symbol, commas and spaces
        // from the amount, the % suffix from the rate, and the placeholder words from the tenure
        // fields.
        String loanText = loanAmtInput.getText().toString().replace(",", "").replace(" ", "").replace(getString(R.string.rupee_symbol), "");
        String roi = roiInput.getText().toString().replace("%", "").replace(" ", "");
        String tenureYear = tenureYearInput.getText().toString().replace("Years", "").replace(" ", "");
        String tenureMonth = tenureMonthInput.getText().toString().replace("Months", "").replace(" ", "");
        if (TextUtils.isEmpty(loanText)) {
            loanAmtLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            loanAmtErrorMessage.setVisibility(View.VISIBLE);
            loanAmtErrorMessage.setText("Please enter loan amount");
            loanAmtLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;
        } else if (AppUtils.parseIntSafeAlt(loanText) < minLoanAmount) {
            loanAmtLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            loanAmtErrorMessage.setVisibility(View.VISIBLE);
            loanAmtErrorMessage.setText("Amount should be greater than 5000");
            loanAmtLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;
        } else if (AppUtils.parseIntSafeAlt(loanText) > maxLoanAmount) {
            loanAmtLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            loanAmtErrorMessage.setVisibility(View.VISIBLE);
            loanAmtErrorMessage.setText("Amount should not be more than 1cr");
            loanAmtLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;
        } else {
            loanAmtLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
            loanAmtErrorMessage.setVisibility(View.GONE);
            loanAmtErrorMessage.setText("");
            loanAmtLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
        }


        // Total tenure in months; for example, 2 years and 6 months gives 2 * 12 + 6 = 30.
        float tenureY = AppUtils.parseIntSafe(replacestr(tenureYear));
        float tenureM = AppUtils.parseIntSafe(replacestr(tenureMonth));

        float tenureMonthCal = tenureY * 12 + tenureM;


        // Both fields empty fails, while a single empty field counts as 0. Years 0 with months 2
        // totals 2, below the 3-month minimum; years 20 with months 1 totals 241, above 240.
        if (TextUtils.isEmpty(tenureYear) && TextUtils.isEmpty(tenureMonth)) {
            tenureYearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            tenureErrorMessage.setVisibility(View.VISIBLE);
            tenureErrorMessage.setText("Please enter year or month");
            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;
        } else if (Math.round(tenureMonthCal) < minTenureMonths) {
            tenureMonthLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            tenureErrorMessage.setVisibility(View.VISIBLE);
            tenureErrorMessage.setText("Tenure should not be less than 3 months");
            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;
        } else if ((Math.round(tenureMonthCal) > (maxTenureYears * 12))) {
            tenureYearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            tenureErrorMessage.setVisibility(View.VISIBLE);
            tenureErrorMessage.setText("Year should not be greater than 20 years");
            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;
        } else if ((Math.round(tenureM) > 11)) {
            tenureMonthLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            tenureErrorMessage.setVisibility(View.VISIBLE);
            tenureErrorMessage.setText("Month should not be greater than 11");
            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;
        } else {
            // Passing tenure resets both tenure borders, since the failures above may have marked
            // either one.
            tenureMonthLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
            tenureYearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
            tenureErrorMessage.setVisibility(View.GONE);
            tenureErrorMessage.setText("");
            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
        }

        if (TextUtils.isEmpty(roi)) {
            roiLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            roiErrorMessage.setVisibility(View.VISIBLE);
            roiErrorMessage.setText("Please enter ROI");
            roiLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;
        } else if (AppUtils.parseFloatSafe(roi) == 0) {

            roiLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            roiErrorMessage.setVisibility(View.VISIBLE);
            roiErrorMessage.setText("Please enter valid ROI");
            roiLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;

        } else if (Float.parseFloat(roi) > maxRoi) {
            roiLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.red_background_layout));
            roiErrorMessage.setVisibility(View.VISIBLE);
            roiErrorMessage.setText("ROI should not be greater than 25%");
            roiLabel.setTextColor(getActivity().getResources().getColor(R.color.html_red));
            return false;
        } else {
            roiLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
            roiErrorMessage.setVisibility(View.GONE);
            roiErrorMessage.setText("");
            roiLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
        }

        return true;
    }

    @Override
    public String getScreenName() {
        return "FragEmiCalcNew";
    }

    @Override
    public void onRequestSuccess(BaseResponse data) {

    }

    /**
     * Dispatches on view id and records an analytics event before acting. The calculate button's
     * current label picks its behaviour: after a successful calculate it reads apply, and a tap
     * opens the loan flow instead of recalculating.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.refreshButton) {
            Analytics.trackEvent("EMIC", "TopNav", "Refresh");
            resetForm();
        } else if (v.getId() == R.id.emiTopLayout) {
            Analytics.trackEvent("EMIC", "Main", "Details");
            // The detail action carries currentEmi, which stays null until a calculate has
            // succeeded.
            EmiActionEvent action = new EmiActionEvent();
            // 1 opens the EMI details
            action.action = 1;
            action.data = currentEmi;
            action.statusCode = 100;
            action.message = "Success";
            emiViewModel.sendAction(action);

        } else if (v.getId() == R.id.historyButton || v.getId() == R.id.historyButtonEmi) {
            if (v.getId() == R.id.historyButton) {
                Analytics.trackEvent("EMIC", "TopNav", "Hist");

            } else
                Analytics.trackEvent("EMIC", "Main", "Hist");
            EmiActionEvent action = new EmiActionEvent();
            // 2 opens the EMI history
            action.action = 2;
            action.statusCode = 100;
            // The history action is sent even before any calculation; data is attached only when a
            // result exists.
            if (currentEmi != null)
                action.data = currentEmi;
            action.message = "Success";
            emiViewModel.sendAction(action);
        } else if (v.getId() == R.id.tvCalculate) {
            // Tracks the label text itself, so the event records whether the tap was calculate or
            // apply.
            Analytics.trackEvent("EMIC", "Main", calculateButton.getText().toString());
            if (calculateButton.getText().toString().equalsIgnoreCase(getString(R.string.apply_now))) {
                Intent intent;
                // Logged-in users go straight to the loan activity, and others go to login with a
                // deep-link extra; both intents get the same type and source extras.
                if (UserSessionManager.getInstance(requireActivity()).isLoggedIn()) {
                    intent = new Intent(requireActivity(), PLActivity.class);
                } else {
                    intent = new Intent(requireActivity(), LoginActivity.class);
                    String deepLink = "https://lender.example/personal-loan";
                    intent.putExtra("wzrk_dl", deepLink);
                }
                intent.putExtra("type", "PL");
                intent.putExtra("utm_source", "EmiCheckEligibility");
                intent.putExtra("User_Landing_Source", "Emi");
                startActivity(intent);
            } else {
                calculate(false);
            }


        } else if (v.getId() == R.id.tlTenureMonth) {
            // A container tap forwards focus to its input and raises the keyboard; the focus
            // request also fires onFocusChange for the styling.
            tenureMonthInput.requestFocus();
            tenureMonthInput.setFocusable(true);
            tenureMonthInput.setCursorVisible(true);
            showKeyboardFor(tenureMonthInput);
        } else if (v.getId() == R.id.tlTenureYear) {
            tenureYearInput.requestFocus();
            tenureYearInput.setFocusable(true);
            tenureYearInput.setCursorVisible(true);
            showKeyboardFor(tenureYearInput);
        } else if (v.getId() == R.id.tlLoanAmt) {
            loanAmtInput.requestFocus();
            loanAmtInput.setFocusable(true);
            loanAmtInput.setCursorVisible(true);
            showKeyboardFor(loanAmtInput);
        } else if (v.getId() == R.id.tlROI) {
            roiInput.requestFocus();
            roiInput.setFocusable(true);
            roiInput.setCursorVisible(true);
            showKeyboardFor(roiInput);
        } else if (v.getId() == R.id.backButton) {
            Analytics.trackEvent("EMIC", "TopNav", "Back");
            // Back first clears a shown result. Only a back press with no result showing closes
            // the activity, using the slide animation.
            if (emiDetailTable.getVisibility() == View.VISIBLE) {
                resetForm();
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_in_left_emi, R.anim.slide_out_right_emi);
                }
            }

        }
    }

    /**
     * Posts through a Handler on the calling thread's looper, so the keyboard request runs after
     * the current event finishes. Focus is requested on v again once the keyboard has been asked
     * for.
     */
    public final void showKeyboardFor(View v) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    }
                    v.requestFocus();
                }
            }
        });
    }

    /**
     * Runs only after isValid passes. It computes EMI = P * r * (1 + r)^n / ((1 + r)^n - 1), with
     * r the monthly rate and n the total months, shows the rounded figures, stores them in
     * currentEmi and, unless isFromHistory is true, saves a history entry.
     */
    public final void calculate(boolean isFromHistory) {
        if (isValid()) {
            try {
                // Moving focus to the button takes it off the inputs, so the next tap into an
                // input fires onFocusChange and withdraws the result.
                calculateButton.requestFocus();
                calculateButton.setFocusable(true);
                hideCursors();

                String loanText = loanAmtInput.getText().toString().replace(",", "").replace(" ", "").replace(getString(R.string.rupee_symbol), "");
                String roi = roiInput.getText().toString().replace("%", "").replace(" ", "");
                String tenureYear = tenureYearInput.getText().toString().replace(" ", "");
                String tenureMonth = tenureMonthInput.getText().toString().replace(" ", "");

                // After stripping, any non-digit such as a decimal point aborts with an alert
                // before any result changes.
                if (!TextUtils.isDigitsOnly(loanText)) {
                    AppUtils.showAlert(getActivity(), "Invalid loan amount");
                    return;
                }

                float loanAmount = AppUtils.parseIntSafe(replacestr(loanText));
                float interestRate = AppUtils.parseFloatSafe(replacestr(roi));
                float tenureY = AppUtils.parseIntSafe(replacestr(tenureYear));
                float tenureM = AppUtils.parseIntSafe(replacestr(tenureMonth));
                float tenureMonth1 = 12 * tenureY + tenureM;
                Logger3.log("", "inputs " + loanAmount + " " + interestRate + " " + tenureMonth1);

                // Worked example: P 100000 at rate 12 gives r = 0.01. With n = 12, (1.01)^12 ≈
                // 1.126825, the numerator is ≈ 1126.83, the divider is ≈ 0.126825, EMI ≈ 8884.88,
                // total ≈ 106618.56 and interest ≈ 6618.56.
                float pricipal = calPric(loanAmount);
                float monthIntRate = calInt(interestRate);
                float dividend = calDvdnt(monthIntRate, tenureMonth1);
                float finalDividend = calFinalDvdnt(pricipal, monthIntRate, dividend);
                float divider = calDivider(dividend);
                float monthlyEmi = calEmi(finalDividend, divider);
                // Totals use the unrounded EMI. In the example, 8884.88 * 12 rounds to 106619,
                // while the shown EMI of 8885 times 12 would be 106620.
                float totalPayment = calTa(monthlyEmi, tenureMonth1);
                float totalInterest = calTotalInt(totalPayment, pricipal);

                // Showing results swaps the top history button for the inline one and reveals the
                // refresh button.
                emiDetailTable.setVisibility(View.VISIBLE);
                historyButton.setVisibility(View.GONE);
                historyButtonEmi.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                // Figures are rounded by math and grouped by decimalFormat; for example, 8884.88
                // shows as 8,885 and 106618.56 as 1,06,619.
                monthlyEmiText.setText("Monthly EMI  " + getString(R.string.symbol_rupee) + " " + decimalFormat.format(math(monthlyEmi)));
                principalText.setText(getString(R.string.symbol_rupee) + " " + decimalFormat.format(math(loanAmount)));
                totalInterestText.setText(getString(R.string.symbol_rupee) + " " + decimalFormat.format(math(totalInterest)));
                amountPayableText.setText(getString(R.string.symbol_rupee) + " " + decimalFormat.format(math(totalPayment)));

                // currentEmi keeps the rate as entered and the tenure both as total months and
                // split into years and leftover months; populateFields reads the split values
                // back.
                currentEmi = new EmiModel();
                currentEmi.emiAmount = math(monthlyEmi);
                currentEmi.interestRate = interestRate;
                currentEmi.principalAmount = loanAmount;
                // tenureMonth1 is a whole number held in a float, so rounding just recovers it;
                // for example, 30.0 gives 30.
                currentEmi.tenureMonths = Math.round(tenureMonth1);
                currentEmi.tenureExtra = Math.round(tenureM);
                currentEmi.tenureYear = Math.round(tenureY);

                // A replay from a pending EMI skips saving, so reopening a stored calculation adds
                // no second entry, and it also skips the scroll.
                if (!isFromHistory) {
                    EmiHistoryEntry entry = new EmiHistoryEntry(math(loanAmount), tenureY, tenureM, interestRate, math(monthlyEmi));
                    saveToHistory(entry);
                    scrollViewToTop(scrollView, calculateButton);
                }
                // Switching the label to apply is what makes the next button tap open the loan
                // flow.
                calculateButton.setText(getString(R.string.apply_now));
                hideKeyboard(loanAmtInput);
                hideKeyboard(roiInput);
                hideKeyboard(tenureMonthInput);
                hideKeyboard(tenureYearInput);

            } catch (Exception e) {
                AppUtils.showAlert(getActivity(), "Invalid inputs");
                Logger3.logError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Clears all four inputs and the results, returns the button to its disabled calculate state,
     * and puts focus on the amount field. The setText calls fire each watcher, which paints its
     * field blue. The grey styling at the end runs afterwards, so it wins for the rate label, the
     * tenure label and the year and rate borders.
     */
    public final void resetForm() {
        loanAmtInput.setText("");
        roiInput.setText("");
        tenureMonthInput.setText("");
        tenureYearInput.setText("");
        tenureMonthInput.setHint("Months");
        tenureYearInput.setHint("Years");
        hintMonth.setVisibility(View.GONE);
        hintYear.setVisibility(View.GONE);
        emiDetailTable.setVisibility(View.GONE);
        historyButtonEmi.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        // The top history button comes back only if some history has been delivered.
        if (emiHistory.size() > 0) {
            historyButton.setVisibility(View.VISIBLE);
        }

        calculateButton.setBackground(getResources().getDrawable(R.drawable.pq_stepper_disable_backgrnd));
        // Back to the calculate label, so the next tap recalculates rather than applying.
        calculateButton.setText(getString(R.string.calculate));
        loanAmtInput.requestFocus();
        loanAmtInput.setFocusable(true);
        loanAmtInput.setCursorVisible(true);

        if (getActivity() != null) {
            roiLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
            monthYearLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
            tenureYearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
            roiLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
        }


    }

    /**
     * Called when a result is shown, so no input shows a cursor while focus sits on the button;
     * tapping a container turns the cursor back on for that input.
     */
    public final void hideCursors() {
        loanAmtInput.setCursorVisible(false);
        tenureYearInput.setCursorVisible(false);
        tenureMonthInput.setCursorVisible(false);
        roiInput.setCursorVisible(false);
    }

    /**
     * Saving is delegated to the activity-scoped view model.
     */
    public final void saveToHistory(EmiHistoryEntry entry) {
        emiViewModel.saveEntry(entry);
    }

    /**
     * Appends each delivered list to emiHistory rather than replacing it. With a pending EMI, the
     * top history button stays hidden because that replay shows the inline button; an empty list
     * also hides the top button.
     */
    public final void onHistoryLoaded(List<EmiHistoryEntry> historyList) {
        if (historyList.size() > 0) {
            emiHistory.addAll(historyList);

            if (pendingEmi != null) {
                historyButton.setVisibility(View.GONE);
            } else {
                historyButton.setVisibility(View.VISIBLE);
            }
        } else {
            historyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Injection happens before super.onCreate, so viewModelFactory and the other injected fields
     * are set before the later lifecycle steps read them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; views are bound afterwards in onViewCreated
        // through initialization.
        return inflater.inflate(R.layout.frag_emi_calc_new, container, false);
    }

    /**
     * Writes a stored calculation back into the inputs and recalculates with isFromHistory set to
     * true. For example, a principal of 250000.4 rounds to 250000, and a tenure of 2 years 6
     * months fills 2 and 6.
     */
    public final void populateFields(EmiModel emi) {
        int loan = Math.round(emi.principalAmount);
        if (getActivity() != null) {
            String text = getActivity().getResources().getString(R.string.rupee_symbol) + " " + String.format(AppUtils.formatInt(loan));
            loanAmtInput.setText(text);
        }

        tenureYearInput.setText(String.valueOf(Math.round(emi.tenureYear)));
        hintMonth.setVisibility(View.VISIBLE);
        hintYear.setVisibility(View.VISIBLE);
        // Months are written even when 0, so a whole-year tenure shows 0 in the months field and
        // both outside hint labels stay visible.
        tenureMonthInput.setText(String.valueOf(Math.round(emi.tenureExtra)));
        // The ROI is refilled as entered (10.5 stays 10.5), and calculate(true) uses that rate.
        roiInput.setText(buildSpannedText(String.valueOf(emi.interestRate), " %"));
        // These run after the setText calls above, whose watchers painted the fields blue, and
        // restore grey for the rate label and the year border.
        roiLabel.setTextColor(getActivity().getResources().getColor(R.color.loc_grey_heading));
        tenureYearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_new_pq));
        calculate(true);

    }

    /**
     * Denominator of the EMI formula, (1 + r)^n - 1; 1.126825 gives 0.126825, and a zero rate
     * would give 0.
     */
    private float calDivider(float dvdnt) {
        return dvdnt - 1;
    }

    /**
     * Must be called before the view is created; initialization reads it at the end, and
     * onHistoryLoaded uses it to keep the top history button hidden.
     */
    public void setPendingEmi(EmiModel pendingEmi) {
        this.pendingEmi = pendingEmi;
    }

    /**
     * Numerator P * r * (1 + r)^n; for example, 100000 * 0.01 * 1.126825 ≈ 1126.83.
     */
    private float calFinalDvdnt(float prince, float intRate, float dvdnt) {
        return prince * intRate * dvdnt;
    }

    /**
     * Growth factor (1 + r)^n, computed in double and narrowed to float; after isValid, n ranges
     * from 3 to 240 months.
     */
    private float calDvdnt(float intRate, float tenuteMonth) {
        return (float) Math.pow((intRate + 1), tenuteMonth);
    }

    /**
     * Total payable as EMI times months; for example, 8884.88 * 12 ≈ 106618.56.
     */
    private float calTa(float monthlyEmi, Float tenureMonth) {
        return (monthlyEmi * tenureMonth);
    }

    /**
     * Interest is the amount paid beyond the principal; for example, 106618.56 - 100000 ≈ 6618.56.
     */
    private float calTotalInt(float totalAmount, float princiPal) {
        return (totalAmount - princiPal);
    }

    /**
     * The principal is used unchanged.
     */
    private float calPric(float loanAmount) {
        return loanAmount;
    }

    /**
     * Converts an annual percentage to a monthly fraction: 12 gives 12 / 12 / 100 = 0.01, and 10.5
     * gives 0.00875.
     */
    private float calInt(float interestRate) {
        return (interestRate / 12) / 100;
    }

    /**
     * EMI as numerator over denominator; for example, 1126.83 / 0.126825 ≈ 8884.88.
     */
    private float calEmi(float mothlyDividend, Float divider) {
        return (mothlyDividend / divider);
    }

    /**
     * Hides the soft keyboard using the view's window token; calculate calls it for all four
     * inputs.
     */
    public void hideKeyboard(View view) {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Supplies the injector Dagger injected into this fragment, so HasAndroidInjector lookups that
     * reach this fragment resolve against it.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    // Rounds to the nearest int; an exact half falls back to the truncated value.
    public static int math(float value) {
        // Example: 8884.88 becomes 8885.38, truncates to 8885, leaves a remainder of 0.38 and
        // returns 8885; likewise, 6618.56 returns 6619.
        float shifted = 0.5F + value;
        int rounded = (int) shifted;
        return (shifted - rounded) % 2.0F == 0.0F ? (int) value : rounded;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // emiViewModel is scoped to the activity and loanViewModel to this fragment. Both must
        // exist before initialization, which starts observing history at once.
        this.emiViewModel = new ViewModelProvider(requireActivity(), this.viewModelFactory).get(EmiHistoryViewModel.class);
        this.loanViewModel = new ViewModelProvider(this, this.viewModelFactory).get(LoanViewModel.class);
        // backHistory is taken from the arguments only when present and non-empty; otherwise it
        // keeps its previous value.
        if (getArguments() != null && getArguments().containsKey("backHistory")) {
            if (!TextUtils.isEmpty(getArguments().getString("backHistory")))
                backHistory = getArguments().getString("backHistory");
        }

        this.initialization(view);
        pattern = Pattern.compile("^$\\d{1,2}(\\.\\d{1,2})?$");
        Analytics.trackScreen("EMICalculator");
    }

    /**
     * Removes grouping commas and every whitespace run; for example, "1,00, 000 " becomes 100000.
     * Used on each numeric field before parsing in isValid and calculate.
     */
    public final String replacestr(String amount) {
        return (amount.replace(",", "")).replaceAll("\\s+", "").trim();
    }

}
