/*
 * Shows MoreModel entries as icon-and-title rows in a RecyclerView and hands the tapped entry to
 * an Onclick listener. Both the list and the listener can be swapped after construction, and
 * updateList redraws every row. A UserSessionManager taken in the constructor decides whether the
 * row whose name contains Rate Our App is hidden.
 */
package com.fenlanix.android.HomeRevamp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.HomeRevamp.Model.MoreModel;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterMedium;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import unnamed.UserSessionManager;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {
    private final Context mtx;
    /**
     * Not final because updateList swaps it. The item count always follows the current list.
     */
    private ArrayList<MoreModel> prodectlist;
    private Onclick listner;
    private UserSessionManager prefs;

    public interface Onclick {
        void onclick(MoreModel mode);
    }

    public MoreAdapter(Context mtx, ArrayList<MoreModel> prodectlist, Onclick listner) {
        this.prodectlist = prodectlist;
        this.mtx = mtx;
        this.listner = listner;
        // The snooze flag is read on every bind, so a change to it takes effect the next time the
        // rows are rebound.
        prefs = UserSessionManager.getInstance(mtx);
    }

    @Override
    public int getItemCount() {
        return prodectlist.size();
    }

    public void setListner(Onclick listner) {
        this.listner = listner;
    }

    /**
     * Replaces the whole list and has the RecyclerView rebind every row.
     */
    public void updateList(ArrayList<MoreModel> prodectlist) {
        this.prodectlist = prodectlist;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.title.setText(prodectlist.get(position).getName());

        // Matches by substring of the display name. The row is hidden when the snooze flag is
        // negative and shown otherwise, so a recycled holder shows its new row.
        if (prodectlist.get(position).getName().contains("Rate Our App") && prefs.getInAppSnoozeFlag() < 0) {
            viewHolder.mainContainer.setVisibility(View.GONE);
        } else {
            viewHolder.mainContainer.setVisibility(View.VISIBLE);
        }

        // The scale type and the drawable resource id come from each model. getImage must return a
        // valid drawable id, or ContextCompat.getDrawable throws.
        viewHolder.ivItem.setScaleType(prodectlist.get(position).getScaleType());
        viewHolder.ivItem.setImageDrawable(ContextCompat.getDrawable(mtx, prodectlist.get(position).getImage()));
        viewHolder.itemView.setOnClickListener(v -> {
            // A null listener makes taps do nothing. The listener is read at click time, so
            // calling setListner also affects rows that are already bound.
            if (listner != null) listner.onclick(prodectlist.get(position));

        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mtx).inflate(R.layout.more_recycler_item, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TVInterMedium title;
        LinearLayout mainContainer;
        ImageView ivItem, ivNewIcon;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            ivItem = v.findViewById(R.id.ivItem);
            ivNewIcon = v.findViewById(R.id.ivnewico);
            // This is the view that is hidden for the Rate Our App row.
            mainContainer = v.findViewById(R.id.aa);

        }
    }
}
