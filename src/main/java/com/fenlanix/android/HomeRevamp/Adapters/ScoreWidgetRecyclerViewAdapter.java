/*
 * Shows credit bureau score cards in a RecyclerView. Each CreditReportBureauDetails item becomes
 * one inflated score_widget_item card with the bureau name, the raw score text and a coloured
 * rating label. The constructor converts fixed dp spacings to pixels once, and onBindViewHolder
 * uses them to give even and odd positions mirrored margins. A tap on a card's shadow view hands
 * that item to the ScoreItemCallback passed in at construction.
 */
package com.fenlanix.android.HomeRevamp.Adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoBold;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.model.login.CreditReportBureauDetails;
import com.fenlanix.android.shadow.ShadowView;

import java.util.ArrayList;

import unnamed.AppUtils;

public class ScoreWidgetRecyclerViewAdapter extends RecyclerView.Adapter<ScoreWidgetRecyclerViewAdapter.ScoreViewHolder> {

    /**
     * The caller's list is kept by reference, so later changes to it appear only after the adapter
     * is notified and rebinds.
     */
    private final ArrayList<CreditReportBureauDetails> creditReportBureauDetails;
    int bottom, left, top, width, height;
    int middle;
    int last;
    private final ScoreItemCallback scoreItemCallback;

    public ScoreWidgetRecyclerViewAdapter(Activity activity, ArrayList<CreditReportBureauDetails> creditReportBureauDetails, ScoreItemCallback scoreItemCallback) {
        this.creditReportBureauDetails = creditReportBureauDetails;
        this.scoreItemCallback = scoreItemCallback;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // The dp-to-pixel conversion happens once here, so every bind reuses the results: left is
        // the 13dp outer gap, last the 6dp inner gap and bottom the 8dp gap below a card.
        top = left = AppUtils.dpToPx(activity, 13.0F);
        last = AppUtils.dpToPx(activity, 6.0F);
        bottom = AppUtils.dpToPx(activity, 8.0F);
        middle = AppUtils.dpToPx(activity, 6.0F);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called and its unguarded
        // size() and get() calls are not reached.
        return creditReportBureauDetails == null ? 0 : creditReportBureauDetails.size();
    }

    @Override
    public void onBindViewHolder(ScoreViewHolder holder, int position) {
        // alternate the outer/inner spacing for the two columns
        if (creditReportBureauDetails.size() > 1) {
            // Position 0 gets 13dp left and 6dp right, position 1 gets 6dp left and 13dp right,
            // and so on alternately. With a single item no margin call is made and the ShadowView
            // keeps its own margins.
            if (position % 2 == 0) {
                holder.scoreShadow.setShadowMargin(left, 0, last, bottom);
            } else {
                holder.scoreShadow.setShadowMargin(last, 0, left, bottom);
            }
        }
        holder.bureauName.setText("Your " + creditReportBureauDetails.get(position).sourceName + " Score");
        holder.score.setText(creditReportBureauDetails.get(position).score);
        // The rating comes from the parsed number, while the card shows the original text. For
        // example, 650 falls in 500 to 699 and shows Average in pl_status_color, and 820 shows
        // Excellent in green. Values from 101 to 499 show a red Poor across two branches.
        int score = AppUtils.parseIntSafeAlt(creditReportBureauDetails.get(position).score);
        if (score > 100 && score < 300) {
            holder.scoreType.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.html_red));
            holder.scoreType.setText("Poor");
        } else if (score >= 300 && score < 500) {
            holder.scoreType.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.html_red));
            holder.scoreType.setText("Poor");
        } else if (score >= 500 && score < 700) {
            holder.scoreType.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pl_status_color));
            holder.scoreType.setText("Average");
        } else if (score >= 700 && score < 800) {
            holder.scoreType.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.intro_green));
            holder.scoreType.setText("Good");
        } else if (score >= 800) {
            holder.scoreType.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.intro_green));
            holder.scoreType.setText("Excellent");
        } else {
            // Any value of 100 or below ends up here.
            holder.scoreType.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.html_red));
            holder.scoreType.setText("Needs Action");
        }
        // The lambda captures the bound position and looks the item up in the list when the tap
        // happens.
        holder.scoreShadow.setOnClickListener(view -> {
            scoreItemCallback.scoreItemClicked(creditReportBureauDetails.get(position));
        });
    }

    @Override
    public ScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_widget_item, parent, false);
        return new ScoreViewHolder(view);
    }

    public class ScoreViewHolder extends RecyclerView.ViewHolder {

        public TVRobotoMediam bureauName;
        public TVRobotoBold score;
        public TVRobotoBold scoreType;
        public ShadowView scoreShadow;
        public LinearLayout scoreContainer;

        /**
         * The views are looked up once per holder, so the repeated binds do no findViewById
         * searches.
         */
        public ScoreViewHolder(View itemView) {
            super(itemView);
            bureauName = itemView.findViewById(R.id.tvBureauName);
            score = itemView.findViewById(R.id.tvScore);
            scoreType = itemView.findViewById(R.id.tvScoreType);
            scoreShadow = itemView.findViewById(R.id.svScore);
            scoreContainer = itemView.findViewById(R.id.llScore);
        }
    }

    public interface ScoreItemCallback {
        void scoreItemClicked(CreditReportBureauDetails scoreDetails);
    }
}
