/*
 * Drives a help-desk dropdown that lists either banks or cards, depending on which constructor
 * built it, and hands the chosen entry to a listener. Each constructor inflates the layout into
 * the container, reads widget tags, finds the spinner in the inflated view and, when given a
 * non-empty list, binds its names. cardMode decides which list the selection getters index. items
 * holds that list's names in the same order, so a spinner position maps straight to an entry.
 * setLenders and setCards put a "Select" placeholder at position 0 before rebinding, and validate
 * treats that position as no choice; lists passed to the constructors are shown as given.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlanix.android.OldCC.model.trackapplication.HelpDeskCards;
import com.fenlanix.android.OldCC.model.trackapplication.HelpDeskLenders;
import com.fenlanix.android.R;
import com.fenlanix.android.creditReport.AlertDialogHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import unnamed.WidgetTrackingBase;

public class LenderCardSpinnerWidget extends WidgetTrackingBase {

    public Context context;
    public View view;
    /**
     * Defaults to 0, which equals View.VISIBLE, so validate checks the selection until
     * setVisibility sets another value.
     */
    public int visibility;

    public CustomSpinner spinner;

    /**
     * Names bound by bindAdapter. They must be rebuilt from lenders or cards whenever those
     * change, because the two share positions.
     */
    public String[] items;

    public ArrayList<HelpDeskLenders> lenders = new ArrayList<>();
    public ArrayList<HelpDeskCards> cards = new ArrayList<>();

    /**
     * Only the card constructor sets this. It steers getSelectedId and getSelectedName to cards
     * instead of lenders.
     */
    public boolean cardMode = false;

    /**
     * When non-empty, tracking events are sent under the help-desk screen id.
     */
    public String widgetType;
    public String errorMessage;
    public interface OnLenderSelectedListener {
        void onSelected(String id, String name);
    }

    public interface OnCardSelectedListener {
        void onSelected(String name);
    }

    public ArrayAdapter<String> spinnerAdapter;

    public LenderCardSpinnerWidget(ViewGroup tag, final OnLenderSelectedListener listener, ArrayList<HelpDeskLenders> lenderList) {
        this.context = tag.getContext();
        inflateView(tag);
        parseWidgetTags(tag);
        initSpinner(tag);

        // A null or empty list leaves the spinner without an adapter until setLenders is called.
        if (lenderList != null && lenderList.size() > 0) {
            lenders = lenderList;
            items = lenderNames(lenderList);
            bindAdapter();
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view!=null){
                    view.setPadding(0,0,0,0);
                    ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context,R.drawable.ic_arrow_down_emp),null);
                    // Recolours the spinner's first child, which is the row shown while the
                    // dropdown is closed.
                    TextView textView = (TextView) adapterView.getChildAt(0);
                    textView.setTextColor(context.getResources().getColor(R.color.helpdesktitle));
                    // Removes any error border that showError set.
                    setNormalBackground(null);
                    // Position 0 is not reported, so the placeholder added by setLenders never
                    // reaches the listener.
                    if (listener != null && i > 0)
                        listener.onSelected(getSelectedId(), getSelectedName());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public String getScreenId() {
        if (!TextUtils.isEmpty(this.widgetType))
            return "HELPDESK_DROPWIDGET";
        return "DROP_DOWN_WIDGET";
    }

    public void bindAdapter() {
        // Wraps the current items array. Call it after items is replaced so the shown names match
        // the list.
        spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
    }

    public void inflateView(ViewGroup viewGroup) {
        view = View.inflate(context, R.layout.emp_status_widget_helpdesk, null);
        viewGroup.addView(view);
    }

    public void clearList() {
        // Only cards are emptied; lenders stay as they were. With no adapter the spinner has no
        // selected item, so validate fails until a new list is bound.
        if (cards != null)
            cards.clear();
        spinner.setAdapter(null);
    }

    public void setLenders(ArrayList<HelpDeskLenders> lenderList) {
        HelpDeskLenders helpDeskLenders = new HelpDeskLenders();
        helpDeskLenders.lender_id = "-1";
        helpDeskLenders.lender_name = "Select Bank";
        // Inserts into the caller's own list, so it gains the "Select Bank" entry at index 0 and
        // every real lender moves up by one; a two-bank list becomes three entries.
        lenderList.add(0, helpDeskLenders);
        // Detaches the old adapter before lenders and items are replaced.
        spinner.setAdapter(null);
        lenders = lenderList;
        items = (lenderNames(lenderList));
        bindAdapter();
    }

    public void setCards(ArrayList<HelpDeskCards> cardList) {
        HelpDeskCards helpDeskCards = new HelpDeskCards();
        helpDeskCards.card_name = "Select Card";
        helpDeskCards.card_type = "-1";
        // As in setLenders, the caller's list gets "Select Card" at index 0, with "-1" stored as
        // its card_type.
        cardList.add(0, helpDeskCards);
        spinner.setAdapter(null);
        cards = cardList;
        items = (cardNames(cardList));
        bindAdapter();
    }

    /**
     * Copies each lender_name in list order, so index i of the result names lenders.get(i).
     */
    public final String[] lenderNames(ArrayList<HelpDeskLenders> lenders) {
        String[] items = new String[lenders.size()];
        for (int i = 0; i < lenders.size(); i++) {
            items[i] = lenders.get(i).lender_name;
        }

        return items;
    }

    /**
     * Same as lenderNames, copying card_name instead.
     */
    public final String[] cardNames(ArrayList<HelpDeskCards> cards) {
        String[] items = new String[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            items[i] = cards.get(i).card_name;
        }

        return items;
    }

    public LenderCardSpinnerWidget(ViewGroup tag, final OnCardSelectedListener listener, boolean cardMode, ArrayList<HelpDeskCards> cardList) {
        this.context = tag.getContext();
        this.cardMode = cardMode;
        inflateView(tag);
        parseWidgetTags(tag);
        initSpinner(tag);

        if (cardList != null && cardList.size() > 0) {
            cards = cardList;
            items = cardNames(cardList);
            bindAdapter();
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view!=null){
                    view.setPadding(0,0,0,0);
                    ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context,R.drawable.ic_arrow_down_emp),null);
                    TextView textView = (TextView) adapterView.getChildAt(0);
                    textView.setTextColor(context.getResources().getColor(R.color.helpdesktitle));
                    setNormalBackground(null);
                    // Unlike the lender constructor, this reports every position, including the
                    // placeholder at 0.
                    if (listener != null)
                        listener.onSelected(getSelectedName());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Indexes cards or lenders by spinner position, so the list chosen by cardMode must be the one
     * whose names are bound.
     */
    public String getSelectedId() {
        if (cardMode)
            return cards.get(spinner.getSelectedItemPosition()).card_type;
        else
            return lenders.get(spinner.getSelectedItemPosition()).lender_id;
    }

    public String getSelectedName() {
        if (cardMode)
            return cards.get(spinner.getSelectedItemPosition()).card_type;
        else
            return lenders.get(spinner.getSelectedItemPosition()).lender_name;
    }

    public void initSpinner(ViewGroup tag) {
        // Searches the inflated view, so inflateView must run first, as both constructors ensure.
        spinner = view.findViewById(R.id.spEmpStatus);
        spinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(Spinner spinner) {
                LenderCardSpinnerWidget.this.startTime = System.currentTimeMillis();
            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {
                // Elapsed open time, truncated to whole seconds on the next line: 1999 ms gives 1.
                long inTime = System.currentTimeMillis() - startTime;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(inTime);
                // The position is that of the inflated view within the container passed to the
                // constructor.
                trackWidgetEvent(getScreenId(), startTime, System.currentTimeMillis(), seconds, indexOfChild(tag, view)+"");

            }
        });
    }

    public boolean validate() {
        // Hidden widgets pass without any check.
        if (visibility == View.VISIBLE) {
            if (spinner.getSelectedItem() == null || spinner.getSelectedItemPosition() == 0) {
                showError(null, errorMessage);
                return false;
            } else {
                this.setNormalBackground(null);
            }
        }

        return true;
    }

    public void setErrorMessage(String e) {
        this.errorMessage = e;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public void showError(View v, String message) {
        // Swaps in the error border before showing the dialog. setNormalBackground, or any new
        // selection, puts the normal border back.
        spinner.setBackground(context.getResources().getDrawable(R.drawable.rounded_border_new_pl_error));
        AlertDialogHelper.showMessageDialog(context, "Alert", message, "Ok");
    }


    public void setVisibility(int visibility) {
        // Stored so validate can skip the check when the widget is not visible.
        this.visibility = visibility;
        view.setVisibility(visibility);
    }

    public void setNormalBackground(View v) {
        spinner.setBackground(context.getResources().getDrawable(R.drawable.rounded_border_new_pq));
    }
}
