package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

public final class DrawSummaryDetailsBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final LinearLayout llMainLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public DrawSummaryDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton, @NonNull Button backButton, @NonNull LinearLayout contentView, @NonNull LinearLayout llMainLayout, @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.contentView = contentView;
    this.llMainLayout = llMainLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawSummaryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawSummaryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.draw_summary_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawSummaryDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.llMainLayout;
      LinearLayout llMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMainLayout == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DrawSummaryDetailsBinding((LinearLayout) rootView, actionButton, backButton, contentView, llMainLayout, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
