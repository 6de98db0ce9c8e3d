/*
 * Salary input widget. It inflates a layout into the parent and binds an EditText, a
 * TextInputLayout and a text view. As the user types, the field is rewritten with comma grouping
 * and the amount is shown in words followed by "Rupees". validateAmount checks the amount, with
 * commas removed, for emptiness and against minimumAmount, and shows errors on the input layout. A
 * focus gain records a start time, and focus loss reports the elapsed time and the widget's
 * position through trackWidgetEvent. In the constructor, addWidgetView must run before bindViews,
 * which reads inflatedView, and listeners are attached last.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlanix.android.R;
import com.fenlanix.android.components.CustomScrollView;
import com.fenlanix.android.components.TVRobotoMediam;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import androidx.core.content.ContextCompat;

public class SalaryWidget extends WidgetTrackingBase implements View.OnFocusChangeListener, TextWatcher {

    public Context context;
    public EditText amountEdit;
    public String emptyMessage, minimumMessage;
    public final DecimalFormat amountFormatter;
    public TextInputLayout inputLayout;
    public View inflatedView;
    public TVRobotoMediam amountInWords;
    /**
     * validateAmount rejects amounts below minimumAmount, which is 12000 unless setMinimumAmount
     * changes it.
     */
    public int minimumAmount = 12000, maximumAmount = 100000;
    public ViewGroup parentView;
    public CustomScrollView scrollView;

    public SalaryWidget(ViewGroup parent, String hint) {
        this.context = parent.getContext();
        this.parentView = parent;
        // Locale.ENGLISH symbols give comma separators whatever the device locale, and
        // getAmountText depends on this when it strips commas. Because DecimalFormat uses the last
        // group size, 1234567 formats as 1,234,567.
        this.amountFormatter = new DecimalFormat("##,##,###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        this.parseWidgetTags(parent);
        this.addWidgetView(parent);
        this.bindViews(parent);
        this.setEmptyMessage(this.context.getString(R.string.empty_salary));
        this.setHintText(hint);
        // scrollView stays null unless the parent's own parent is a CustomScrollView. It is passed
        // to scrollToNestedView when the field gains focus.
        if (parent.getParent() instanceof CustomScrollView) {
            this.scrollView = (CustomScrollView) parent.getParent();
        }

        this.attachListeners();
    }

    public SalaryWidget(ViewGroup parent, String hint, int drawableResource) {
        // The two-argument constructor runs in full, including listener setup, before the start
        // drawable is applied.
        this(parent, hint);
        this.parentView = parent;
        this.parseWidgetTags(parent);
        this.setDrawableResource(drawableResource);
    }

    // Reformats the typed amount with grouping separators and shows it in words.
    @Override
    public void afterTextChanged(Editable editable) {
        // The listener is detached while the field is rewritten, because setText would otherwise
        // trigger afterTextChanged again. Every path re-attaches it at the end.
        this.amountEdit.removeTextChangedListener(this);
        String text = editable.toString();
        // The text is cut to nine characters, commas included, before parsing, so a ten-character
        // 12,345,678 becomes 12,345,67.
        if (!TextUtils.isEmpty(text) && text.length() > 9) {
            text = text.substring(0, 9);
        }

        if (!text.trim().isEmpty()) {
            if (AppUtils.containsDigit(text)) {
                int amount = AppUtils.parseIntSafeAlt(text);
                // A parsed value of zero or less clears both the field and the words text, as
                // blank or digit-free input does.
                if (amount > 0) {
                    this.amountInWords.setText(NumberToWords.toWords(amount) + " Rupees");
                    // After reformatting, the cursor moves to the end so typing continues after
                    // the inserted commas; for example, 12000 becomes 12,000.
                    this.amountEdit.setText(this.amountFormatter.format(amount));
                    EditText edit = this.amountEdit;
                    edit.setSelection(edit.getText().length());
                } else {
                    this.amountInWords.setText("");
                    this.amountEdit.setText("");
                }
            } else {
                this.amountInWords.setText("");
                this.amountEdit.setText("");
            }
        } else {
            this.amountInWords.setText("");
            this.amountEdit.setText("");
        }

        this.amountEdit.addTextChangedListener(this);
    }

    @Override
    public String getScreenId() {
        return "SALARY_WIDGET";
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void addWidgetView(ViewGroup parent) {
        this.inflatedView = View.inflate(parent.getContext(), R.layout.salary_inword_widget, null);
        parent.addView(this.inflatedView);
    }

    public String getAmountText() {
        // Surrounding spaces and grouping commas are removed, so 12,000 is returned as 12000.
        return this.amountEdit.getText().toString().trim().replaceAll(",", "");
    }

    public void bindViews(ViewGroup parent) {
        this.amountInWords = (TVRobotoMediam) this.inflatedView.findViewById(R.id.tvSalaryInWord);
        this.amountEdit = (EditText) this.inflatedView.findViewById(R.id.etsalary);
        this.inputLayout = (TextInputLayout) this.inflatedView.findViewById(R.id.txtILSalary);
    }

    public boolean validateAmount() {
        // Empty input shows emptyMessage and refocuses the field. A parse failure is only logged
        // and returns false, without an error shown.
        if (this.getAmountText().equals("")) {
            this.showError(null, this.emptyMessage);
            this.focusInput(true);
            return false;
        } else {
            try {
                if (Double.parseDouble(this.getAmountText()) < this.minimumAmount) {
                    // The error text is minimumMessage, which only setMinimumMessage assigns,
                    // followed by the minimum as formatted by AppUtils.formatInt.
                    this.showError(null, this.minimumMessage + AppUtils.formatInt(this.minimumAmount));
                    this.focusInput(true);
                    return false;
                } else {
                    this.clearError(null);
                    return true;
                }
            } catch (Exception e) {
                Logger3.logException(e);
                return false;
            }
        }
    }

    public void setDrawableResource(int drawableResource) {
        this.amountEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.context, drawableResource), null, null, null);
        // setCompoundDrawablePadding takes pixels, so this padding is 20 px.
        this.amountEdit.setCompoundDrawablePadding(20);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // startTime is inherited state that the focus-loss branch reads to measure the time
            // spent in the field.
            this.startTime = System.currentTimeMillis();
            this.scrollToNestedView(this.scrollView, this.inputLayout);
        } else {
            long elapsedMillis = System.currentTimeMillis() - this.startTime;
            // toSeconds truncates, so 1999 ms counts as 1 second. The end time passed below is
            // read separately from the one used here.
            long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
            String screenId = this.getScreenId();
            long startedAt = this.startTime;
            long endedAt = System.currentTimeMillis();
            StringBuilder position = new StringBuilder();
            position.append("");
            // The position sent with the event is inflatedView's index within parentView, as a
            // string.
            position.append(this.indexOfChild(this.parentView, this.inflatedView));
            this.trackWidgetEvent(screenId, startedAt, endedAt, elapsedSeconds, position.toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    public void setEmptyMessage(String message) {
        this.emptyMessage = message;
    }

    public void setMinimumMessage(String message) {
        this.minimumMessage = message;
    }

    /**
     * Focus is requested before the focusable flag is applied. A failure while moving the cursor
     * is logged rather than thrown.
     */
    public void focusInput(boolean focusable) {
        this.amountEdit.requestFocus();

        try {
            EditText edit = this.amountEdit;
            edit.setSelection(edit.getText().length());
        } catch (Throwable e) {
            Logger3.logException(e);
        }

        this.amountEdit.setFocusable(focusable);
    }

    public void attachListeners() {
        this.amountEdit.setOnFocusChangeListener(this);
        this.amountEdit.addTextChangedListener(this);
    }

    public void showError(View view, String message) {
        // The view argument is ignored, and the message goes to the TextInputLayout.
        this.inputLayout.setErrorEnabled(true);
        this.inputLayout.setError(message);
    }

    public void setHintText(String hint) {
        this.inputLayout.setHint(hint);
    }

    public void setMinimumAmount(int amount) {
        this.minimumAmount = amount;
    }

    public void clearError(View view) {
        this.inputLayout.setError("");
        this.inputLayout.setErrorEnabled(false);
    }
}
