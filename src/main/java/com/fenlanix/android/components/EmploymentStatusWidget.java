/*
 * Builds a fixed four-option employment-status dropdown inside a given container, reports the
 * chosen option's id to a listener, and times how long the dropdown stays open for tracking. The
 * constructor runs parseWidgetTags, inflateView and setupSpinner in that order. setupSpinner looks
 * the spinner up through the container, so the layout must already be added to it. The shown
 * labels come from items and the ids from options, matched by position, so position 0 is the
 * "Select employment status" placeholder with id "-1", which validate treats as no choice.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlanix.android.R;
import com.fenlanix.android.creditReport.AlertDialogHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import unnamed.SpinnerItem;
import unnamed.WidgetTrackingBase;

public class EmploymentStatusWidget extends WidgetTrackingBase {
    public Context context;
    public View view;

    public CustomSpinner spinner;


    /**
     * Labels shown by the adapter. Each index must match the same index in options, because
     * selections are read back from options by position.
     */
    public String[] items = new String[]{"Select employment status", "Salaried", "Self-Employed-Business", "Self-Employed DR/CA"};
    /**
     * Filled once by setupSpinner. getSelectedValue and setEmpStatus read ids from it by spinner
     * position.
     */
    public ArrayList<SpinnerItem> options = new ArrayList<>();

    public ViewGroup container2;
    /**
     * Text for the validation dialog. It stays null until setErrorMessage is called.
     */
    public String errorMessage;

    public interface OnEmpStatusListener {
        void empStatus(String empType);
    }

    public EmploymentStatusWidget(final ViewGroup tag, final OnEmpStatusListener listener, final int dropArrow) {
        this.context = tag.getContext();
        container2 = tag;
        parseWidgetTags(tag);
        inflateView(tag);
        setupSpinner(tag);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Styling needs the row view; when it is null, neither the arrow nor the listener
                // call happens.
                if (view!=null){
                    view.setPadding(0,0,0,0);
                    TextView textView = (TextView) view;
                    // Clears the row's padding and puts the given arrow drawable on the left of
                    // the selected text, 20 px from it.
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,dropArrow),null,null,null);
                    textView.setCompoundDrawablePadding(20);
                    // Reports the id, not the label: picking "Salaried" at position 1 sends "0",
                    // and the placeholder at position 0 sends "-1".
                    if (listener != null)
                        listener.empStatus(getSelectedValue());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public String getScreenId() {
        return "EMPLOYEE_STATUS_WIDGET";
    }

    public void inflateView(ViewGroup viewGroup) {
        view = View.inflate(context, R.layout.emp_status_widget, null);
        viewGroup.addView(view);
    }

    public String getSelectedValue() {
        // Maps the spinner position back to an id, e.g. position 3 gives "5".
        return options.get(spinner.getSelectedItemPosition()).getId();
    }

    /**
     * Selects the option whose id is empStatus (as getSelectedValue gives it); an unknown id leaves
     * the selection as it is.
     */
    public void setEmpStatus(String empStatus) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getId().equals(empStatus)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public void setupSpinner(final ViewGroup tag) {
        // The ids do not follow the label order: positions 0 to 3 carry ids "-1", "0", "6" and
        // "5".
        SpinnerItem tObj = new SpinnerItem();
        tObj.setId("-1");
        tObj.setName("Select employment status");

        SpinnerItem tObj1 = new SpinnerItem();
        tObj1.setId("0");
        tObj1.setName("Salaried");

        SpinnerItem tObj2 = new SpinnerItem();
        tObj2.setId("6");
        tObj2.setName("Self-Employed-Business");

        SpinnerItem tObj3 = new SpinnerItem();
        tObj3.setId("5");
        tObj3.setName("Self-Employed DR/CA");
        options.add(tObj);
        options.add(tObj1);
        options.add(tObj2);
        options.add(tObj3);

        // Found through the container rather than the inflated view, which works because
        // inflateView has already added the view to it.
        spinner = tag.findViewById(R.id.spEmpStatus);
        spinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(Spinner spinner) {
                // startTime is kept on the widget and read again when the dropdown closes.
                EmploymentStatusWidget.this.startTime = System.currentTimeMillis();
            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {
                long inTime = System.currentTimeMillis() - startTime;
                // Truncates to whole seconds, so 2500 ms open is reported as 2.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(inTime);
                // Sends the screen id, start and end times, the seconds and the widget's position
                // in the container as a string.
                trackWidgetEvent(getScreenId(), startTime, System.currentTimeMillis(), seconds, indexOfChild(tag, view)+"");
            }
        });
        ArrayAdapter<String> a = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(a);
    }

    public boolean validate() {
        // Position 0 is the placeholder, so it fails just like having no selection.
        if (spinner.getSelectedItem() == null || spinner.getSelectedItemPosition() == 0) {
            showError(null, errorMessage);
            return false;
        } else {
            // Does nothing in this class.
            this.setNormalBackground(null);
        }
        return true;
    }


    public void setErrorMessage(String e) {
        this.errorMessage = e;
    }

    /**
     * Ignores v and only shows an "Alert" dialog with the message and an "Ok" button.
     */
    public void showError(View v, String message) {
        AlertDialogHelper.showMessageDialog(context, "Alert", message, "Ok");
    }

    public void setNormalBackground(View v) {

    }
}
