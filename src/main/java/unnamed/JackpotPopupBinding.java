package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

public final class JackpotPopupBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnHowToPlay;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ImageView imgIllustration;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final LinearLayout optionalView;

  @NonNull
  public final LinearLayout ticketLayout;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTicketCount;

  @NonNull
  public final TextView txtTitle;

  public JackpotPopupBinding(@NonNull LinearLayout rootView, @NonNull Button btnHowToPlay, @NonNull LinearLayout btnLayout, @NonNull ImageView imgIllustration, @NonNull LinearLayout messageLayout, @NonNull LinearLayout optionalView, @NonNull LinearLayout ticketLayout, @NonNull TextView txtSubtitle, @NonNull TextView txtTicketCount, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnHowToPlay = btnHowToPlay;
    this.btnLayout = btnLayout;
    this.imgIllustration = imgIllustration;
    this.messageLayout = messageLayout;
    this.optionalView = optionalView;
    this.ticketLayout = ticketLayout;
    this.txtSubtitle = txtSubtitle;
    this.txtTicketCount = txtTicketCount;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JackpotPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JackpotPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jackpot_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JackpotPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnHowToPlay;
      Button btnHowToPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnHowToPlay == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.imgIllustration;
      ImageView imgIllustration = ViewBindings.findChildViewById(rootView, id);
      if (imgIllustration == null) {
        break missingId;
      }

      id = R.id.messageLayout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.optionalView;
      LinearLayout optionalView = ViewBindings.findChildViewById(rootView, id);
      if (optionalView == null) {
        break missingId;
      }

      id = R.id.ticketLayout;
      LinearLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTicketCount;
      TextView txtTicketCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTicketCount == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new JackpotPopupBinding((LinearLayout) rootView, btnHowToPlay, btnLayout, imgIllustration, messageLayout, optionalView, ticketLayout, txtSubtitle, txtTicketCount, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
