package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlanix.android.R;

/**
 * A form question with two answers (gender, yes/no, account type): the title, the two answers as
 * buttons side by side, and an error line under them. The answer's value is what the form sends;
 * isValid shows the error message while the question is shown and nothing is chosen.
 */
public class SelectionField {

    /** One answer: the text shown and the value sent. */
    public static class SelectionOption {
        private final String label;
        private final String value;

        public SelectionOption(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }

    /** Told the position (1 or 2) of the answer chosen. */
    public interface OnIndexSelectedListener {
        void onIndexSelected(int index);
    }

    /** Told the value of the answer chosen. */
    public interface OnValueSelectedListener {
        void onValueChanged(boolean selected, String item);
    }

    private final ViewGroup parentView;
    private final SelectionOption[] options;
    private final TextView[] optionViews = new TextView[2];
    private final LinearLayout root;
    private final TextView errorView;
    private final OnIndexSelectedListener indexListener;
    private OnValueSelectedListener valueListener;
    private View scrollView;
    private String errorMsg = "";
    private int selectedIndex = -1;

    public SelectionField(ViewGroup parentView, String title, SelectionOption first, SelectionOption second) {
        this(parentView, title, first, second, true, null);
    }

    /** With deferRender false the question is on the form at once; else render() puts it there. */
    public SelectionField(ViewGroup parentView, String title, SelectionOption first, SelectionOption second,
                          boolean deferRender, OnIndexSelectedListener listener) {
        this.parentView = parentView;
        this.options = new SelectionOption[]{first, second};
        this.indexListener = listener;
        Context context = parentView.getContext();

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 12);
        root.setPadding(padding, padding, padding, 0);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(titleView);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 2; i++) {
            TextView option = new TextView(context);
            option.setText(options[i].getLabel());
            option.setGravity(Gravity.CENTER);
            option.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(i == 0 ? 0 : padding / 2, padding / 2, i == 0 ? padding / 2 : 0, 0);
            final int index = i;
            option.setOnClickListener(v -> select(index, true));
            row.addView(option, params);
            optionViews[i] = option;
        }
        root.addView(row);

        errorView = new TextView(context);
        errorView.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setVisibility(View.GONE);
        root.addView(errorView);
        paint();

        if (!deferRender) {
            render();
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void paint() {
        Context context = parentView.getContext();
        for (int i = 0; i < 2; i++) {
            boolean selected = i == selectedIndex;
            optionViews[i].setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            optionViews[i].setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.colorAccent : android.R.color.darker_gray));
            optionViews[i].setTextColor(ContextCompat.getColor(context, selected ? android.R.color.white : android.R.color.black));
        }
    }

    private void select(int index, boolean byUser) {
        selectedIndex = index;
        errorView.setVisibility(View.GONE);
        paint();
        if (byUser && indexListener != null) {
            indexListener.onIndexSelected(index + 1);
        }
        if (valueListener != null) {
            valueListener.onValueChanged(true, options[index].getValue());
        }
    }

    /** Puts the question on the form (once) and shows it. */
    public void render() {
        if (root.getParent() == null) {
            parentView.addView(root);
        }
        root.setVisibility(View.VISIBLE);
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.valueListener = listener;
    }

    /** Chooses the answer with this value; an unknown value leaves the choice as it was. */
    public void selectValue(String value) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].getValue().equalsIgnoreCase(value)) {
                select(i, false);
                return;
            }
        }
    }

    /** The value of the chosen answer, empty while nothing is chosen. */
    public String getValue() {
        return selectedIndex < 0 ? "" : options[selectedIndex].getValue();
    }

    /** True once an answer is chosen or while the question is hidden; else shows the error message and scrolls to the question. */
    public boolean isValid() {
        if (selectedIndex >= 0 || !isViewVisible()) {
            return true;
        }
        errorView.setText(errorMsg);
        errorView.setVisibility(View.VISIBLE);
        if (scrollView != null) {
            scrollView.scrollTo(0, root.getTop());
        }
        return false;
    }

    public boolean isViewVisible() {
        return root.getParent() != null && root.getVisibility() == View.VISIBLE;
    }

    public void setViewVisibility(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
