/*
 * Builds a form field that, when tapped, opens a dialog listing BusinessOption items so the user
 * can pick one. The constructor inflates the field layout, looks up its child views and stores the
 * item list. The chosen position is kept in selectedIndex, which getValue and isValid read.
 * Picking an item updates each item's selected flag, writes the name into the text field,
 * revalidates and closes the dialog. Each opening of the popup also reports the time elapsed since
 * starttime through sendSpendTime.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import androidx.core.content.ContextCompat;

public class DropDownField extends BaseWidget {

    
    public final Activity activity;
    public String hint;
    public TVRobotoMediam hintView;
    public TextInputLayout inputLayout;
    public TextInputEditText editText;
    /**
     * A value of -1 means nothing is chosen yet; isValid fails on it.
     */
    public int selectedIndex = -1;
    public View spinnerView;
    public boolean enabled = true;
    public String errorMsg;
    /**
     * The constructor replaces this with the caller's list, and the popup adapter uses that same
     * list, so the selected flags are written into the caller's objects.
     */
    public ArrayList<BusinessOption> items = new ArrayList<BusinessOption>();
    /**
     * Set only when the container's direct parent is a NestedScrollView; otherwise it stays null
     * and is passed as null to scrollViewToTop.
     */
    public NestedScrollView scrollView;
    public String widgetName;
    /**
     * Holds the most recently shown popup so that the close button and item clicks can dismiss it.
     */
    public AlertDialog dialog;

    public DropDownField(ViewGroup view, Activity activity, String hint, DropDownField.SelectionListener listener, ArrayList<BusinessOption> items) {
        this.activity = activity;
        setScreenameandcat(view);
        // addCustomView must run before initialization, because initialization finds its views
        // inside the spinnerView that addCustomView creates.
        addCustomView(view);
        initialization(view);

        // Kept because it is reused as the popup title on every tap.
        this.hint = hint;
        hintView.setText(hint);
        inputLayout.setHint(hint);

        if (view.getParent() instanceof NestedScrollView) {
            scrollView = (NestedScrollView) view.getParent();
        }

        this.items = items;


    }

    @Override
    public void addCustomView(ViewGroup view) {
        spinnerView = View.inflate(view.getContext(), R.layout.spinner_popup_layout, null);
        view.addView(spinnerView);
    }

    @Override
    public String getValue() {
        // Requires a choice: with selectedIndex at -1, ArrayList.get throws
        // IndexOutOfBoundsException.
        return items.get(selectedIndex).getName();
        
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String getWidgetName() {
        // For example, "city" gives "CITY_DROPWIDGET", while null or "" gives "DROP_DOWN_WIDGET";
        // this name is also sent with the timing report.
        if (!TextUtils.isEmpty(this.widgetName))
            return this.widgetName.toUpperCase() + "_DROPWIDGET";
        else
            return "DROP_DOWN_WIDGET";
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    @Override
    public void initialization(View rootView) {
        hintView = spinnerView.findViewById(R.id.tvHint);
        inputLayout = spinnerView.findViewById(R.id.txtILspinn);
        editText = spinnerView.findViewById(R.id.etspinn);
        // Every tap first scrolls the field into view, then builds and shows a new dialog.
        editText.setOnClickListener(v -> {
            scrollViewToTop(scrollView, spinnerView);
            showPopup(hint);
        });
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.ic_arrow_down_emp), null);
    }

    @Override
    public boolean isValid() {
        // Only checks that a choice exists; the error text is whatever setErrorMsg last stored,
        // null if it was never called.
        if (selectedIndex == -1) {
            setViewError(inputLayout, errorMsg);
            return false;
        }

        unsetViewError(inputLayout);
        return true;
    }

    @Override
    public void onRequestSuccess(BaseResponse baseResponse) {

    }

    @Override
    public void setViewError(View editText, String errorMsg) {
        // The error always goes on inputLayout, whatever view is passed in.
        scrollViewToTop(scrollView, spinnerView);
        inputLayout.setError(errorMsg);
        inputLayout.setErrorEnabled(true);
    }

    @Override
    public void unsetViewError(View editText) {
        inputLayout.setError("");
        inputLayout.setErrorEnabled(false);
    }

    private void showPopup(String title) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.salary_popup, null);
        alertDialogBuilder.setView(dialogView);

        TVRobotoRegular title1 = dialogView.findViewById(com.facebook.core.R.id.title);

        title1.setText(title); // here your heading
        final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
        ImageView closeButton = dialogView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final DropDownAdapter2 adapter = new DropDownAdapter2(activity, items);
        // Passes the current choice, or -1 when there is none, so the adapter can mark it.
        adapter.setSelectedPosition(selectedIndex);
        adapter.setOnItemClickListener(new DropDownAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Clears every earlier flag and marks only the clicked position, then refreshes
                // the adapter so the list redraws.
                for (int i = 0; i < items.size(); i++)
                    items.get(i).setSelected(i == position);
                if (adapter != null)
                    adapter.notifyDataSetChanged();

                // Set before the text update and isValid, so validation sees the new choice and
                // clears any shown error.
                selectedIndex = position;

                editText.setText("");
                editText.setText(items.get(position).getName());
                isValid();

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        dialog = alertDialogBuilder.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Counted in whole seconds with truncation; for example, 2500 ms gives 2.
        long difference = System.currentTimeMillis() - starttime;
        long spentTime = TimeUnit.MILLISECONDS.toSeconds(difference);

        // Appending "" to getviewpos turns the position into the String argument.
        sendSpendTime(getWidgetName(), starttime, System.currentTimeMillis(), spentTime, getviewpos(parentView, spinnerView) + "");

    }

    public interface SelectionListener {
    }
}
