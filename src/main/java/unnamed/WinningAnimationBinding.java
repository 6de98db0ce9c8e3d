package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.fenlanix.android.R;

public final class WinningAnimationBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final FrameLayout ballContainer;

  @NonNull
  public final TextView claim;

  @NonNull
  public final ImageView ivBallDoppler;

  @NonNull
  public final LinearLayout llLoserBonus;

  @NonNull
  public final FrameLayout llTicketsCountContainer;

  @NonNull
  public final FrameLayout llTopTicketsMainContainer;

  @NonNull
  public final FrameLayout llWinningContainer;

  @NonNull
  public final LinearLayout loserLayout;

  @NonNull
  public final LottieAnimationView lottieWinAnimation;

  @NonNull
  public final LinearLayout mainAnimationView;

  @NonNull
  public final RecyclerView rvTopTickets;

  @NonNull
  public final TextView showSummary;

  @NonNull
  public final TextView tvAmtField;

  @NonNull
  public final AppCompatTextView tvField1;

  @NonNull
  public final AppCompatTextView tvField2;

  @NonNull
  public final AppCompatTextView tvField3;

  @NonNull
  public final AppCompatTextView tvField4;

  @NonNull
  public final AppCompatTextView tvField5;

  @NonNull
  public final AppCompatTextView tvField6;

  @NonNull
  public final TextView tvPaidTickets;

  @NonNull
  public final TextView tvTicketsCount;

  @NonNull
  public final TextView tvTicketsCountAnim;

  @NonNull
  public final TextView tvTotalTickets;

  public WinningAnimationBinding(@NonNull LinearLayout rootView, @NonNull TextView back, @NonNull FrameLayout ballContainer, @NonNull TextView claim, @NonNull ImageView ivBallDoppler, @NonNull LinearLayout llLoserBonus, @NonNull FrameLayout llTicketsCountContainer, @NonNull FrameLayout llTopTicketsMainContainer, @NonNull FrameLayout llWinningContainer, @NonNull LinearLayout loserLayout, @NonNull LottieAnimationView lottieWinAnimation, @NonNull LinearLayout mainAnimationView, @NonNull RecyclerView rvTopTickets, @NonNull TextView showSummary, @NonNull TextView tvAmtField, @NonNull AppCompatTextView tvField1, @NonNull AppCompatTextView tvField2, @NonNull AppCompatTextView tvField3, @NonNull AppCompatTextView tvField4, @NonNull AppCompatTextView tvField5, @NonNull AppCompatTextView tvField6, @NonNull TextView tvPaidTickets, @NonNull TextView tvTicketsCount, @NonNull TextView tvTicketsCountAnim, @NonNull TextView tvTotalTickets) {
    this.rootView = rootView;
    this.back = back;
    this.ballContainer = ballContainer;
    this.claim = claim;
    this.ivBallDoppler = ivBallDoppler;
    this.llLoserBonus = llLoserBonus;
    this.llTicketsCountContainer = llTicketsCountContainer;
    this.llTopTicketsMainContainer = llTopTicketsMainContainer;
    this.llWinningContainer = llWinningContainer;
    this.loserLayout = loserLayout;
    this.lottieWinAnimation = lottieWinAnimation;
    this.mainAnimationView = mainAnimationView;
    this.rvTopTickets = rvTopTickets;
    this.showSummary = showSummary;
    this.tvAmtField = tvAmtField;
    this.tvField1 = tvField1;
    this.tvField2 = tvField2;
    this.tvField3 = tvField3;
    this.tvField4 = tvField4;
    this.tvField5 = tvField5;
    this.tvField6 = tvField6;
    this.tvPaidTickets = tvPaidTickets;
    this.tvTicketsCount = tvTicketsCount;
    this.tvTicketsCountAnim = tvTicketsCountAnim;
    this.tvTotalTickets = tvTotalTickets;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WinningAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinningAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.winning_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinningAnimationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ballContainer;
      FrameLayout ballContainer = ViewBindings.findChildViewById(rootView, id);
      if (ballContainer == null) {
        break missingId;
      }

      id = R.id.claim;
      TextView claim = ViewBindings.findChildViewById(rootView, id);
      if (claim == null) {
        break missingId;
      }

      id = R.id.ivBallDoppler;
      ImageView ivBallDoppler = ViewBindings.findChildViewById(rootView, id);
      if (ivBallDoppler == null) {
        break missingId;
      }

      id = R.id.llLoserBonus;
      LinearLayout llLoserBonus = ViewBindings.findChildViewById(rootView, id);
      if (llLoserBonus == null) {
        break missingId;
      }

      id = R.id.llTicketsCountContainer;
      FrameLayout llTicketsCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTicketsCountContainer == null) {
        break missingId;
      }

      id = R.id.llTopTicketsMainContainer;
      FrameLayout llTopTicketsMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTopTicketsMainContainer == null) {
        break missingId;
      }

      id = R.id.llWinningContainer;
      FrameLayout llWinningContainer = ViewBindings.findChildViewById(rootView, id);
      if (llWinningContainer == null) {
        break missingId;
      }

      id = R.id.loserLayout;
      LinearLayout loserLayout = ViewBindings.findChildViewById(rootView, id);
      if (loserLayout == null) {
        break missingId;
      }

      id = R.id.lottieWinAnimation;
      LottieAnimationView lottieWinAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieWinAnimation == null) {
        break missingId;
      }

      id = R.id.mainAnimationView;
      LinearLayout mainAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (mainAnimationView == null) {
        break missingId;
      }

      id = R.id.rvTopTickets;
      RecyclerView rvTopTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvTopTickets == null) {
        break missingId;
      }

      id = R.id.showSummary;
      TextView showSummary = ViewBindings.findChildViewById(rootView, id);
      if (showSummary == null) {
        break missingId;
      }

      id = R.id.tvAmtField;
      TextView tvAmtField = ViewBindings.findChildViewById(rootView, id);
      if (tvAmtField == null) {
        break missingId;
      }

      id = R.id.tvField1;
      AppCompatTextView tvField1 = ViewBindings.findChildViewById(rootView, id);
      if (tvField1 == null) {
        break missingId;
      }

      id = R.id.tvField2;
      AppCompatTextView tvField2 = ViewBindings.findChildViewById(rootView, id);
      if (tvField2 == null) {
        break missingId;
      }

      id = R.id.tvField3;
      AppCompatTextView tvField3 = ViewBindings.findChildViewById(rootView, id);
      if (tvField3 == null) {
        break missingId;
      }

      id = R.id.tvField4;
      AppCompatTextView tvField4 = ViewBindings.findChildViewById(rootView, id);
      if (tvField4 == null) {
        break missingId;
      }

      id = R.id.tvField5;
      AppCompatTextView tvField5 = ViewBindings.findChildViewById(rootView, id);
      if (tvField5 == null) {
        break missingId;
      }

      id = R.id.tvField6;
      AppCompatTextView tvField6 = ViewBindings.findChildViewById(rootView, id);
      if (tvField6 == null) {
        break missingId;
      }

      id = R.id.tvPaidTickets;
      TextView tvPaidTickets = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidTickets == null) {
        break missingId;
      }

      id = R.id.tvTicketsCount;
      TextView tvTicketsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsCount == null) {
        break missingId;
      }

      id = R.id.tvTicketsCountAnim;
      TextView tvTicketsCountAnim = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsCountAnim == null) {
        break missingId;
      }

      id = R.id.tvTotalTickets;
      TextView tvTotalTickets = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTickets == null) {
        break missingId;
      }

      return new WinningAnimationBinding((LinearLayout) rootView, back, ballContainer, claim, ivBallDoppler, llLoserBonus, llTicketsCountContainer, llTopTicketsMainContainer, llWinningContainer, loserLayout, lottieWinAnimation, mainAnimationView, rvTopTickets, showSummary, tvAmtField, tvField1, tvField2, tvField3, tvField4, tvField5, tvField6, tvPaidTickets, tvTicketsCount, tvTicketsCountAnim, tvTotalTickets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
