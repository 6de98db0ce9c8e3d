/*
 * View binding for the widget_progressin_steps_info layout. It inflates the layout, or takes an
 * existing root, and looks up three required children. It holds them together with the root. A
 * child that is not found makes bind fail, and the message names the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterBold;

public final class ProgressinStepsInfoBinding {
  public final FrameLayout rootView;

  public final RelativeLayout mainContainer;

  public final RecyclerView stepsView;

  public final TVInterBold tvTitle;

  public ProgressinStepsInfoBinding(FrameLayout rootView,
      RelativeLayout mainContainer, RecyclerView stepsView,
      TVInterBold tvTitle) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.stepsView = stepsView;
    this.tvTitle = tvTitle;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params.
   */
  public static ProgressinStepsInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProgressinStepsInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and added by hand. Passing true for attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_progressin_steps_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressinStepsInfoBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error message
    int id;
    // Each lookup records its id before searching, so leaving the block early leaves id at the
    // view that was not found.
    missingId: {
      id = R.id.rl_widget_main_container;
      RelativeLayout mainContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rl_widget_main_container);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.rvStepsView;
      RecyclerView stepsView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvStepsView);
      if (stepsView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TVInterBold tvTitle = (TVInterBold) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ProgressinStepsInfoBinding((FrameLayout) rootView, mainContainer, stepsView,
          tvTitle);
    }
    // Turns the numeric id into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
