/*
 * Holds typed references to the views of the il_dg_vault_layout layout. inflate builds the view
 * tree; bind looks up each child by id, casts it to its declared class and passes them all to the
 * constructor. The root must be a RelativeLayout and every listed id must be present, or binding
 * fails. A missing id ends binding with a NullPointerException naming the first absent id in
 * lookup order. Fields are final and set once, so a binding stays tied to the views it was created
 * from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.components.TVInterSemiBold;

/**
 *
 * This class represents a binding to a layout file. It provides direct access to the views in the
 * layout through public fields.
 *
 */
public final class GoldVaultBinding {
  /**
   * The same object bind received, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout giftBoxRl;

  @NonNull
  public final ImageView ivBtnIco;

  @NonNull
  public final ImageView ivHomeIcon;

  @NonNull
  public final ImageView ivNotransactionsAvail;

  /**
   * Looked up by R.id.ll_back; the snake-case id maps to this camel-case field.
   */
  @NonNull
  public final CardView llBack;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Looked up by R.id.mainLayout_vault.
   */
  @NonNull
  public final LinearLayout mainLayoutVault;

  /**
   * A RecyclerView; whoever holds the binding must give it an adapter and layout manager, since
   * none is set here.
   */
  @NonNull
  public final RecyclerView rvTransactionsList;

  @NonNull
  public final CardView scratchCardBtn;

  @NonNull
  public final CardView scratchCardsCountBadgeLayout;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Declared LinearLayout, so bind casts the found view to LinearLayout; changing the layout to
   * another view class makes that cast throw ClassCastException.
   */
  @NonNull
  public final LinearLayout tvBuyGoldBtn;

  /**
   * The only TVInterSemiBold field; the layout must use that exact class (or a subclass) for this
   * id.
   */
  @NonNull
  public final TVInterSemiBold tvFieldGoldValue;

  @NonNull
  public final TVInterMedium tvFieldMoneyValue;

  @NonNull
  public final TVInterMedium tvFieldReturnPerc;

  @NonNull
  public final TVInterMedium tvFieldVaultBal;

  @NonNull
  public final TVInterMedium tvGoldRateField;

  /**
   * TVInterRegular, like tvReturnsLabel; the other text fields are TVInterMedium.
   */
  @NonNull
  public final TVInterRegular tvGoldValueLabel;

  @NonNull
  public final TVInterRegular tvReturnsLabel;

  @NonNull
  public final TVInterMedium tvScratchCardsBalanceField;

  /**
   * Declared LinearLayout, like tvBuyGoldBtn.
   */
  @NonNull
  public final LinearLayout tvSellGoldBtn;

  @NonNull
  public final TVInterMedium tvViewAllBtn;

  public GoldVaultBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout giftBoxRl,
      @NonNull ImageView ivBtnIco, @NonNull ImageView ivHomeIcon,
      @NonNull ImageView ivNotransactionsAvail, @NonNull CardView llBack,
      @NonNull RelativeLayout mainLayout, @NonNull LinearLayout mainLayoutVault,
      @NonNull RecyclerView rvTransactionsList, @NonNull CardView scratchCardBtn,
      @NonNull CardView scratchCardsCountBadgeLayout, @NonNull RelativeLayout topLayout,
      @NonNull LinearLayout tvBuyGoldBtn, @NonNull TVInterSemiBold tvFieldGoldValue,
      @NonNull TVInterMedium tvFieldMoneyValue, @NonNull TVInterMedium tvFieldReturnPerc,
      @NonNull TVInterMedium tvFieldVaultBal, @NonNull TVInterMedium tvGoldRateField,
      @NonNull TVInterRegular tvGoldValueLabel, @NonNull TVInterRegular tvReturnsLabel,
      @NonNull TVInterMedium tvScratchCardsBalanceField, @NonNull LinearLayout tvSellGoldBtn,
      @NonNull TVInterMedium tvViewAllBtn) {
    this.rootView = rootView;
    this.giftBoxRl = giftBoxRl;
    this.ivBtnIco = ivBtnIco;
    this.ivHomeIcon = ivHomeIcon;
    this.ivNotransactionsAvail = ivNotransactionsAvail;
    this.llBack = llBack;
    this.mainLayout = mainLayout;
    this.mainLayoutVault = mainLayoutVault;
    this.rvTransactionsList = rvTransactionsList;
    this.scratchCardBtn = scratchCardBtn;
    this.scratchCardsCountBadgeLayout = scratchCardsCountBadgeLayout;
    this.topLayout = topLayout;
    this.tvBuyGoldBtn = tvBuyGoldBtn;
    this.tvFieldGoldValue = tvFieldGoldValue;
    this.tvFieldMoneyValue = tvFieldMoneyValue;
    this.tvFieldReturnPerc = tvFieldReturnPerc;
    this.tvFieldVaultBal = tvFieldVaultBal;
    this.tvGoldRateField = tvGoldRateField;
    this.tvGoldValueLabel = tvGoldValueLabel;
    this.tvReturnsLabel = tvReturnsLabel;
    this.tvScratchCardsBalanceField = tvScratchCardsBalanceField;
    this.tvSellGoldBtn = tvSellGoldBtn;
    this.tvViewAllBtn = tvViewAllBtn;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldVaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand below, so the returned view is the layout
    // root, not the parent. parent's layout params still shape it.
    View root = inflater.inflate(R.layout.il_dg_vault_layout, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when any required id is absent, and ClassCastException when a view
   * or the root has another class than declared.
   */
  @NonNull
  public static GoldVaultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Any lookup that returns null breaks out of this labelled block to the throw. id then still
    // holds the failing lookup's id.
    missingId: {
      id = R.id.giftBoxRl;
      // findChildViewById searches rootView's children and returns null when the id is not found.
      RelativeLayout giftBoxRl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (giftBoxRl == null) {
        break missingId;
      }

      id = R.id.ivBtnIco;
      ImageView ivBtnIco = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtnIco == null) {
        break missingId;
      }

      id = R.id.ivHomeIcon;
      ImageView ivHomeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHomeIcon == null) {
        break missingId;
      }

      id = R.id.ivNotransactionsAvail;
      ImageView ivNotransactionsAvail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNotransactionsAvail == null) {
        break missingId;
      }

      // Lookup order sets which id is reported: if ivHomeIcon and tvViewAllBtn are both absent,
      // the exception names ivHomeIcon.
      id = R.id.ll_back;
      CardView llBack = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout_vault;
      LinearLayout mainLayoutVault = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutVault == null) {
        break missingId;
      }

      id = R.id.rvTransactionsList;
      RecyclerView rvTransactionsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTransactionsList == null) {
        break missingId;
      }

      id = R.id.scratchCardBtn;
      CardView scratchCardBtn = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (scratchCardBtn == null) {
        break missingId;
      }

      id = R.id.scratchCardsCountBadgeLayout;
      CardView scratchCardsCountBadgeLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (scratchCardsCountBadgeLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvBuyGoldBtn;
      LinearLayout tvBuyGoldBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvBuyGoldBtn == null) {
        break missingId;
      }

      id = R.id.tvFieldGoldValue;
      TVInterSemiBold tvFieldGoldValue = (TVInterSemiBold) ViewBindings.findChildViewById(rootView, id);
      if (tvFieldGoldValue == null) {
        break missingId;
      }

      id = R.id.tvFieldMoneyValue;
      TVInterMedium tvFieldMoneyValue = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
      if (tvFieldMoneyValue == null) {
        break missingId;
      }

      id = R.id.tvFieldReturnPerc;
      TVInterMedium tvFieldReturnPerc = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
      if (tvFieldReturnPerc == null) {
        break missingId;
      }

      id = R.id.tvFieldVaultBal;
      TVInterMedium tvFieldVaultBal = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
      if (tvFieldVaultBal == null) {
        break missingId;
      }

      id = R.id.tvGoldRateField;
      TVInterMedium tvGoldRateField = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
      if (tvGoldRateField == null) {
        break missingId;
      }

      id = R.id.tvGoldValueLabel;
      TVInterRegular tvGoldValueLabel = (TVInterRegular) ViewBindings.findChildViewById(rootView, id);
      if (tvGoldValueLabel == null) {
        break missingId;
      }

      id = R.id.tvReturnsLabel;
      TVInterRegular tvReturnsLabel = (TVInterRegular) ViewBindings.findChildViewById(rootView, id);
      if (tvReturnsLabel == null) {
        break missingId;
      }

      id = R.id.tvScratchCardsBalanceField;
      TVInterMedium tvScratchCardsBalanceField = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
      if (tvScratchCardsBalanceField == null) {
        break missingId;
      }

      id = R.id.tvSellGoldBtn;
      LinearLayout tvSellGoldBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvSellGoldBtn == null) {
        break missingId;
      }

      id = R.id.tvViewAllBtn;
      TVInterMedium tvViewAllBtn = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
      if (tvViewAllBtn == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded; rootView itself must be a RelativeLayout.
      return new GoldVaultBinding((RelativeLayout) rootView, giftBoxRl, ivBtnIco, ivHomeIcon,
          ivNotransactionsAvail, llBack, mainLayout, mainLayoutVault, rvTransactionsList,
          scratchCardBtn, scratchCardsCountBadgeLayout, topLayout, tvBuyGoldBtn, tvFieldGoldValue,
          tvFieldMoneyValue, tvFieldReturnPerc, tvFieldVaultBal, tvGoldRateField, tvGoldValueLabel,
          tvReturnsLabel, tvScratchCardsBalanceField, tvSellGoldBtn, tvViewAllBtn);
    }
    // getResourceName yields the full "package:id/name" form, e.g. ending "id/tvViewAllBtn". An id
    // unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
