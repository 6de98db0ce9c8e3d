/*
 * A form widget for a full name. It inflates name_layout into the parent, wires up the input
 * field, the text input layout and the hint view, limits typing to letters and spaces up to 52
 * characters, and validates the normalised value. The constructor has to run addCustomView before
 * initialization, because initialization reads its views from the inflated container, and the
 * filter and input-type calls need inputField to be set first. A focus change swaps in an example
 * hint; losing focus reports the time spent through the base class. Failed checks go through
 * setViewError, which shows the message, requests focus and scrolls to the hint.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TvOpenSansSemiBold;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class NameInputWidget2 extends BaseWidget implements View.OnFocusChangeListener {
    public final Context context;
    public View container;
    public TextInputEditText inputField;
    public TvOpenSansSemiBold hintView;
    public TextInputLayout inputLayout;
    public String errorMessage;
    public NestedScrollView scrollView;
    /**
     * Matches the container's visibility only when it is changed through applyVisibility; setting
     * the container's visibility directly leaves this value stale.
     */
    public int visibility;
    public final Pattern namePattern;

    public NameInputWidget2(ViewGroup parent, String str) {
        // isValid checks the field only while this is View.VISIBLE.
        this.visibility = View.VISIBLE;
        this.parentView = parent;
        this.context = parent.getContext();
        setScreenameandcat(parent);
        addCustomView(parent);
        initialization(this.container);
        // The scroll view is picked up only when the parent's own parent is a NestedScrollView;
        // otherwise it stays null until setSv is called.
        if (parent.getParent() instanceof NestedScrollView) {
            this.scrollView = (NestedScrollView) parent.getParent();
        }
        setInputTypeFlags(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Filters run in array order: the regex filter first, then the length filter, which caps
        // the stored text at 52 characters.
        applyInputFilters("[a-zA-Z ]+", 52);
        this.inputLayout.setHint(str);
        this.inputField.setHintTextColor(this.context.getResources().getColor(R.color.helpdeskhint));
        this.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        this.inputField.requestFocus();
        setTextViewTypeFace(this.context, this.inputField, this.inputLayout);
        // Case-insensitive, so lowercase letters match [A-Z]. The whole value
        // must be two or more letter-only words.
        this.namePattern = Pattern.compile("[A-Z]+(\\s[A-Z]+)+", Pattern.CASE_INSENSITIVE);
    }

    @Override
    public void addCustomView(ViewGroup parent) {
        this.container = View.inflate(parent.getContext(), R.layout.name_layout, null);
        parent.addView(this.container);
    }

    public void applyInputFilters(final String regex, int length) {
        this.inputField.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is a deletion, so returning it unchanged lets deletes through.
                if (source.equals("")) {
                    return source;
                }
                // The whole insertion is accepted as typed, for example a paste of "Ravi Mehta".
                if (source.toString().matches(regex)) {
                    return source;
                }
                // Input that fails the regex keeps only its matching characters, e.g. "a1b"
                // becomes "ab". A single failing character is rejected as "".
                StringBuilder kept = new StringBuilder();
                // Only the inserted range from start to end is checked; dest is never consulted,
                // so text already in the field is not re-filtered.
                for (int i = start; i < end; i++) {
                    if (String.valueOf(source.charAt(i)).matches(regex)) kept.append(source.charAt(i));
                }
                return kept.toString();
            }
        }, new InputFilter.LengthFilter(length)});
    }

    public void setInputTypeFlags(int flags) {
        this.inputField.setInputType(flags | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    }

    public void applyVisibility(int visibility) {
        this.visibility = visibility;
        this.container.setVisibility(visibility);
    }

    @Override
    public String getValue() {
        // Trims both ends and collapses each run of whitespace into one space, so "  Ravi   Mehta
        // " becomes "Ravi Mehta"; every check in isValid works on this form.
        return this.inputField.getText().toString().trim().replaceAll("\\s+", " ");
    }

    @Override
    public String getWidgetName() {
        return "NAME_WIDGET";
    }

    @Override
    public void initialization(View v) {
        this.inputLayout = (TextInputLayout) v.findViewById(R.id.txtIL);
        this.inputField = (TextInputEditText) v.findViewById(R.id.etName);
        this.hintView = (TvOpenSansSemiBold) v.findViewById(R.id.tvHint);
        this.inputField.setOnFocusChangeListener(this);
    }

    @Override
    public boolean isValid() {
        // Splitting on a single space is enough because getValue has already collapsed the
        // whitespace; for an empty value, split returns one empty element, so index 0 is always
        // present.
        String[] enterfullname = getValue().split(" ");
        if (this.visibility == 0) {
            if (getValue().equals("")) {
                setViewError(null, this.context.getResources().getString(R.string.fullname_validation));
                return false;
            } else if (enterfullname[0].length() < 1 || enterfullname[0].length() > 25) {
                setViewError(null, "First name should be in between 1 to 25  character");
                return false;
            } else if (getValue().matches(".*  .*")) {
                setViewError(null, "Enter valid last name");
                return false;
            } else if (enterfullname.length < 2) {
                setViewError(null, "Please enter last name");
                return false;
            } else if (enterfullname[enterfullname.length - 1].length() < 1 || enterfullname[enterfullname.length - 1].length() > 25) {
                setViewError(null, "Last name should be in between 1 to 25 character");
                return false;
            } else if (!this.namePattern.matcher(getValue()).matches()) {
                setViewError(null, "Please enter valid full name");
                return false;
            } else {
                // Clears any earlier error once every check has passed.
                unsetViewError(null);
            }
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // starttime is inherited; the focus-loss branch measures the time spent from it.
            this.starttime = System.currentTimeMillis();
            scrollViewToTop(this.scrollView, this.hintView);
            // Hint changes are posted to the view's message queue, so they run after this callback
            // returns.
            this.inputField.post(new Runnable() {
                @Override
                public void run() {
                    NameInputWidget2.this.inputField.setHint("eg: Ravi Mehta");
                }
            });
            return;
        }
        this.inputField.post(new Runnable() {
            @Override
            public void run() {
                NameInputWidget2.this.inputField.setHint("");
            }
        });
        // Converts to whole seconds by truncation, so 1999 ms of focus counts as 1 second.
        long timespent = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - this.starttime);
        sendSpendTime(getWidgetName(), this.starttime, System.currentTimeMillis(), timespent, "" + getviewpos(this.parentView, this.container));
    }

    public void preFillingData(String UName) {
        this.inputField.setText(UName);
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        this.errorMessage = errorMsg;
    }

    public void setSv(NestedScrollView sv) {
        this.scrollView = sv;
    }

    @Override
    public void setViewError(View obj, String errorMsg) {
        this.inputLayout.setErrorEnabled(true);
        this.inputLayout.setError(errorMsg);
        this.inputLayout.requestFocus();
        scrollViewToTop(this.scrollView, this.hintView);
    }

    @Override
    public void setViewText(String inputViewText) {
        this.inputField.setText(inputViewText);
    }

    @Override
    public void unsetViewError(View obj) {
        this.inputLayout.setError("");
        this.inputLayout.setErrorEnabled(false);
    }
}
