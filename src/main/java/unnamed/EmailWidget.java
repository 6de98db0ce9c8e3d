/*
 * Inflates an email field into a parent layout and validates what the user types. The constructor
 * inflates the layout into topView, looks up its views, sets the hint and registers the widget as
 * its own focus and text listener. isValid requires non-empty text that matches both Android's
 * email pattern and emailPattern, then, for a short first domain label that looks like a
 * misspelled gmail, shows a Yes/No dialog proposing the gmail address. suggestionHandled, shared
 * by validation, the dialog callbacks and the text watcher, keeps the dialog from reappearing
 * until the text changes. Focus changes time how long the field was edited and report it.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.components.CustomScrollView;
import com.fenlanix.android.creditReport.AlertDialogHelper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import androidx.core.content.ContextCompat;

/**
 * A class for managing an email input UI widget. Contains an edit text field
 * that takes an email address as input and suggests a gmail domain for likely misspellings.
 */
public class EmailWidget extends BaseWidget implements View.OnFocusChangeListener, TextWatcher
{
    public ViewGroup parentView;
    public View emailView;
    public TextInputLayout inputLayout;
    public TextInputEditText editText;
    public ProgressBar progressBar;
    public final Context context;
    public String emailRegex = "^[a-z0-9]+([a-z0-9]+[._][a-z0-9]+)*@[a-z]+(\\.+[a-z]+)+$";
    public String emailRegexLoose = "([A-Z0-9a-z_]+[-+]{0,1}[\\.]{0,1})+[A-Z0-9a-z_-]+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,3}";
    public CustomScrollView scrollView;
    /**
     * Both this and Android's EMAIL_ADDRESS pattern must match the whole trimmed value for it to
     * count as well formed.
     */
    public final Pattern emailPattern;
    /**
     * Matches a whole domain label containing gmail-like fragments, while the trailing lookbehind
     * rejects labels ending in gmail, in any case; e.g. "gmial" matches through gm.*l, but "gmail"
     * does not.
     */
    public final Pattern domainPattern;
    /**
     * Set when the text was filled in by code or a suggestion was declined, and reset by
     * beforeTextChanged on every edit.
     */
    public boolean suggestionHandled = false;

    /**
     * Constructor function. Basic widget UI is initialized and assigned to the global variables.
     * @param topView Fragment/activity layout view that the widget resides in.
     * @param hint Hint text that will be assigned to the EditText.
     */
    public EmailWidget(ViewGroup topView, String hint)
    {
        // The context must be set before addCustomView, which inflates with it.
        context = topView.getContext();
        parentView=topView;
        emailPattern = Pattern.compile("[a-zA-Z0-9]+([_.][a-zA-Z0-9]+)*[@]{1}[a-zA-Z0-9]+(-[a-zA-Z0-9]+)*([.][a-zA-Z0-9]+(-[a-zA-Z0-9]+)*)*[.][a-zA-Z]{2,4}",Pattern.CASE_INSENSITIVE);
        domainPattern = Pattern.compile("((.*mail)|(gmai.*)|(gma.*l)|(g.ai.*)|(.mai.*)|(.m.*il)|(gm.*il)|(g.*ail)|(gm.*l)|(g.*il)|(gm.*))(?<!(gmail))",Pattern.CASE_INSENSITIVE);
        setScreenameandcat(topView);
        // Only a CustomScrollView parent is kept for scrolling on focus. Otherwise scrollView
        // stays null and is passed as null to scrollViewToTop.
        if (topView.getParent() instanceof CustomScrollView)
            scrollView = (CustomScrollView) topView.getParent();
        // Inflation must come first because initialization searches topView for views of the
        // inflated layout, and setViewHint and the listeners need those views.
        addCustomView(topView);
        initialization(topView);
        setViewHint(hint);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
    }

    public EmailWidget(ViewGroup topView, String hint, int drawable)
    {
        this(topView, hint);
        setScreenameandcat(topView);
        setDrawableLeft(drawable);
    }

    @Override
    public void initialization(View topView)
    {
        inputLayout = topView.findViewById(R.id.txtILEmail);
        editText = topView.findViewById(R.id.editTextEmail);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        progressBar = topView.findViewById(R.id.progressBarEmail);
    }

    @Override
    public void addCustomView(ViewGroup topView)
    {
        // With a null root the inflated view is attached through addView on the next line.
        emailView = View.inflate(context, R.layout.et_email_widget, null);
        topView.addView(emailView);
    }

    public void clearFocus() {
        // Losing focus fires onFocusChange, which reports the editing time; isValid relies on this
        // by calling clearFocus first.
        if (editText.hasFocus())
            editText.clearFocus();
    }

    public void preFillingData(String data) {
        editText.setText(data);
        // setText fires beforeTextChanged, which resets suggestionHandled, so the flag must be set
        // after it or the just-accepted suggestion would be offered again.
        suggestionHandled = true;
    }

    public void setDrawableLeft(int drawable)
    {
        editText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,drawable), null, null, null);
        // The padding is in pixels.
        editText.setCompoundDrawablePadding(20);
    }

    @Override
    public void setViewHint(String hint)
    {
        inputLayout.setHint(hint);
    }

    @Override
    public void setViewError(View errorView, String errorText)
    {
        // errorView is ignored; the error is always shown on inputLayout.
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(errorText);
    }

    @Override
    public void unsetViewError(View errorView)
    {
        inputLayout.setError("");
        inputLayout.setErrorEnabled(false);
    }

    public boolean isViewVisible()
    {
        return inputLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Used for checking the validity of the input in the EditText. If input is empty and
     * the field is visible then the error message is displayed.
     * @return Boolean value signifying whether the input is valid or not.
     */
    @Override
    public boolean isValid()
    {
        // Clearing focus first sends the time report before validation may move focus back with
        // setFocusable.
        clearFocus();
        if (isViewVisible())
        {
            // getValue is trimmed, so text of only spaces counts as empty.
            if (getValue().equals(""))
            {
                setViewError(null, context.getString(R.string.empty_email));
                setFocusable(true);
                return false;
            }
            else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(getValue()).matches() || !emailPattern.matcher(getValue()).matches())
            {
                setViewError(null, context.getString(R.string.invalid_email));
                setFocusable(true);
                return false;
            }
            String  mailArr[] = getValue().split("@");
            String domArr[] = mailArr[mailArr.length-1].split("\\.");
            // A first label of 8 or more characters skips the suggestion and falls through to
            // return true.
            if (domArr[0].length() < 8)
            {
                // A short domain resembling gmail triggers a suggestion dialog
                if (domainPattern.matcher(domArr[0]).matches() && !suggestionHandled)
                {
                    StringBuilder suggestion = new StringBuilder();
                    suggestion.append(mailArr[0]);
                    suggestion.append("@gmail");
                    for(int i=1;i<domArr.length;i++){
                        suggestion.append(".").append(domArr[i]);
                    }
                    AlertDialogHelper.showTwoButtonDialog(context, "Alert", "Do you mean "+suggestion, "Yes", "No", new AlertDialogHelper.DialogResultCallback() {
                        @Override
                        public void dialogResultOk() {
                            preFillingData(suggestion.toString());
                            editText.requestFocus();
                            try {
                                editText.setSelection(getValue().length());
                            } catch (Throwable e) {
                                Logger3.log(e);
                            }
                            unsetViewError(null);
                        }

                        @Override
                        public void dialogResultCancel() {
                            suggestionHandled = true;
                            unsetViewError(null);
                        }
                    });
                    // Validation reports false while the dialog is open; its callbacks run later,
                    // Yes fills in the suggestion and No marks it handled, so a later isValid call
                    // can pass.
                    return false;
                }
                unsetViewError(null);
                return true;
            }
        }
        // A hidden field is always valid.
        return true;

    }

    /**
     * Used for checking the validity of the given input. If input is empty
     * then the error message is set.
     * @return The given data with its error message and validity set.
     */
    @Override
    public ValidationData isValid(ValidationData data) {
        // Emptiness is judged from data.value, while the format checks read the EditText through
        // getValue; no suggestion dialog is shown here.
        if (TextUtils.isEmpty(data.value)) {
            data.errorMessage = context.getString(R.string.empty_email);
            data.valid = false;
        } else if (android.util.Patterns.EMAIL_ADDRESS.matcher(getValue()).matches() && emailPattern.matcher(getValue()).matches()) {
            data.errorMessage = "";
            data.valid = true;
        } else {
            data.errorMessage = context.getString(R.string.invalid_email);
            data.valid = false;
        }
        return data;
    }

    /**
     * Runs the gmail suggestion on any string without the format checks; without an @ the whole
     * string is treated as the domain, e.g. "gmial" is tested as a label. Returns true only when
     * the dialog is shown.
     */
    public boolean checkEmailSuggestion(String enteredEmail) {
        String  mailArr[] = enteredEmail.split("@");
        String domain = mailArr[mailArr.length-1];
        String domArr[] = domain.split("\\.");
        String suffixDomain = domArr[0];
        // Same conditions as in isValid: label shorter than 8, matching domainPattern, and not yet
        // answered.
        if(suffixDomain.length() < 8 && domainPattern.matcher(suffixDomain).matches() && !suggestionHandled)
        {
            StringBuilder suggestion = new StringBuilder();
            suggestion.append(mailArr[0]);
            suggestion.append("@gmail");
            for(int i=1;i<domArr.length;i++){
                suggestion.append(".").append(domArr[i]);
            }
            AlertDialogHelper.showTwoButtonDialog(context, "Alert", "Do you mean "+suggestion, "Yes", "No", new AlertDialogHelper.DialogResultCallback() {
                @Override
                public void dialogResultOk() {
                    preFillingData(suggestion.toString());
                    editText.requestFocus();
                    try {
                        editText.setSelection(getValue().length());
                    } catch (Throwable e) {
                        FirebaseCrashlytics.getInstance().log("EmailWidgetError");
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Logger3.log(e);
                    }
                    unsetViewError(null);
                }

                @Override
                public void dialogResultCancel() {
                    suggestionHandled = true;
                    unsetViewError(null);
                }
            });
            return true;
        }
        else{
            unsetViewError(null);
        }
        return false;
    }

    @Override
    public String getWidgetName()
    {
        return "EMAIL_WIDGET";
    }

    @Override
    public void setFocusable(boolean hasFocus)
    {
        editText.requestFocus();
        try
        {
            editText.setSelection(editText.getText().length());
        }
        catch (Throwable e)
        {
            Logger3.log(e);
        }
        // Passing false also makes the field unfocusable after it was just focused.
        editText.setFocusable(hasFocus);
    }

    /**
     * Getter function for returning the text stored inside the EditText
     * @return Trimmed string value of the entered email
     */
    @Override
    public String getValue()
    {
        return editText.getText().toString().trim();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            // starttime is kept in the inherited field until focus is lost.
            starttime = System.currentTimeMillis();
            scrollViewToTop(scrollView,inputLayout);
        }
        else
        {
            long diffmillis = System.currentTimeMillis() - starttime;
            // Seconds are truncated, e.g. 2500 ms gives 2.
            long timeinsec = TimeUnit.MILLISECONDS.toSeconds(diffmillis);
            // The position of emailView inside parentView is sent as a string.
            sendSpendTime(getWidgetName(), starttime,System.currentTimeMillis(),timeinsec,getviewpos(parentView,emailView)+"");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any edit, including setText from preFillingData, allows the suggestion dialog to be
        // shown again.
        suggestionHandled = false;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
