/*
 * Holds typed references to the views of the il_gold_buy_success layout. inflate creates the view
 * tree from that layout and passes it to bind. bind looks up each required child by id in a fixed
 * order and, when every one is found, hands them all to the constructor. If any child is missing,
 * bind stops at the first absent id and throws NullPointerException naming that resource, so a
 * layout edit that drops an id fails at bind time rather than later. The root view itself must be
 * a RelativeLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterBold;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.components.TVInterSemiBold;

public final class IlGoldBuySuccessBinding {
  /**
   * The layout's root, cast from the view given to bind; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TVInterMedium checkYourVaultBtn;

  @NonNull
  public final LinearLayout shareGiftLinkBtn;

  /**
   * clBsdContainer and cldBsdContainer are two separate cards found under different ids.
   */
  @NonNull
  public final CardView clBsdContainer;

  @NonNull
  public final CardView cldBsdContainer;

  @NonNull
  public final TVInterMedium goToVaultBtn;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final RelativeLayout infoIconLayout;

  @NonNull
  public final ImageView giftBgImage;

  /**
   * Bound as a LottieAnimationView; this class neither configures nor starts it.
   */
  @NonNull
  public final LottieAnimationView goldCoinAnimation;

  @NonNull
  public final ImageView tranxSuccessIcon;

  /**
   * Bound as an ImageView under the id no_reward_container.
   */
  @NonNull
  public final ImageView noRewardContainer;

  @NonNull
  public final RelativeLayout giftingContainer;

  @NonNull
  public final RelativeLayout vaultDetailsLayout;

  @NonNull
  public final TVInterMedium congratsSubTitle;

  @NonNull
  public final TVInterSemiBold congratsTitle;

  @NonNull
  public final TVInterRegular giftFromToField;

  @NonNull
  public final TVInterRegular infoText;

  @NonNull
  public final TVInterSemiBold labelWill;

  @NonNull
  public final TVInterSemiBold purityLabel;

  @NonNull
  public final TVInterSemiBold sendersFields;

  @NonNull
  public final TVInterRegular subTitleLabel;

  @NonNull
  public final TVInterSemiBold title2FieldLabel;

  @NonNull
  public final TVInterBold titleLabel;

  @NonNull
  public final TVInterMedium viewScratchCardsBtn;

  @NonNull
  public final TVInterBold vaultValue;

  @NonNull
  public final TVInterRegular vaultValueComing;

  /**
   * Only stores references; it does no lookups and no null checks, so bind is the path that
   * requires every view to be present.
   */
  public IlGoldBuySuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull TVInterMedium checkYourVaultBtn, @NonNull LinearLayout shareGiftLinkBtn,
      @NonNull CardView clBsdContainer, @NonNull CardView cldBsdContainer,
      @NonNull TVInterMedium goToVaultBtn, @NonNull ImageView infoIcon,
      @NonNull RelativeLayout infoIconLayout, @NonNull ImageView giftBgImage,
      @NonNull LottieAnimationView goldCoinAnimation, @NonNull ImageView tranxSuccessIcon,
      @NonNull ImageView noRewardContainer, @NonNull RelativeLayout giftingContainer,
      @NonNull RelativeLayout vaultDetailsLayout, @NonNull TVInterMedium congratsSubTitle,
      @NonNull TVInterSemiBold congratsTitle, @NonNull TVInterRegular giftFromToField,
      @NonNull TVInterRegular infoText, @NonNull TVInterSemiBold labelWill,
      @NonNull TVInterSemiBold purityLabel, @NonNull TVInterSemiBold sendersFields,
      @NonNull TVInterRegular subTitleLabel, @NonNull TVInterSemiBold title2FieldLabel,
      @NonNull TVInterBold titleLabel, @NonNull TVInterMedium viewScratchCardsBtn,
      @NonNull TVInterBold vaultValue, @NonNull TVInterRegular vaultValueComing) {
    this.rootView = rootView;
    this.checkYourVaultBtn = checkYourVaultBtn;
    this.shareGiftLinkBtn = shareGiftLinkBtn;
    this.clBsdContainer = clBsdContainer;
    this.cldBsdContainer = cldBsdContainer;
    this.goToVaultBtn = goToVaultBtn;
    this.infoIcon = infoIcon;
    this.infoIconLayout = infoIconLayout;
    this.giftBgImage = giftBgImage;
    this.goldCoinAnimation = goldCoinAnimation;
    this.tranxSuccessIcon = tranxSuccessIcon;
    this.noRewardContainer = noRewardContainer;
    this.giftingContainer = giftingContainer;
    this.vaultDetailsLayout = vaultDetailsLayout;
    this.congratsSubTitle = congratsSubTitle;
    this.congratsTitle = congratsTitle;
    this.giftFromToField = giftFromToField;
    this.infoText = infoText;
    this.labelWill = labelWill;
    this.purityLabel = purityLabel;
    this.sendersFields = sendersFields;
    this.subTitleLabel = subTitleLabel;
    this.title2FieldLabel = title2FieldLabel;
    this.titleLabel = titleLabel;
    this.viewScratchCardsBtn = viewScratchCardsBtn;
    this.vaultValue = vaultValue;
    this.vaultValueComing = vaultValueComing;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IlGoldBuySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the layout root, not the parent, comes back; it is
    // then added by hand when requested. parent must be non-null when attachToParent is true, or
    // addView fails with NullPointerException.
    View root = inflater.inflate(R.layout.il_gold_buy_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IlGoldBuySuccessBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step assigns it before searching, so after a
    // break it names the view that was not found.
    int id;
    // Labeled block: any break skips the constructor call and falls through to the error below;
    // only a full pass returns.
    missingId: {
      // findChildViewById searches the children of rootView, and its result takes the type of the
      // variable it is assigned to, so a view of another type fails here with ClassCastException
      // instead of reaching the null check.
      id = R.id.btnCheckYourVault;
      TVInterMedium checkYourVaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkYourVaultBtn == null) {
        break missingId;
      }

      // Lookups follow a fixed order, so when several views are missing the error reports the
      // earliest in this sequence.
      id = R.id.btnShareGiftLink;
      LinearLayout shareGiftLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareGiftLinkBtn == null) {
        break missingId;
      }

      id = R.id.clBsdContainer;
      CardView clBsdContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBsdContainer == null) {
        break missingId;
      }

      id = R.id.cldBsdContainer;
      CardView cldBsdContainer = ViewBindings.findChildViewById(rootView, id);
      if (cldBsdContainer == null) {
        break missingId;
      }

      id = R.id.goToVault;
      TVInterMedium goToVaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (goToVaultBtn == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_icon_rl;
      RelativeLayout infoIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoIconLayout == null) {
        break missingId;
      }

      id = R.id.ivGiftBgImg;
      ImageView giftBgImage = ViewBindings.findChildViewById(rootView, id);
      if (giftBgImage == null) {
        break missingId;
      }

      id = R.id.ivGoldCoinDesign;
      LottieAnimationView goldCoinAnimation = ViewBindings.findChildViewById(rootView, id);
      if (goldCoinAnimation == null) {
        break missingId;
      }

      id = R.id.ivTranxSuccessIco;
      ImageView tranxSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (tranxSuccessIcon == null) {
        break missingId;
      }

      id = R.id.no_reward_container;
      ImageView noRewardContainer = ViewBindings.findChildViewById(rootView, id);
      if (noRewardContainer == null) {
        break missingId;
      }

      id = R.id.rlGiftingContainer;
      RelativeLayout giftingContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftingContainer == null) {
        break missingId;
      }

      id = R.id.rlVaultDetailsLayout;
      RelativeLayout vaultDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vaultDetailsLayout == null) {
        break missingId;
      }

      id = R.id.tvCongratsMsgSubTitle;
      TVInterMedium congratsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (congratsSubTitle == null) {
        break missingId;
      }

      id = R.id.tvCongratsMsgTitle;
      TVInterSemiBold congratsTitle = ViewBindings.findChildViewById(rootView, id);
      if (congratsTitle == null) {
        break missingId;
      }

      id = R.id.tvGiftFromToField;
      TVInterRegular giftFromToField = ViewBindings.findChildViewById(rootView, id);
      if (giftFromToField == null) {
        break missingId;
      }

      id = R.id.tvInfoText;
      TVInterRegular infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.tvLabelWill;
      TVInterSemiBold labelWill = ViewBindings.findChildViewById(rootView, id);
      if (labelWill == null) {
        break missingId;
      }

      id = R.id.tvPurityLabel;
      TVInterSemiBold purityLabel = ViewBindings.findChildViewById(rootView, id);
      if (purityLabel == null) {
        break missingId;
      }

      id = R.id.tvSendersFields;
      TVInterSemiBold sendersFields = ViewBindings.findChildViewById(rootView, id);
      if (sendersFields == null) {
        break missingId;
      }

      id = R.id.tvSubTitleLabel;
      TVInterRegular subTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle2FieldLabel;
      TVInterSemiBold title2FieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (title2FieldLabel == null) {
        break missingId;
      }

      id = R.id.tvTitleLabel;
      TVInterBold titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.tvViewScratchCardsBtn;
      TVInterMedium viewScratchCardsBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewScratchCardsBtn == null) {
        break missingId;
      }

      id = R.id.vault_value;
      TVInterBold vaultValue = ViewBindings.findChildViewById(rootView, id);
      if (vaultValue == null) {
        break missingId;
      }

      id = R.id.vault_value_coming;
      TVInterRegular vaultValueComing = ViewBindings.findChildViewById(rootView, id);
      if (vaultValueComing == null) {
        break missingId;
      }

      // Casts rootView to RelativeLayout; a different root type fails with ClassCastException even
      // when all children were found.
      return new IlGoldBuySuccessBinding((RelativeLayout) rootView, checkYourVaultBtn,
          shareGiftLinkBtn, clBsdContainer, cldBsdContainer, goToVaultBtn, infoIcon, infoIconLayout,
          giftBgImage, goldCoinAnimation, tranxSuccessIcon, noRewardContainer, giftingContainer,
          vaultDetailsLayout, congratsSubTitle, congratsTitle, giftFromToField, infoText, labelWill,
          purityLabel, sendersFields, subTitleLabel, title2FieldLabel, titleLabel,
          viewScratchCardsBtn, vaultValue, vaultValueComing);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
