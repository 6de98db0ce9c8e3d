/*
 * Shows a dialog with a message and an OK button, configured entirely through its argument bundle.
 * showAlertFragment packs the message, the OK action, the cancellable flag and a call-us flag into
 * that bundle and shows the fragment. onCreateView reads the bundle back into the arguments field
 * and builds the view, and onClick uses the same field to pick the follow-up action. The bundle
 * keys written and read must stay identical.
 */
package com.fenlanix.android.baseutils.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlanix.android.R;

public class AlertFragment extends DialogFragment implements View.OnClickListener {

  /**
   * Filled in onCreateView and read by onClick, so it is null until the view has been created.
   */
  public Bundle arguments;

  /**
   * Shows the alert under the tag alertNumber. actionOk picks what happens after the dialog is
   * cancelled: 1 finishes the host activity, 2 pops its fragment manager's back stack, and any other
   * value does nothing more.
   */
  public static void showAlertFragment(final FragmentActivity activity, final String message,
      final int actionOk, final boolean cancellable, final String alertNumber,
      boolean showCallUs) {
    final Bundle bundle = new Bundle();
    bundle.putString("extra_message", message);
    bundle.putInt("extra_action_ok", actionOk);
    bundle.putBoolean("extra_cancellable", cancellable);
    bundle.putBoolean("extra_action_show_call_us", showCallUs);

    AlertFragment alertFragment = new AlertFragment();
    alertFragment.setArguments(bundle);

    // alertNumber becomes the fragment tag in the activity's support fragment manager.
    alertFragment.show(activity.getSupportFragmentManager(), alertNumber);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ok_button:
        // The dialog is cancelled before the follow-up action runs, and both click branches apply
        // the same actionOk rule.
        getDialog().cancel();
        switch (arguments.getInt("extra_action_ok")) {
          case 1:
            getActivity().finish();
            break;
          case 2:
            getActivity().getSupportFragmentManager().popBackStack();
            break;
        }
        break;
      case R.id.tv_call_us:
        getDialog().cancel();
        switch (arguments.getInt("extra_action_ok")) {
          case 1:
            getActivity().finish();
            break;
          case 2:
            getActivity().getSupportFragmentManager().popBackStack();
            break;
        }
        break;
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.custom_dialog_fragment_v2, container,
        false);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    arguments = getArguments();

    // A non-cancellable alert ignores both the back key and touches outside the dialog, so it has
    // to be closed through its buttons.
    if (!arguments.getBoolean("extra_cancellable")) {
      setCancelable(false);
      getDialog().setCanceledOnTouchOutside(false);
    }
    TextView messageContainer = (TextView) view
        .findViewById(R.id.message_container);
    messageContainer.setText(arguments.getString("extra_message"));
    view.findViewById(R.id.ok_button).setOnClickListener(this);
    TextView tv_call_us = (TextView) view
        .findViewById(R.id.tv_call_us);

    return view;
  }

}
