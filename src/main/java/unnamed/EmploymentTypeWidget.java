package unnamed;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.fenlanix.android.R;
import com.fenlanix.android.components.EmploymentStatusWidget;

/**
 * The employment-type drop-down of the short forms: the employment-status spinner with its own
 * hint (the first, unselectable entry) and, where given, the form's field background colour.
 * Ids as in EmploymentStatusWidget: "0" salaried, "6" self-employed business, "5" DR/CA.
 */
public class EmploymentTypeWidget extends EmploymentStatusWidget {

    public interface EmpStatusListener extends OnEmpStatusListener {
    }

    public EmploymentTypeWidget(ViewGroup parent, String hint, EmpStatusListener listener) {
        super(parent, listener, R.drawable.ic_employment_status);
        setHintCR(hint);
    }

    public EmploymentTypeWidget(ViewGroup parent, String hint, @ColorRes int background, EmpStatusListener listener) {
        this(parent, hint, listener);
        spinner.setBackgroundColor(ContextCompat.getColor(context, background));
    }

    /** Shows hint as the first entry; an empty hint keeps the default one. */
    public void setHintCR(String hint) {
        if (hint == null || hint.isEmpty()) {
            return;
        }
        items[0] = hint;
        options.get(0).setName(hint);
        ((ArrayAdapter<?>) spinner.getAdapter()).notifyDataSetChanged();
    }

    public void setErrorMsg(String errorMsg) {
        setErrorMessage(errorMsg);
    }

    public boolean isValid() {
        return validate();
    }

    public String getEmpStatus() {
        return getSelectedValue();
    }

    public void selectStatus(String empStatus) {
        setEmpStatus(empStatus);
    }
}
