/*
 * Lists EmidateModel dates as selectable chips, drawing the checked one blue and the rest black.
 * Selection lives in each model's isChecked flag. currentSelection remembers the index last seen
 * checked, so a tap can clear it. A tap tells the listener first, then moves the check to the
 * tapped row and redraws the list.
 */
package com.fenlanix.android.HomeRevamp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.HomeRevamp.Model.EmidateModel;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoMediam;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class EmiDateAdapter extends RecyclerView.Adapter<EmiDateAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<EmidateModel> dateList;
    private final Onclick listener;
    public boolean isChecked;
    /**
     * -1 means no checked row has been bound or tapped yet. Bind updates it whenever it draws a
     * checked row.
     */
    private int currentSelection = -1;

    public interface Onclick {
        void onclick(EmidateModel mode);
    }

    public EmiDateAdapter(ArrayList<EmidateModel> notificationList, Context context, Onclick listener) {
        this.dateList = notificationList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tvdateno.setText(dateList.get(position).getDate());

        // The look comes only from the model flag. Both branches set the background and the text
        // colour, so a recycled view never keeps stale state.
        if (dateList.get(position).isChecked) {
            currentSelection = position;
            viewHolder.tvdateno.setBackground(ContextCompat.getDrawable(context, R.drawable.date_selection_blue));
            viewHolder.tvdateno.setTextColor(context.getResources().getColor(R.color.loc_blue));
        } else {
            viewHolder.tvdateno.setBackground(ContextCompat.getDrawable(context, R.drawable.date_selection_black));
            viewHolder.tvdateno.setTextColor(context.getResources().getColor(R.color.helpdeskhint));
        }
        viewHolder.tvdateno.setOnClickListener(v -> {
            listener.onclick(dateList.get(position));

            // Example: with row 3 checked, tapping row 7 clears row 3's flag, sets row 7's and
            // redraws the list, so only one date stays checked.
            if (currentSelection != -1) dateList.get(currentSelection).isChecked = false;

            currentSelection = position;
            dateList.get(position).isChecked = true;
            notifyDataSetChanged();
            notifyItemChanged(currentSelection);

        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.emi_reminder_date_item, viewGroup, false);
        return new ViewHolder(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TVRobotoMediam tvdateno;

        public ViewHolder(View v) {
            super(v);
            tvdateno = v.findViewById(R.id.tvdateno);

        }
    }
}
