package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

public final class BottomSheetOfferBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText amountField;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final LinearLayout lenderLayout;

  @NonNull
  public final RecyclerView rvFeatures;

  @NonNull
  public final RecyclerView rvLenders;

  @NonNull
  public final SeekBar seekLoanAmount;

  @NonNull
  public final SeekBar seekTenure;

  @NonNull
  public final TextView tabAmount;

  @NonNull
  public final TextView tabLender;

  @NonNull
  public final TextView tabTenure;

  @NonNull
  public final LinearLayout tenureLayout;

  @NonNull
  public final TextView tvMaxAmount;

  @NonNull
  public final TextView tvMaxTenure;

  @NonNull
  public final TextView tvMinAmount;

  @NonNull
  public final TextView tvMinTenure;

  @NonNull
  public final TextView tvTenure;

  public BottomSheetOfferBinding(@NonNull LinearLayout rootView, @NonNull EditText amountField, @NonNull LinearLayout amountLayout, @NonNull Button btnApply, @NonNull Button btnClose, @NonNull Button btnReset, @NonNull LinearLayout lenderLayout, @NonNull RecyclerView rvFeatures, @NonNull RecyclerView rvLenders, @NonNull SeekBar seekLoanAmount, @NonNull SeekBar seekTenure, @NonNull TextView tabAmount, @NonNull TextView tabLender, @NonNull TextView tabTenure, @NonNull LinearLayout tenureLayout, @NonNull TextView tvMaxAmount, @NonNull TextView tvMaxTenure, @NonNull TextView tvMinAmount, @NonNull TextView tvMinTenure, @NonNull TextView tvTenure) {
    this.rootView = rootView;
    this.amountField = amountField;
    this.amountLayout = amountLayout;
    this.btnApply = btnApply;
    this.btnClose = btnClose;
    this.btnReset = btnReset;
    this.lenderLayout = lenderLayout;
    this.rvFeatures = rvFeatures;
    this.rvLenders = rvLenders;
    this.seekLoanAmount = seekLoanAmount;
    this.seekTenure = seekTenure;
    this.tabAmount = tabAmount;
    this.tabLender = tabLender;
    this.tabTenure = tabTenure;
    this.tenureLayout = tenureLayout;
    this.tvMaxAmount = tvMaxAmount;
    this.tvMaxTenure = tvMaxTenure;
    this.tvMinAmount = tvMinAmount;
    this.tvMinTenure = tvMinTenure;
    this.tvTenure = tvTenure;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOfferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amountField;
      EditText amountField = ViewBindings.findChildViewById(rootView, id);
      if (amountField == null) {
        break missingId;
      }

      id = R.id.amountLayout;
      LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.lenderLayout;
      LinearLayout lenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (lenderLayout == null) {
        break missingId;
      }

      id = R.id.rvFeatures;
      RecyclerView rvFeatures = ViewBindings.findChildViewById(rootView, id);
      if (rvFeatures == null) {
        break missingId;
      }

      id = R.id.rvLenders;
      RecyclerView rvLenders = ViewBindings.findChildViewById(rootView, id);
      if (rvLenders == null) {
        break missingId;
      }

      id = R.id.seekLoanAmount;
      SeekBar seekLoanAmount = ViewBindings.findChildViewById(rootView, id);
      if (seekLoanAmount == null) {
        break missingId;
      }

      id = R.id.seekTenure;
      SeekBar seekTenure = ViewBindings.findChildViewById(rootView, id);
      if (seekTenure == null) {
        break missingId;
      }

      id = R.id.tabAmount;
      TextView tabAmount = ViewBindings.findChildViewById(rootView, id);
      if (tabAmount == null) {
        break missingId;
      }

      id = R.id.tabLender;
      TextView tabLender = ViewBindings.findChildViewById(rootView, id);
      if (tabLender == null) {
        break missingId;
      }

      id = R.id.tabTenure;
      TextView tabTenure = ViewBindings.findChildViewById(rootView, id);
      if (tabTenure == null) {
        break missingId;
      }

      id = R.id.tenureLayout;
      LinearLayout tenureLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenureLayout == null) {
        break missingId;
      }

      id = R.id.tvMaxAmount;
      TextView tvMaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAmount == null) {
        break missingId;
      }

      id = R.id.tvMaxTenure;
      TextView tvMaxTenure = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTenure == null) {
        break missingId;
      }

      id = R.id.tvMinAmount;
      TextView tvMinAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMinAmount == null) {
        break missingId;
      }

      id = R.id.tvMinTenure;
      TextView tvMinTenure = ViewBindings.findChildViewById(rootView, id);
      if (tvMinTenure == null) {
        break missingId;
      }

      id = R.id.tvTenure;
      TextView tvTenure = ViewBindings.findChildViewById(rootView, id);
      if (tvTenure == null) {
        break missingId;
      }

      return new BottomSheetOfferBinding((LinearLayout) rootView, amountField, amountLayout, btnApply, btnClose, btnReset, lenderLayout, rvFeatures, rvLenders, seekLoanAmount, seekTenure, tabAmount, tabLender, tabTenure, tenureLayout, tvMaxAmount, tvMaxTenure, tvMinAmount, tvMinTenure, tvTenure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
