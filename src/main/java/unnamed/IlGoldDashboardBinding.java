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
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

public final class IlGoldDashboardBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomRl;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final LinearLayout containerBuyGold;

  @NonNull
  public final GiftCardBinding giftCard;

  @NonNull
  public final TextView gold;

  @NonNull
  public final TextView headerAction;

  @NonNull
  public final TextView investText;

  @NonNull
  public final JackpotCardBinding jackpotCard;

  @NonNull
  public final LinearLayout placeholderLayout;

  @NonNull
  public final TextView priceTrend;

  @NonNull
  public final ImageView safeBox;

  @NonNull
  public final TextView scratchCountText;

  @NonNull
  public final LinearLayout scratchLayout;

  @NonNull
  public final Button sellButton;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final TextView totalAmountRow;

  @NonNull
  public final TextView totalGold;

  public IlGoldDashboardBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bottomRl, @NonNull Button buyButton, @NonNull LinearLayout containerBuyGold, @NonNull GiftCardBinding giftCard, @NonNull TextView gold, @NonNull TextView headerAction, @NonNull TextView investText, @NonNull JackpotCardBinding jackpotCard, @NonNull LinearLayout placeholderLayout, @NonNull TextView priceTrend, @NonNull ImageView safeBox, @NonNull TextView scratchCountText, @NonNull LinearLayout scratchLayout, @NonNull Button sellButton, @NonNull TextView totalAmount, @NonNull TextView totalAmountRow, @NonNull TextView totalGold) {
    this.rootView = rootView;
    this.bottomRl = bottomRl;
    this.buyButton = buyButton;
    this.containerBuyGold = containerBuyGold;
    this.giftCard = giftCard;
    this.gold = gold;
    this.headerAction = headerAction;
    this.investText = investText;
    this.jackpotCard = jackpotCard;
    this.placeholderLayout = placeholderLayout;
    this.priceTrend = priceTrend;
    this.safeBox = safeBox;
    this.scratchCountText = scratchCountText;
    this.scratchLayout = scratchLayout;
    this.sellButton = sellButton;
    this.totalAmount = totalAmount;
    this.totalAmountRow = totalAmountRow;
    this.totalGold = totalGold;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IlGoldDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IlGoldDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.il_gold_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IlGoldDashboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomRl;
      RelativeLayout bottomRl = ViewBindings.findChildViewById(rootView, id);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.buyButton;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.containerBuyGold;
      LinearLayout containerBuyGold = ViewBindings.findChildViewById(rootView, id);
      if (containerBuyGold == null) {
        break missingId;
      }

      id = R.id.giftCard;
      View giftCard_ = ViewBindings.findChildViewById(rootView, id);
      if (giftCard_ == null) {
        break missingId;
      }
      GiftCardBinding giftCard = GiftCardBinding.bind(giftCard_);

      id = R.id.gold;
      TextView gold = ViewBindings.findChildViewById(rootView, id);
      if (gold == null) {
        break missingId;
      }

      id = R.id.headerAction;
      TextView headerAction = ViewBindings.findChildViewById(rootView, id);
      if (headerAction == null) {
        break missingId;
      }

      id = R.id.investText;
      TextView investText = ViewBindings.findChildViewById(rootView, id);
      if (investText == null) {
        break missingId;
      }

      id = R.id.jackpotCard;
      View jackpotCard_ = ViewBindings.findChildViewById(rootView, id);
      if (jackpotCard_ == null) {
        break missingId;
      }
      JackpotCardBinding jackpotCard = JackpotCardBinding.bind(jackpotCard_);

      id = R.id.placeholderLayout;
      LinearLayout placeholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeholderLayout == null) {
        break missingId;
      }

      id = R.id.priceTrend;
      TextView priceTrend = ViewBindings.findChildViewById(rootView, id);
      if (priceTrend == null) {
        break missingId;
      }

      id = R.id.safeBox;
      ImageView safeBox = ViewBindings.findChildViewById(rootView, id);
      if (safeBox == null) {
        break missingId;
      }

      id = R.id.scratchCountText;
      TextView scratchCountText = ViewBindings.findChildViewById(rootView, id);
      if (scratchCountText == null) {
        break missingId;
      }

      id = R.id.scratchLayout;
      LinearLayout scratchLayout = ViewBindings.findChildViewById(rootView, id);
      if (scratchLayout == null) {
        break missingId;
      }

      id = R.id.sellButton;
      Button sellButton = ViewBindings.findChildViewById(rootView, id);
      if (sellButton == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.totalAmountRow;
      TextView totalAmountRow = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountRow == null) {
        break missingId;
      }

      id = R.id.totalGold;
      TextView totalGold = ViewBindings.findChildViewById(rootView, id);
      if (totalGold == null) {
        break missingId;
      }

      return new IlGoldDashboardBinding((LinearLayout) rootView, bottomRl, buyButton, containerBuyGold, giftCard, gold, headerAction, investText, jackpotCard, placeholderLayout, priceTrend, safeBox, scratchCountText, scratchLayout, sellButton, totalAmount, totalAmountRow, totalGold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
