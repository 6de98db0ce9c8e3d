package unnamed;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Income-tax-return entry of the credit report forms: the annual income the user filed in the
 * last ITR, shown for self-employed users. Valid when hidden, or when a positive amount is entered.
 */
public class ItrWidget extends BaseWidget {
    private final String hint;
    private String errorMsg = "";
    private LinearLayout llItr;
    private TextInputLayout tilItr;
    private TextInputEditText etItr;
    private NestedScrollView scrollView;

    public ItrWidget(ViewGroup parent, String hint, Integer drawableLeft) {
        this.parentView = parent;
        this.hint = hint;
        addCustomView(parent);
        initialization(llItr);
        if (drawableLeft != null)
            etItr.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
        if (parent.getParent() instanceof NestedScrollView)
            scrollView = (NestedScrollView) parent.getParent();
    }

    @Override
    public void addCustomView(ViewGroup parent) {
        llItr = new LinearLayout(parent.getContext());
        llItr.setOrientation(LinearLayout.VERTICAL);
        tilItr = new TextInputLayout(parent.getContext());
        etItr = new TextInputEditText(tilItr.getContext());
        etItr.setInputType(InputType.TYPE_CLASS_NUMBER);
        tilItr.addView(etItr);
        llItr.addView(tilItr);
        parent.addView(llItr);
    }

    @Override
    public void initialization(View containerView) {
        tilItr.setHint(hint);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setViewVisibility(boolean visible) {
        llItr.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isViewVisible() {
        return llItr.getVisibility() == View.VISIBLE;
    }

    public void setShown(boolean shown) {
        setViewVisibility(shown);
    }

    public boolean isShown() {
        return isViewVisible();
    }

    public void setEmptyMessage(String message) {
        setErrorMsg(message);
    }

    public boolean validate() {
        return isValid();
    }

    public void setItrValue(String value) {
        etItr.setText(value);
    }

    public String getItrValue() {
        return etItr.getText() == null ? "" : etItr.getText().toString().trim();
    }

    @Override
    public String getValue() {
        return getItrValue();
    }

    @Override
    public boolean isValid() {
        if (!isViewVisible())
            return true;
        String value = getItrValue();
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) || Long.parseLong(value) <= 0) {
            setViewError(tilItr, errorMsg);
            return false;
        }
        unsetViewError(tilItr);
        return true;
    }

    @Override
    public void setViewError(View view, String msg) {
        tilItr.setError(msg);
        tilItr.setErrorEnabled(true);
        if (scrollView != null)
            scrollViewToTop(scrollView, tilItr);
    }

    @Override
    public void unsetViewError(View view) {
        tilItr.setError(null);
        tilItr.setErrorEnabled(false);
    }
}
