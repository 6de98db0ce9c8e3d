package com.fenlanix.android.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Explains, before the system permission dialog, why the app wants to read the SMS inbox, and
 * passes the user's answer to the listener.
 */
public class SmsFetchJourney {

    private final SmsPermActionListener listener;
    private PopupWindow popupWindow;

    public SmsFetchJourney(SmsPermActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the prompt over the bottom of the window that holds anchor. Either button closes it;
     * closing it any other way counts as declining.
     */
    public void showPopupWindow(View anchor) {
        Context context = anchor.getContext();
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("Allow SMS access");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18);
        content.addView(title);

        TextView message = new TextView(context);
        message.setText("We read only your bank and lender messages to understand your income and "
                + "find the loan offers you are eligible for. Personal messages are never read.");
        message.setPadding(0, pad / 2, 0, pad);
        content.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button decline = new Button(context);
        decline.setText("Not now");
        Button accept = new Button(context);
        accept.setText("Allow");
        buttons.addView(decline);
        buttons.addView(accept);
        content.addView(buttons);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        final boolean[] answered = {false};
        accept.setOnClickListener(v -> {
            answered[0] = true;
            popupWindow.dismiss();
            listener.onAccept();
        });
        decline.setOnClickListener(v -> {
            answered[0] = true;
            popupWindow.dismiss();
            listener.onDecline();
        });
        popupWindow.setOnDismissListener(() -> {
            if (!answered[0]) {
                listener.onDecline();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
