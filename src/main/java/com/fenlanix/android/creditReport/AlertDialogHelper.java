package com.fenlanix.android.creditReport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import unnamed.Logger3;

/**
 * Static helpers that build AlertDialogs. Each returns silently when context is null. An exception
 * while building or showing, such as one from a finishing activity's window, is logged instead of
 * thrown.
 */
public class AlertDialogHelper {

    /**
     * use to show a dialog with a title, message , positive and a negative button
     *
     * @param context        [i] pass the context of the activity
     * @param title          [i] pass title of the dialog
     * @param message        [i] pass the body text
     * @param positiveButton [i] pass button text displayed on the view
     * @param negativeButton [i] pass button text displayed on the view
     * @param mCallback      [i] provide a callback to receive the button activity
     */

    public static void showTwoButtonDialog(Context context, String title, String message, String positiveButton, String negativeButton, final DialogResultCallback mCallback) {
        if (context == null) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The dialog is not cancelable, so back or an outside tap cannot close it. The user
            // must press one of the two buttons.
            builder.setMessage(message)
                    .setTitle(title)
                    .setCancelable(false)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The callback runs before the dialog closes. mCallback must be
                            // non-null, or the click throws.
                            mCallback.dialogResultOk();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mCallback.dialogResultCancel();
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    /**
     * use to show a dialog with a title, message , positive and a negative button
     *
     * @param context        [i] pass the context of the activity
     * @param cancelable     [i] whether the dialog can be cancelled
     * @param title          [i] pass title of the dialog
     * @param message        [i] pass the body text
     * @param positiveButton [i] pass button text displayed on the view
     * @param negativeButton [i] pass button text displayed on the view
     * @param mCallback      [i] provide a callback to receive the button activity
     */

    public static void showCancelableDialog(Context context, boolean cancelable, String title, String message, String positiveButton, String negativeButton, final DialogResultCallback mCallback) {
        if (context == null) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // When cancelable is true and the user backs out or taps outside, neither callback
            // runs.
            builder.setMessage(message)
                    .setTitle(title)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mCallback.dialogResultOk();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mCallback.dialogResultCancel();
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    /**
     * use to show a dialog a title, message and a button
     *
     * @param context     [i] pass the context of the activity
     * @param title       [i] pass the title of the message
     * @param message     [i] pass the body text
     * @param buttonTitle [i] pass button text displayed on the view
     */
    public static void showMessageDialog(final Context context, String title, String message
            , String buttonTitle) {
        if (context == null) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The button only closes the dialog; the caller is never told when it was pressed.
            builder.setMessage(message)
                    .setTitle(title)
                    .setCancelable(false)
                    .setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    /**
     * callback to receive the OK button replies
     */
    public interface OkCallback {
        void dialogResultOk();
    }

    /**
     * Like showMessageDialog, but it reports the single button press. mCallback must be non-null.
     */
    public static void showOkDialog(Context context, String title, String message,
                                    String buttonTitle, final OkCallback mCallback) {
        if (context == null) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message)
                    .setTitle(title)
                    .setCancelable(false)
                    .setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mCallback.dialogResultOk();
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    /**
     * callback to receive the positive and negative button replies
     */
    public interface DialogResultCallback {
        void dialogResultOk();

        void dialogResultCancel();
    }

}
