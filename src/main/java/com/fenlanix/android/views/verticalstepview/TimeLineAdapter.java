package com.fenlanix.android.views.verticalstepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Vertical stepper: each row shows a marker on a line that joins the steps, coloured by the
 * step's state, next to the step's title and message.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder> {

    static final int COLOR_COMPLETED = Color.parseColor("#27AE60");
    static final int COLOR_ACTIVE = Color.parseColor("#2F80ED");
    static final int COLOR_INACTIVE = Color.parseColor("#BDBDBD");

    private final List<TimeLineModel> items;
    /**
     * With line padding the line stops short of the marker instead of touching it.
     */
    private final boolean withLinePadding;

    public TimeLineAdapter(List<TimeLineModel> items, boolean withLinePadding) {
        this.items = items;
        this.withLinePadding = withLinePadding;
    }

    static int colorOf(OrderStatus status) {
        if (status == OrderStatus.COMPLETED) {
            return COLOR_COMPLETED;
        }
        return status == OrderStatus.ACTIVE ? COLOR_ACTIVE : COLOR_INACTIVE;
    }

    /**
     * The line from a step to the next is coloured as done only once that step is completed.
     */
    static int segmentColor(TimeLineModel from) {
        return from.getStatus() == OrderStatus.COMPLETED ? COLOR_COMPLETED : COLOR_INACTIVE;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeLineViewHolder(parent.getContext(), withLinePadding);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        TimeLineModel item = items.get(position);
        holder.marker.bind(colorOf(item.getStatus()),
                position == 0 ? 0 : segmentColor(items.get(position - 1)),
                position == items.size() - 1 ? 0 : segmentColor(item));
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(item.getStatus() == OrderStatus.INACTIVE ? COLOR_INACTIVE : Color.BLACK);
        holder.message.setText(item.getMessage());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class TimeLineViewHolder extends RecyclerView.ViewHolder {
        final MarkerView marker;
        final TextView title;
        final TextView message;

        TimeLineViewHolder(Context context, boolean withLinePadding) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            marker = new MarkerView(context, density, withLinePadding);
            row.addView(marker, new LinearLayout.LayoutParams((int) (32 * density),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (8 * density);
            texts.setPadding(pad, pad, pad, pad * 2);
            title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            message = new TextView(context);
            texts.addView(title);
            texts.addView(message);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * Draws the step marker and the halves of the line above and below it; a colour of 0 leaves
     * that half out (first and last step).
     */
    static class MarkerView extends android.view.View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private final boolean withLinePadding;
        private int markerColor, lineAboveColor, lineBelowColor;

        MarkerView(Context context, float density, boolean withLinePadding) {
            super(context);
            this.density = density;
            this.withLinePadding = withLinePadding;
            paint.setStrokeWidth(2 * density);
        }

        void bind(int markerColor, int lineAboveColor, int lineBelowColor) {
            this.markerColor = markerColor;
            this.lineAboveColor = lineAboveColor;
            this.lineBelowColor = lineBelowColor;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = 18 * density;
            float radius = 7 * density;
            float gap = withLinePadding ? radius + 3 * density : 0;
            if (lineAboveColor != 0) {
                paint.setColor(lineAboveColor);
                canvas.drawLine(cx, 0, cx, cy - gap, paint);
            }
            if (lineBelowColor != 0) {
                paint.setColor(lineBelowColor);
                canvas.drawLine(cx, cy + gap, cx, getHeight(), paint);
            }
            paint.setColor(markerColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
