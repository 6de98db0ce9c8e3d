package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.fenlanix.android.R;
import com.fenlanix.android.shadow.ShadowView;

public final class TransactionStatusLayoutBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final Button btnGoToVault;

  @NonNull
  public final Button btnPromoAction;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LottieAnimationView confettiView;

  @NonNull
  public final ImageView ivPromoIcon;

  @NonNull
  public final LottieAnimationView lottieCelebrationSuccess;

  @NonNull
  public final LottieAnimationView lottieStatus;

  @NonNull
  public final ShadowView pendingShadow;

  @NonNull
  public final RelativeLayout rlTransactionStatus;

  @NonNull
  public final ShadowView shadowView;

  @NonNull
  public final LinearLayout statusAmountLayout;

  @NonNull
  public final LinearLayout statusDetailsLayout;

  @NonNull
  public final LinearLayout statusHeaderLayout;

  @NonNull
  public final LinearLayout statusInfoLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LottieAnimationView successLottie;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CardView transactionDetailsCard;

  @NonNull
  public final TextView tvPromoSubtitle;

  @NonNull
  public final TextView tvPromoTitle;

  @NonNull
  public final TextView tvStatusMessage;

  @NonNull
  public final TextView tvStatusSubMessage;

  @NonNull
  public final TextView weightText;

  public TransactionStatusLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView amountText, @NonNull Button btnGoToVault, @NonNull Button btnPromoAction, @NonNull Button btnRetry, @NonNull LottieAnimationView confettiView, @NonNull ImageView ivPromoIcon, @NonNull LottieAnimationView lottieCelebrationSuccess, @NonNull LottieAnimationView lottieStatus, @NonNull ShadowView pendingShadow, @NonNull RelativeLayout rlTransactionStatus, @NonNull ShadowView shadowView, @NonNull LinearLayout statusAmountLayout, @NonNull LinearLayout statusDetailsLayout, @NonNull LinearLayout statusHeaderLayout, @NonNull LinearLayout statusInfoLayout, @NonNull TextView subtitleText, @NonNull LottieAnimationView successLottie, @NonNull TextView titleText, @NonNull CardView transactionDetailsCard, @NonNull TextView tvPromoSubtitle, @NonNull TextView tvPromoTitle, @NonNull TextView tvStatusMessage, @NonNull TextView tvStatusSubMessage, @NonNull TextView weightText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.btnGoToVault = btnGoToVault;
    this.btnPromoAction = btnPromoAction;
    this.btnRetry = btnRetry;
    this.confettiView = confettiView;
    this.ivPromoIcon = ivPromoIcon;
    this.lottieCelebrationSuccess = lottieCelebrationSuccess;
    this.lottieStatus = lottieStatus;
    this.pendingShadow = pendingShadow;
    this.rlTransactionStatus = rlTransactionStatus;
    this.shadowView = shadowView;
    this.statusAmountLayout = statusAmountLayout;
    this.statusDetailsLayout = statusDetailsLayout;
    this.statusHeaderLayout = statusHeaderLayout;
    this.statusInfoLayout = statusInfoLayout;
    this.subtitleText = subtitleText;
    this.successLottie = successLottie;
    this.titleText = titleText;
    this.transactionDetailsCard = transactionDetailsCard;
    this.tvPromoSubtitle = tvPromoSubtitle;
    this.tvPromoTitle = tvPromoTitle;
    this.tvStatusMessage = tvStatusMessage;
    this.tvStatusSubMessage = tvStatusSubMessage;
    this.weightText = weightText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transaction_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionStatusLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.btnGoToVault;
      Button btnGoToVault = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToVault == null) {
        break missingId;
      }

      id = R.id.btnPromoAction;
      Button btnPromoAction = ViewBindings.findChildViewById(rootView, id);
      if (btnPromoAction == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.confettiView;
      LottieAnimationView confettiView = ViewBindings.findChildViewById(rootView, id);
      if (confettiView == null) {
        break missingId;
      }

      id = R.id.ivPromoIcon;
      ImageView ivPromoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoIcon == null) {
        break missingId;
      }

      id = R.id.lottieCelebrationSuccess;
      LottieAnimationView lottieCelebrationSuccess = ViewBindings.findChildViewById(rootView, id);
      if (lottieCelebrationSuccess == null) {
        break missingId;
      }

      id = R.id.lottieStatus;
      LottieAnimationView lottieStatus = ViewBindings.findChildViewById(rootView, id);
      if (lottieStatus == null) {
        break missingId;
      }

      id = R.id.pendingShadow;
      ShadowView pendingShadow = ViewBindings.findChildViewById(rootView, id);
      if (pendingShadow == null) {
        break missingId;
      }

      id = R.id.rlTransactionStatus;
      RelativeLayout rlTransactionStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlTransactionStatus == null) {
        break missingId;
      }

      id = R.id.shadowView;
      ShadowView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.statusAmountLayout;
      LinearLayout statusAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusAmountLayout == null) {
        break missingId;
      }

      id = R.id.statusDetailsLayout;
      LinearLayout statusDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusDetailsLayout == null) {
        break missingId;
      }

      id = R.id.statusHeaderLayout;
      LinearLayout statusHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusHeaderLayout == null) {
        break missingId;
      }

      id = R.id.statusInfoLayout;
      LinearLayout statusInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusInfoLayout == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.successLottie;
      LottieAnimationView successLottie = ViewBindings.findChildViewById(rootView, id);
      if (successLottie == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.transactionDetailsCard;
      CardView transactionDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailsCard == null) {
        break missingId;
      }

      id = R.id.tvPromoSubtitle;
      TextView tvPromoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPromoTitle;
      TextView tvPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoTitle == null) {
        break missingId;
      }

      id = R.id.tvStatusMessage;
      TextView tvStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusMessage == null) {
        break missingId;
      }

      id = R.id.tvStatusSubMessage;
      TextView tvStatusSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusSubMessage == null) {
        break missingId;
      }

      id = R.id.weightText;
      TextView weightText = ViewBindings.findChildViewById(rootView, id);
      if (weightText == null) {
        break missingId;
      }

      return new TransactionStatusLayoutBinding((LinearLayout) rootView, amountText, btnGoToVault, btnPromoAction, btnRetry, confettiView, ivPromoIcon, lottieCelebrationSuccess, lottieStatus, pendingShadow, rlTransactionStatus, shadowView, statusAmountLayout, statusDetailsLayout, statusHeaderLayout, statusInfoLayout, subtitleText, successLottie, titleText, transactionDetailsCard, tvPromoSubtitle, tvPromoTitle, tvStatusMessage, tvStatusSubMessage, weightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
