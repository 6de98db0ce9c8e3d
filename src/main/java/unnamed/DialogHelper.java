package unnamed;

import android.content.Context;

import com.fenlanix.android.creditReport.AlertDialogHelper;

/**
 * Alerts and the progress loader of the document upload, web view and Perfios screens: the
 * alerts are those of AlertDialogHelper, the loader is the shared LoadingDialog.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** Told when the single button of an alert is pressed. */
    public interface OkListener extends AlertDialogHelper.OkCallback {
    }

    /** Told which of the two buttons of an alert was pressed. */
    public interface OkCancelListener extends AlertDialogHelper.DialogResultCallback {
    }

    public static void showAlert(Context context, String title, String message, String button) {
        AlertDialogHelper.showMessageDialog(context, title, message, button);
    }

    public static void showAlertWithAction(Context context, String title, String message, String button,
                                           OkListener listener) {
        AlertDialogHelper.showOkDialog(context, title, message, button, listener);
    }

    public static void showRetryDialog(Context context, String title, String message, String okButton,
                                       String retryButton, OkCancelListener listener) {
        AlertDialogHelper.showTwoButtonDialog(context, title, message, okButton, retryButton, listener);
    }

    public static void showLoader(String message, Context context, boolean cancelable) {
        LoadingDialog.show(message, context, cancelable);
    }

    public static void showProgressDialog(String message, Context context, boolean cancelable) {
        LoadingDialog.show(message, context, cancelable);
    }

    public static void showProgress(Context context, boolean cancelable) {
        LoadingDialog.show(context, cancelable);
    }

    public static void dismissLoader() {
        LoadingDialog.dismiss();
    }

    public static void hideProgress() {
        LoadingDialog.dismiss();
    }
}
