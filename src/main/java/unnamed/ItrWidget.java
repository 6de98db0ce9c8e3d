package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.fenlanix.android.R;

/**
 * The ITR question of the credit report and loan forms, "Do you file income tax returns (ITR)?",
 * shown for self-employed users: a Yes ("1") / No ("0") choice, the value official_info.itr_value
 * holds (as the card short form's YesNoWidget asks it). Valid when hidden, or when a choice is made.
 */
public class ItrWidget extends BaseWidget {
    private final String title;
    private YesNoOptionView choice;

    /** drawableLeft: the choice has no icon. */
    public ItrWidget(ViewGroup parent, String title, Integer drawableLeft) {
        this.parentView = parent;
        this.title = title;
        addCustomView(parent);
    }

    @Override
    public void addCustomView(ViewGroup parent) {
        choice = new YesNoOptionView(parent, title,
                new YesNoOptionView.Option(parent.getContext().getString(R.string.yes), "1"),
                new YesNoOptionView.Option(parent.getContext().getString(R.string.no), "0"), null);
    }

    @Override
    public void initialization(View containerView) {
        // the choice binds its own views
    }

    public void setScrollView(NestedScrollView scrollView) {
        choice.setScrollView(scrollView);
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        choice.setErrorMsg(errorMsg);
    }

    public void setViewVisibility(boolean visible) {
        choice.setViewVisibility(visible);
    }

    public boolean isViewVisible() {
        return choice.isViewVisible();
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
        choice.selectByValue(value);
    }

    public String getItrValue() {
        return choice.getValue();
    }

    @Override
    public String getValue() {
        return getItrValue();
    }

    @Override
    public boolean isValid() {
        return choice.isValid();
    }

    @Override
    public void setViewError(View view, String msg) {
        choice.setViewError(view, msg);
    }

    @Override
    public void unsetViewError(View view) {
        choice.unsetViewError(view);
    }
}
