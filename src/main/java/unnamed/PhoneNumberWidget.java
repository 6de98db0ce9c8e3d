/*
 * Phone-number input widget that inflates its layout into a given container and binds a text field
 * capped at 10 characters, then checks the entry when asked. Gaining focus scrolls the field into
 * view. Losing focus sends a tracking event with the time spent in seconds and the widget's child
 * index. validate and setVisibility share visibilityState, so a hidden widget always passes
 * validation.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanix.android.R;
import com.fenlanix.android.components.CustomScrollView;

import java.util.concurrent.TimeUnit;

public class PhoneNumberWidget extends WidgetTrackingBase implements View.OnFocusChangeListener {
    public final String zeroPrefixPattern = "^[0]\\d{2,7}$";
    public final String phonePattern = "^[2-9]\\d{5,7}$";

    public LinearLayout mobileNumberContainer;
    public CustomScrollView scrollView;

    public View widgetView;
    public TextWatcher phoneTextWatcher;

    public TextInputLayout inputLayout;
    public TextInputEditText phoneInput;
    public final ViewGroup container4;

    /**
     * Order matters: bindViews looks up views inside widgetView, which inflateLayout creates.
     * scrollView stays null unless the container's direct parent is a CustomScrollView.
     */
    public PhoneNumberWidget(ViewGroup container) {
        this.container4 = container;

        parseWidgetTags(container);
        if (container.getParent() instanceof CustomScrollView)
            scrollView = (CustomScrollView) container.getParent();

        inflateLayout(container);
        bindViews(container);

    }

    @Override
    public String getScreenId() {
        return "PHONE_WIDGET";
    }

    public void inflateLayout(ViewGroup container) {
        widgetView = View.inflate(container.getContext(), R.layout.phone_widget_helpdesk, null);
        container.addView(widgetView);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus stamps startTime; losing focus measures from it and truncates to whole
        // seconds, so 2,500 ms reports 2.
        if (hasFocus) {
            startTime = System.currentTimeMillis();
            scrollToNestedView(scrollView, inputLayout);
        } else {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;

            long totalTimeInSecs = TimeUnit.MILLISECONDS.toSeconds(totalTime);

            // The path is the widget's position among container4's children, as a string.
            String path = String.valueOf(indexOfChild(container4, widgetView));
            trackWidgetEvent(getScreenId(), startTime, System.currentTimeMillis(), totalTimeInSecs, path);

        }
    }

    public String getPhoneNumber() {
        return phoneInput.getText().toString();
    }

    public void bindViews(ViewGroup container) {
        inputLayout = widgetView.findViewById(R.id.txtILPhoneNumHd);
        phoneInput = widgetView.findViewById(R.id.etPhoneNumHd);
        phoneInput.setHint("Mobile Number*");
        // Clicks scroll too, which covers taps when the field already has focus and onFocusChange
        // does not fire.
        phoneInput.setOnClickListener(view -> scrollToNestedView(scrollView, inputLayout));
        mobileNumberContainer = widgetView.findViewById(R.id.llMobileNumber);
        phoneInput.setOnFocusChangeListener(this);
        phoneInput.setHintTextColor(container.getContext().getResources().getColor(R.color.helpdeskhint));
        phoneInput.setTextColor(container.getContext().getResources().getColor(R.color.helpdesktitle));

        // Truncates input to 10 digits without retriggering itself
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() > 10) {
                        // Pasting 12 characters leaves the first 10, with the cursor placed after
                        // them; the watcher is re-added afterwards so later edits are still
                        // capped.
                        phoneInput.removeTextChangedListener(phoneTextWatcher);
                        phoneInput.setText(s.toString().substring(0, 10));
                        phoneInput.setSelection(phoneInput.getText().length());
                        phoneInput.addTextChangedListener(phoneTextWatcher);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        phoneInput.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * Mirrors the last value passed to setVisibility; validate checks input only while it equals
     * View.VISIBLE.
     */
    public int visibilityState = View.VISIBLE;


    /**
     * Checks run in order: empty, then a length other than 10, then AppUtils.isValidPhone. The
     * first failure shows its message and returns false, and only the first two also request
     * focus. For example, "98765" fails on length.
     */
    public boolean validate() {

        boolean valid = true;
        if (visibilityState == View.VISIBLE) {
            if (TextUtils.isEmpty(getPhoneNumber())) {
                showError(inputLayout, "Please enter phone no.");
                phoneInput.requestFocus();
                return false;
            } else if (getPhoneNumber().length() != 10) {
                showError(inputLayout, "Please enter valid phone no.");
                phoneInput.requestFocus();
                return false;
            } else if (!AppUtils.isValidPhone(getPhoneNumber())) {
                showError(inputLayout, "Please enter valid phone no.");
                return false;
            }
        }

        // Reached only when every check passes or the widget is not visible, so any earlier error
        // is cleared.
        clearError(inputLayout);

        return valid;
    }

    public void setPhoneNumber(String phoneNumber) {
        phoneInput.setText(phoneNumber);
    }

    /**
     * view must be a TextInputLayout or the cast throws; the error is shown before the view is
     * scrolled into sight.
     */
    public void showError(View view, String msg) {
        TextInputLayout input = (TextInputLayout) view;
        input.setErrorEnabled(true);
        input.setError(msg);
        scrollToNestedView(scrollView, view);
    }

    public void setVisibility(int visibility) {
        visibilityState = visibility;
        // Only mobileNumberContainer changes visibility; widgetView itself stays as it was.
        mobileNumberContainer.setVisibility(visibility);
    }

    /**
     * Clears the message before disabling the error slot, the reverse of the order in showError.
     */
    public void clearError(View view) {
        TextInputLayout input = (TextInputLayout) view;
        input.setError("");
        input.setErrorEnabled(false);
    }
}
