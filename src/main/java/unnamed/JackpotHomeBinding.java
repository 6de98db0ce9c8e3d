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

public final class JackpotHomeBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final Button howToPlayButton;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Button prizeDetailsButton;

  @NonNull
  public final View targetDestinationForToast;

  @NonNull
  public final TextView ticketCountText;

  @NonNull
  public final JackpotToastBinding toastLayout;

  @NonNull
  public final View toastMainLay;

  @NonNull
  public final TextView totalAmountText;

  public JackpotHomeBinding(@NonNull LinearLayout rootView, @NonNull Button backButton, @NonNull Button btnBack, @NonNull LinearLayout footerLayout, @NonNull Button howToPlayButton, @NonNull LinearLayout mainLayout, @NonNull Button prizeDetailsButton, @NonNull View targetDestinationForToast, @NonNull TextView ticketCountText, @NonNull JackpotToastBinding toastLayout, @NonNull View toastMainLay, @NonNull TextView totalAmountText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnBack = btnBack;
    this.footerLayout = footerLayout;
    this.howToPlayButton = howToPlayButton;
    this.mainLayout = mainLayout;
    this.prizeDetailsButton = prizeDetailsButton;
    this.targetDestinationForToast = targetDestinationForToast;
    this.ticketCountText = ticketCountText;
    this.toastLayout = toastLayout;
    this.toastMainLay = toastMainLay;
    this.totalAmountText = totalAmountText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JackpotHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JackpotHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jackpot_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JackpotHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.howToPlayButton;
      Button howToPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (howToPlayButton == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.prizeDetailsButton;
      Button prizeDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (prizeDetailsButton == null) {
        break missingId;
      }

      id = R.id.targetDestinationForToast;
      View targetDestinationForToast = ViewBindings.findChildViewById(rootView, id);
      if (targetDestinationForToast == null) {
        break missingId;
      }

      id = R.id.ticketCountText;
      TextView ticketCountText = ViewBindings.findChildViewById(rootView, id);
      if (ticketCountText == null) {
        break missingId;
      }

      id = R.id.toastLayout;
      View toastLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (toastLayout_ == null) {
        break missingId;
      }
      JackpotToastBinding toastLayout = JackpotToastBinding.bind(toastLayout_);

      id = R.id.toastMainLay;
      View toastMainLay = ViewBindings.findChildViewById(rootView, id);
      if (toastMainLay == null) {
        break missingId;
      }

      id = R.id.totalAmountText;
      TextView totalAmountText = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountText == null) {
        break missingId;
      }

      return new JackpotHomeBinding((LinearLayout) rootView, backButton, btnBack, footerLayout, howToPlayButton, mainLayout, prizeDetailsButton, targetDestinationForToast, ticketCountText, toastLayout, toastMainLay, totalAmountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
