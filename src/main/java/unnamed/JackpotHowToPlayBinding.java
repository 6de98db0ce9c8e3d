package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

public final class JackpotHowToPlayBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final FrameLayout fullscreenContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView targetDestinationForToast;

  @NonNull
  public final ToastContentBinding toastLayout;

  @NonNull
  public final TextView toastMainLay;

  @NonNull
  public final YouTubePlayerView youTubePlayerView;

  public JackpotHowToPlayBinding(@NonNull LinearLayout rootView, @NonNull Button backButton, @NonNull FrameLayout fullscreenContainer, @NonNull RecyclerView recyclerView, @NonNull TextView targetDestinationForToast, @NonNull ToastContentBinding toastLayout, @NonNull TextView toastMainLay, @NonNull YouTubePlayerView youTubePlayerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fullscreenContainer = fullscreenContainer;
    this.recyclerView = recyclerView;
    this.targetDestinationForToast = targetDestinationForToast;
    this.toastLayout = toastLayout;
    this.toastMainLay = toastMainLay;
    this.youTubePlayerView = youTubePlayerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JackpotHowToPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JackpotHowToPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jackpot_how_to_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JackpotHowToPlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fullscreenContainer;
      FrameLayout fullscreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.targetDestinationForToast;
      TextView targetDestinationForToast = ViewBindings.findChildViewById(rootView, id);
      if (targetDestinationForToast == null) {
        break missingId;
      }

      id = R.id.toastLayout;
      View toastLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (toastLayout_ == null) {
        break missingId;
      }
      ToastContentBinding toastLayout = ToastContentBinding.bind(toastLayout_);

      id = R.id.toastMainLay;
      TextView toastMainLay = ViewBindings.findChildViewById(rootView, id);
      if (toastMainLay == null) {
        break missingId;
      }

      id = R.id.youTubePlayerView;
      YouTubePlayerView youTubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youTubePlayerView == null) {
        break missingId;
      }

      return new JackpotHowToPlayBinding((LinearLayout) rootView, backButton, fullscreenContainer, recyclerView, targetDestinationForToast, toastLayout, toastMainLay, youTubePlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
