/*
 * Builds a modal loading dialog whose title shows progress messages read once from
 * RemoteConfigManager, and sets the first one at construction. countDownFunction runs a
 * self-restarting CountDownTimer chain that steps a fixed four-slot index and writes the matching
 * message on each finish. The timer field and the index are shared between that chain and dismiss,
 * which closes the dialog, clears the reference and cancels any running timer.
 */
package com.fenlanix.android.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlanix.android.R;

import java.util.ArrayList;

import unnamed.Logger3;
import unnamed.RemoteConfigManager;

public class FenlaNixProgressBarV2 {
    private final Context mContext;
    private Dialog dialog;
    private TextView tvTitle;
    private Activity activity = null;

    CountDownTimer countDownTimer;
    RemoteConfigManager firebaseHelper;
    ArrayList<String> array;
    int count;

    public FenlaNixProgressBarV2(Context context, boolean isCancellable) {
        mContext = context;
        setUpCustomProgressBar(isCancellable);
    }

    public FenlaNixProgressBarV2(Activity activity, boolean isCancellable) {
        mContext = activity;
        this.activity = activity;
        setUpCustomProgressBar(isCancellable);
    }

    private void countDownFunction(int mills) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The index wraps at a fixed bound, not the list size: it goes 1, 2, 3, 0, 1 and so on, so
        // onFinish reads indices 0 to 3 and needs at least four messages.
        if (count != 3) {
            count++;
        } else {
            count = 0;
        }
        countDownTimer = new CountDownTimer(mills, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs whole seconds left on each 1000 ms tick, e.g. 2500 ms left logs sec 2.
                Logger3.debug("", "sec " + millisUntilFinished / 1000 % 60);
            }

            @Override
            public void onFinish() {
                tvTitle.setText(array.get(count));
                // Each finish starts another 4000 ms round, cancelling the old timer first, so the
                // chain runs until dismiss cancels it.
                countDownFunction(4000);
            }


        }.start();

    }

    public static FenlaNixProgressBarV2 getInstance(Context context) {
        return new FenlaNixProgressBarV2(context, false);
    }

    public static FenlaNixProgressBarV2 getInstanceCancellable(Context context) {
        return new FenlaNixProgressBarV2(context, true);
    }

    /**
     * Only this overload stores the activity, so cancelling the dialog forwards a back press to
     * it.
     */
    public static FenlaNixProgressBarV2 getInstanceCancellable(Activity activity) {
        return new FenlaNixProgressBarV2(activity, true);
    }

    private void setUpCustomProgressBar(boolean isCancellable) {
        // With no context all fields stay null; isShowing then returns false and dismiss does
        // nothing.
        if (mContext == null) {
            return;
        }

        firebaseHelper = RemoteConfigManager.getInstance();
        array = new ArrayList<>();
        for (int i = 0; i < firebaseHelper.getProgressMessages().length; i++) {
            array.add(firebaseHelper.getProgressMessages()[i]);
        }
        dialog = new Dialog(mContext);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loc_progressbar);

        if (isCancellable) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // The back key cancels but outside touches do not; the dialog closes and, if
                    // it was built with an activity, that activity also handles back.
                    dialogInterface.dismiss();
                    if (null != activity) {
                        activity.onBackPressed();
                    }
                }
            });
        } else {
            dialog.setCancelable(false);
        }
        tvTitle = dialog.findViewById(R.id.tvTitle);
        // Throws during construction if the remote message list is empty.
        tvTitle.setText(array.get(0));
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                // The null reference makes repeated dismiss calls no-ops and makes isShowing
                // return false.
                dialog = null;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        } catch (IllegalArgumentException e) {
            Logger3.logException(e);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
    }
}
