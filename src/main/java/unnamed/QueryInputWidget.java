package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanix.android.R;

/**
 * Free-text query box of the help desk form. A hidden box is always valid; a shown one needs text.
 */
public class QueryInputWidget extends BaseWidget {
    private final Context context;
    public View queryView;
    public TextInputLayout inputLayout;
    public TextInputEditText editText;

    public QueryInputWidget(ViewGroup topView, String hint) {
        context = topView.getContext();
        setScreenameandcat(topView);
        addCustomView(topView);
        initialization(queryView);
        inputLayout.setHint(hint);
    }

    @Override
    public void initialization(View containerView) {
        inputLayout = containerView.findViewById(R.id.txtILQuery);
        editText = containerView.findViewById(R.id.editTextQuery);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    @Override
    public void addCustomView(ViewGroup containerView) {
        queryView = View.inflate(context, R.layout.et_query_widget, null);
        containerView.addView(queryView);
    }

    public void setFieldVisibility(int visibility) {
        queryView.setVisibility(visibility);
    }

    @Override
    public boolean isValid() {
        if (queryView.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (getValue().isEmpty()) {
            setViewError(inputLayout, "Please enter your query");
            return false;
        }
        unsetViewError(inputLayout);
        return true;
    }

    @Override
    public String getValue() {
        return editText.getText() != null ? editText.getText().toString().trim() : "";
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
