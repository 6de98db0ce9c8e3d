/*
 * Shows a payment history grid. onCreateView inflates the layout and calls initialization at once,
 * which wraps the current historyList in a PaymentAdapter and attaches it to the GridView. The
 * list is read at that moment, so setData must be called before the view is created. A later call
 * replaces only the fragment's field, not the list the adapter already holds.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.fenlanix.android.HomeRevamp.Model.CRPaymentHistory;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.model.BaseResponse;

import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public class FragHomeAcPaymentHistory extends BaseFragment {

    private List<CRPaymentHistory> historyList;

    @Override
    public String getScreenName() {
        return "FragPaymentHistory";
    }

    @Override
    public void initialization(View rootView) {
        GridView gridView = rootView.findViewById(R.id.gridViewPaymentHistory);
        // The adapter keeps this list reference; swapping historyList afterwards does not reach
        // the grid.
        PaymentAdapter adapter = new PaymentAdapter(getContext(), historyList);
        gridView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_payment_history, container, false);
        initialization(rootView);
        return rootView;
    }

    public void setData(List<CRPaymentHistory> historyList) {
        this.historyList = historyList;

    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    public class PaymentAdapter extends BaseAdapter {
        private final Context context;
        private final List<CRPaymentHistory> historyList;

        public PaymentAdapter(Context context, List<CRPaymentHistory> elements) {
            this.context = context;
            this.historyList = elements;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid instead of failing.
            if (historyList == null)
                return 0;
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id follows its slot, not the entry, when the
            // list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Recycled row views are reused; each branch below resets the icon and both texts, so
            // no values from an earlier row remain.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.payment_item, parent, false);
            } else {
                view = convertView;
            }

            TVInterMedium tvPaymentColor = view.findViewById(R.id.tvPaymentColor);
            TVInterMedium tvPayementType = view.findViewById(R.id.tvPaymentType);
            TVInterMedium tvNumberOfDay = view.findViewById(R.id.tvNumberOfDay);
            // paymentStatus 2 shows the delay icon with the days past due, for example
            // days_past_due 15 gives "15 Days"; 0 shows the unpaid icon; any other value shows the
            // paid icon, and both of those leave the days text blank.
            if(historyList.get(position).paymentStatus == 2)
            {
                tvPaymentColor.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_delay_icon, null));
                tvPayementType.setText(historyList.get(position).month_name);
                tvNumberOfDay.setText(String.format("%s Days", historyList.get(position).days_past_due));
            }
            else if(historyList.get(position).paymentStatus == 0)
            {
                tvPaymentColor.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_unpaid, null));
                tvPayementType.setText(historyList.get(position).month_name);
                tvNumberOfDay.setText("");
            }
            else
            {
                tvPaymentColor.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_paid_icon, null));
                tvPayementType.setText(historyList.get(position).month_name);
                tvNumberOfDay.setText("");
            }
            return view;
        }
    }
}
