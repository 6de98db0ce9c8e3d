package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanix.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date of birth field (dd/MM/yyyy, the form the profile stores): isDateValid accepts a real past
 * date and shows an error otherwise.
 */
public class DateOfBirthWidget extends BaseWidget {
    private static final String FORMAT = "dd/MM/yyyy";
    private final Context context;
    public TextInputLayout inputLayout;
    public TextInputEditText editText;

    public DateOfBirthWidget(ViewGroup topView, String hint, int drawable) {
        context = topView.getContext();
        setScreenameandcat(topView);
        addCustomView(topView);
        initialization(topView);
        inputLayout.setHint(hint);
        editText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, drawable), null, null, null);
        editText.setCompoundDrawablePadding(20);
    }

    @Override
    public void initialization(View containerView) {
        inputLayout = containerView.findViewById(R.id.txtILDob);
        editText = containerView.findViewById(R.id.editTextDob);
        editText.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
    }

    @Override
    public void addCustomView(ViewGroup containerView) {
        containerView.addView(View.inflate(context, R.layout.et_dob_widget, null));
    }

    public String getDate() {
        return editText.getText() != null ? editText.getText().toString().trim() : "";
    }

    public boolean isDateValid() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(getDate());
            if (date != null && getDate().length() == FORMAT.length() && date.before(new Date())) {
                unsetViewError(inputLayout);
                return true;
            }
        } catch (ParseException ignored) {
        }
        setViewError(inputLayout, "Enter a valid date of birth (DD/MM/YYYY)");
        return false;
    }

    @Override
    public boolean isValid() {
        return isDateValid();
    }

    @Override
    public String getValue() {
        return getDate();
    }

    @Override
    public void setViewError(View view, String msg) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(msg);
    }

    @Override
    public void unsetViewError(View view) {
        inputLayout.setError("");
        inputLayout.setErrorEnabled(false);
    }
}
