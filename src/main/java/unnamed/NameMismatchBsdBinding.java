package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

public final class NameMismatchBsdBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnEnable;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnNotNow;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnViewReward;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final LinearLayout contactCardLayout;

  @NonNull
  public final LinearLayout defaultFooterView;

  @NonNull
  public final LinearLayout defaultHeaderView;

  @NonNull
  public final FrameLayout entitiesContainer;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivMail;

  @NonNull
  public final ImageView ivScratchCard;

  @NonNull
  public final LinearLayout jackpotLayout;

  @NonNull
  public final LinearLayout kycFailedLayout;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final View topIndicator;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final TextView tvCongrats;

  @NonNull
  public final TextView tvDob;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmail1;

  @NonNull
  public final TextView tvEmail2;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvGreeting;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvHi;

  @NonNull
  public final TextView tvJackpotAmount;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvPan;

  @NonNull
  public final TextView tvScratchCard;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivPan;

  @NonNull
  public final TextView tvMaskedName;

  @NonNull
  public final TextView tvMaskedPanName;

  public NameMismatchBsdBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel, @NonNull Button btnClose, @NonNull Button btnConfirm, @NonNull Button btnEdit, @NonNull Button btnEnable, @NonNull Button btnNo, @NonNull Button btnNotNow, @NonNull Button btnOk, @NonNull Button btnViewReward, @NonNull Button btnYes, @NonNull CardView cardContainer, @NonNull LinearLayout contactCardLayout, @NonNull LinearLayout defaultFooterView, @NonNull LinearLayout defaultHeaderView, @NonNull FrameLayout entitiesContainer, @NonNull LinearLayout headerLayout, @NonNull ImageView ivCard, @NonNull ImageView ivContact, @NonNull ImageView ivGender, @NonNull ImageView ivLocation, @NonNull ImageView ivMail, @NonNull ImageView ivScratchCard, @NonNull LinearLayout jackpotLayout, @NonNull LinearLayout kycFailedLayout, @NonNull LinearLayout linearLayout3, @NonNull RadioGroup radioGroup, @NonNull View topIndicator, @NonNull TextView tvAddress, @NonNull TextView tvBalance, @NonNull TextView tvCardName, @NonNull TextView tvCongrats, @NonNull TextView tvDob, @NonNull TextView tvEmail, @NonNull TextView tvEmail1, @NonNull TextView tvEmail2, @NonNull TextView tvErrorMsg, @NonNull TextView tvGreeting, @NonNull TextView tvHeader, @NonNull TextView tvHi, @NonNull TextView tvJackpotAmount, @NonNull TextView tvMobile, @NonNull TextView tvPan, @NonNull TextView tvScratchCard, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull ImageView ivPan, @NonNull TextView tvMaskedName, @NonNull TextView tvMaskedPanName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.btnEdit = btnEdit;
    this.btnEnable = btnEnable;
    this.btnNo = btnNo;
    this.btnNotNow = btnNotNow;
    this.btnOk = btnOk;
    this.btnViewReward = btnViewReward;
    this.btnYes = btnYes;
    this.cardContainer = cardContainer;
    this.contactCardLayout = contactCardLayout;
    this.defaultFooterView = defaultFooterView;
    this.defaultHeaderView = defaultHeaderView;
    this.entitiesContainer = entitiesContainer;
    this.headerLayout = headerLayout;
    this.ivCard = ivCard;
    this.ivContact = ivContact;
    this.ivGender = ivGender;
    this.ivLocation = ivLocation;
    this.ivMail = ivMail;
    this.ivScratchCard = ivScratchCard;
    this.jackpotLayout = jackpotLayout;
    this.kycFailedLayout = kycFailedLayout;
    this.linearLayout3 = linearLayout3;
    this.radioGroup = radioGroup;
    this.topIndicator = topIndicator;
    this.tvAddress = tvAddress;
    this.tvBalance = tvBalance;
    this.tvCardName = tvCardName;
    this.tvCongrats = tvCongrats;
    this.tvDob = tvDob;
    this.tvEmail = tvEmail;
    this.tvEmail1 = tvEmail1;
    this.tvEmail2 = tvEmail2;
    this.tvErrorMsg = tvErrorMsg;
    this.tvGreeting = tvGreeting;
    this.tvHeader = tvHeader;
    this.tvHi = tvHi;
    this.tvJackpotAmount = tvJackpotAmount;
    this.tvMobile = tvMobile;
    this.tvPan = tvPan;
    this.tvScratchCard = tvScratchCard;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.ivPan = ivPan;
    this.tvMaskedName = tvMaskedName;
    this.tvMaskedPanName = tvMaskedPanName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameMismatchBsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameMismatchBsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.name_mismatch_bsd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameMismatchBsdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnEnable;
      Button btnEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.btnNo;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnNotNow;
      Button btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnViewReward;
      Button btnViewReward = ViewBindings.findChildViewById(rootView, id);
      if (btnViewReward == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.cardContainer;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.contactCardLayout;
      LinearLayout contactCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactCardLayout == null) {
        break missingId;
      }

      id = R.id.defaultFooterView;
      LinearLayout defaultFooterView = ViewBindings.findChildViewById(rootView, id);
      if (defaultFooterView == null) {
        break missingId;
      }

      id = R.id.defaultHeaderView;
      LinearLayout defaultHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (defaultHeaderView == null) {
        break missingId;
      }

      id = R.id.entitiesContainer;
      FrameLayout entitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (entitiesContainer == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ivCard;
      ImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.ivContact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.ivGender;
      ImageView ivGender = ViewBindings.findChildViewById(rootView, id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.ivMail;
      ImageView ivMail = ViewBindings.findChildViewById(rootView, id);
      if (ivMail == null) {
        break missingId;
      }

      id = R.id.ivScratchCard;
      ImageView ivScratchCard = ViewBindings.findChildViewById(rootView, id);
      if (ivScratchCard == null) {
        break missingId;
      }

      id = R.id.jackpotLayout;
      LinearLayout jackpotLayout = ViewBindings.findChildViewById(rootView, id);
      if (jackpotLayout == null) {
        break missingId;
      }

      id = R.id.kycFailedLayout;
      LinearLayout kycFailedLayout = ViewBindings.findChildViewById(rootView, id);
      if (kycFailedLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.topIndicator;
      View topIndicator = ViewBindings.findChildViewById(rootView, id);
      if (topIndicator == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvCardName;
      TextView tvCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardName == null) {
        break missingId;
      }

      id = R.id.tvCongrats;
      TextView tvCongrats = ViewBindings.findChildViewById(rootView, id);
      if (tvCongrats == null) {
        break missingId;
      }

      id = R.id.tvDob;
      TextView tvDob = ViewBindings.findChildViewById(rootView, id);
      if (tvDob == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEmail1;
      TextView tvEmail1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail1 == null) {
        break missingId;
      }

      id = R.id.tvEmail2;
      TextView tvEmail2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail2 == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvGreeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvHi;
      TextView tvHi = ViewBindings.findChildViewById(rootView, id);
      if (tvHi == null) {
        break missingId;
      }

      id = R.id.tvJackpotAmount;
      TextView tvJackpotAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvJackpotAmount == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvPan;
      TextView tvPan = ViewBindings.findChildViewById(rootView, id);
      if (tvPan == null) {
        break missingId;
      }

      id = R.id.tvScratchCard;
      TextView tvScratchCard = ViewBindings.findChildViewById(rootView, id);
      if (tvScratchCard == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivPan;
      ImageView ivPan = ViewBindings.findChildViewById(rootView, id);
      if (ivPan == null) {
        break missingId;
      }

      id = R.id.tvMaskedName;
      TextView tvMaskedName = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskedName == null) {
        break missingId;
      }

      id = R.id.tvMaskedPanName;
      TextView tvMaskedPanName = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskedPanName == null) {
        break missingId;
      }

      return new NameMismatchBsdBinding((LinearLayout) rootView, btnCancel, btnClose, btnConfirm, btnEdit, btnEnable, btnNo, btnNotNow, btnOk, btnViewReward, btnYes, cardContainer, contactCardLayout, defaultFooterView, defaultHeaderView, entitiesContainer, headerLayout, ivCard, ivContact, ivGender, ivLocation, ivMail, ivScratchCard, jackpotLayout, kycFailedLayout, linearLayout3, radioGroup, topIndicator, tvAddress, tvBalance, tvCardName, tvCongrats, tvDob, tvEmail, tvEmail1, tvEmail2, tvErrorMsg, tvGreeting, tvHeader, tvHi, tvJackpotAmount, tvMobile, tvPan, tvScratchCard, tvSubtitle, tvTitle, ivPan, tvMaskedName, tvMaskedPanName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
