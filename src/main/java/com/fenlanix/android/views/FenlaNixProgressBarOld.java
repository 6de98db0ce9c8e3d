/*
 * Shows a modal loading dialog whose title rotates through progress messages read once from
 * RemoteConfigManager. Construction builds the dialog and sets the first message. show() opens it
 * and starts a chain of 4000 ms CountDownTimers, and each finish writes the next message and
 * starts another round. The timer field and the message index are shared by show, the timer
 * callbacks, the cancel listener and dismiss, and either dismiss or a cancel stops the chain.
 */
package com.fenlanix.android.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlanix.android.R;

import java.util.ArrayList;

import unnamed.Logger3;
import unnamed.RemoteConfigManager;

public class FenlaNixProgressBarOld {
    private final Context mContext;
    private Dialog dialog;
    private TextView tvTitle;
    /**
     * Set only by the Activity constructor; when non-null, cancelling the dialog also sends a back
     * press to it.
     */
    private Activity activity = null;

    CountDownTimer countDownTimer;
    RemoteConfigManager firebaseHelper;
    ArrayList<String> array;
    /**
     * Index of the message the next timer finish will display; it starts at 0, which setup already
     * shows.
     */
    int count;

    public FenlaNixProgressBarOld(Context context, boolean isCancellable) {
        mContext = context;
        setUpCustomProgressBar(isCancellable);
    }

    public FenlaNixProgressBarOld(Activity activity, boolean isCancellable) {
        mContext = activity;
        this.activity = activity;
        setUpCustomProgressBar(isCancellable);
    }

    /**
     * Cancels any running timer so only one cycle runs. The index moves through every message and
     * wraps back to 0. Each finish schedules the next 4000 ms round until dismiss cancels
     * it.
     */
    private void countDownFunction(int mills) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (count < array.size() - 1) {
            count++;
        } else {
            count = 0;
        }
        // Ticks every 1000 ms only for logging, e.g. 3999 ms left logs sec 3; the title changes
        // only on finish, so with three messages it reads message 0, then 1 after 4 s, 2 after 8 s
        // and 0 again after 12 s.
        countDownTimer = new CountDownTimer(mills, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Logger3.debug("", "sec " + millisUntilFinished / 1000 % 60);
            }

            @Override
            public void onFinish() {
                tvTitle.setText(array.get(count));
                countDownFunction(4000);
            }


        }.start();

    }

    public static FenlaNixProgressBarOld getInstance(Context context) {
        return new FenlaNixProgressBarOld(context, false);
    }

    public static FenlaNixProgressBarOld getInstanceCancellable(Context context) {
        return new FenlaNixProgressBarOld(context, true);
    }

    /**
     * Overloads are chosen by static type, so only a reference typed as Activity reaches the
     * constructor that forwards cancels as back presses.
     */
    public static FenlaNixProgressBarOld getInstanceCancellable(Activity activity) {
        return new FenlaNixProgressBarOld(activity, true);
    }

    private void setUpCustomProgressBar(boolean isCancellable) {
        // Without a context nothing is built and dialog stays null, so show does nothing and
        // isShowing returns false.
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
        // A window feature must be requested before setContentView, so this order is required.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loc_progressbar);

        if (isCancellable) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // The back key cancels but outside touches do not; the listener also stops the timer
            // chain so it no longer writes to a closed dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (null != activity) {
                        activity.onBackPressed();
                    }
                }
            });
        } else {
            dialog.setCancelable(false);
        }
        tvTitle = dialog.findViewById(R.id.tvTitle);
        // Needs at least one remote message, otherwise get(0) throws during construction.
        tvTitle.setText(array.get(0));
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                // Clearing the reference makes a second dismiss a no-op and keeps show from
                // reopening this instance.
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
        try {
            if (mContext != null && dialog != null) {
                dialog.show();
                // Size and transparent background are applied once the window is shown, then the
                // first round starts.
                dialog.getWindow().setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                countDownFunction(4000);
            }
        } catch (Exception exception) {
            Logger3.logException(exception);
        }
    }
}
