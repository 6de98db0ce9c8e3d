package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

public final class GoldBuyWidgetBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView animatedTextView;

  @NonNull
  public final TextView buyButtonText;

  @NonNull
  public final LinearLayout buyOnlyLayout;

  @NonNull
  public final RadioButton buyRadioBtn;

  @NonNull
  public final Button dgBuyWidgetButton;

  @NonNull
  public final LinearLayout dgSwitchLayout;

  @NonNull
  public final TextView fetchText;

  @NonNull
  public final EditText joyEditText;

  @NonNull
  public final TextView joyErrorLayout;

  @NonNull
  public final TextView joySymbol;

  @NonNull
  public final LinearLayout liveGoldTimerLayout;

  @NonNull
  public final TextView liveGoldTimerTv;

  @NonNull
  public final RadioGroup radioButtonGroup;

  @NonNull
  public final RelativeLayout rlFieldsForAmount;

  @NonNull
  public final RelativeLayout rlFieldsForWeight;

  @NonNull
  public final RecyclerView rvAmount;

  @NonNull
  public final RecyclerView rvWeight;

  @NonNull
  public final ImageView safeBoxIcon;

  @NonNull
  public final RadioButton sellRadioBtn;

  @NonNull
  public final EditText sellWeightText;

  @NonNull
  public final TextView sellingAmountText;

  @NonNull
  public final EditText tfAmountField;

  @NonNull
  public final TextView tvTickets;

  public GoldBuyWidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView animatedTextView, @NonNull TextView buyButtonText, @NonNull LinearLayout buyOnlyLayout, @NonNull RadioButton buyRadioBtn, @NonNull Button dgBuyWidgetButton, @NonNull LinearLayout dgSwitchLayout, @NonNull TextView fetchText, @NonNull EditText joyEditText, @NonNull TextView joyErrorLayout, @NonNull TextView joySymbol, @NonNull LinearLayout liveGoldTimerLayout, @NonNull TextView liveGoldTimerTv, @NonNull RadioGroup radioButtonGroup, @NonNull RelativeLayout rlFieldsForAmount, @NonNull RelativeLayout rlFieldsForWeight, @NonNull RecyclerView rvAmount, @NonNull RecyclerView rvWeight, @NonNull ImageView safeBoxIcon, @NonNull RadioButton sellRadioBtn, @NonNull EditText sellWeightText, @NonNull TextView sellingAmountText, @NonNull EditText tfAmountField, @NonNull TextView tvTickets) {
    this.rootView = rootView;
    this.animatedTextView = animatedTextView;
    this.buyButtonText = buyButtonText;
    this.buyOnlyLayout = buyOnlyLayout;
    this.buyRadioBtn = buyRadioBtn;
    this.dgBuyWidgetButton = dgBuyWidgetButton;
    this.dgSwitchLayout = dgSwitchLayout;
    this.fetchText = fetchText;
    this.joyEditText = joyEditText;
    this.joyErrorLayout = joyErrorLayout;
    this.joySymbol = joySymbol;
    this.liveGoldTimerLayout = liveGoldTimerLayout;
    this.liveGoldTimerTv = liveGoldTimerTv;
    this.radioButtonGroup = radioButtonGroup;
    this.rlFieldsForAmount = rlFieldsForAmount;
    this.rlFieldsForWeight = rlFieldsForWeight;
    this.rvAmount = rvAmount;
    this.rvWeight = rvWeight;
    this.safeBoxIcon = safeBoxIcon;
    this.sellRadioBtn = sellRadioBtn;
    this.sellWeightText = sellWeightText;
    this.sellingAmountText = sellingAmountText;
    this.tfAmountField = tfAmountField;
    this.tvTickets = tvTickets;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldBuyWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoldBuyWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gold_buy_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoldBuyWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animatedTextView;
      TextView animatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (animatedTextView == null) {
        break missingId;
      }

      id = R.id.buyButtonText;
      TextView buyButtonText = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonText == null) {
        break missingId;
      }

      id = R.id.buyOnlyLayout;
      LinearLayout buyOnlyLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyOnlyLayout == null) {
        break missingId;
      }

      id = R.id.buyRadioBtn;
      RadioButton buyRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyRadioBtn == null) {
        break missingId;
      }

      id = R.id.dgBuyWidgetButton;
      Button dgBuyWidgetButton = ViewBindings.findChildViewById(rootView, id);
      if (dgBuyWidgetButton == null) {
        break missingId;
      }

      id = R.id.dgSwitchLayout;
      LinearLayout dgSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (dgSwitchLayout == null) {
        break missingId;
      }

      id = R.id.fetchText;
      TextView fetchText = ViewBindings.findChildViewById(rootView, id);
      if (fetchText == null) {
        break missingId;
      }

      id = R.id.joyEditText;
      EditText joyEditText = ViewBindings.findChildViewById(rootView, id);
      if (joyEditText == null) {
        break missingId;
      }

      id = R.id.joyErrorLayout;
      TextView joyErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (joyErrorLayout == null) {
        break missingId;
      }

      id = R.id.joySymbol;
      TextView joySymbol = ViewBindings.findChildViewById(rootView, id);
      if (joySymbol == null) {
        break missingId;
      }

      id = R.id.liveGoldTimerLayout;
      LinearLayout liveGoldTimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveGoldTimerLayout == null) {
        break missingId;
      }

      id = R.id.liveGoldTimerTv;
      TextView liveGoldTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (liveGoldTimerTv == null) {
        break missingId;
      }

      id = R.id.radioButtonGroup;
      RadioGroup radioButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonGroup == null) {
        break missingId;
      }

      id = R.id.rlFieldsForAmount;
      RelativeLayout rlFieldsForAmount = ViewBindings.findChildViewById(rootView, id);
      if (rlFieldsForAmount == null) {
        break missingId;
      }

      id = R.id.rlFieldsForWeight;
      RelativeLayout rlFieldsForWeight = ViewBindings.findChildViewById(rootView, id);
      if (rlFieldsForWeight == null) {
        break missingId;
      }

      id = R.id.rvAmount;
      RecyclerView rvAmount = ViewBindings.findChildViewById(rootView, id);
      if (rvAmount == null) {
        break missingId;
      }

      id = R.id.rvWeight;
      RecyclerView rvWeight = ViewBindings.findChildViewById(rootView, id);
      if (rvWeight == null) {
        break missingId;
      }

      id = R.id.safeBoxIcon;
      ImageView safeBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (safeBoxIcon == null) {
        break missingId;
      }

      id = R.id.sellRadioBtn;
      RadioButton sellRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (sellRadioBtn == null) {
        break missingId;
      }

      id = R.id.sellWeightText;
      EditText sellWeightText = ViewBindings.findChildViewById(rootView, id);
      if (sellWeightText == null) {
        break missingId;
      }

      id = R.id.sellingAmountText;
      TextView sellingAmountText = ViewBindings.findChildViewById(rootView, id);
      if (sellingAmountText == null) {
        break missingId;
      }

      id = R.id.tfAmountField;
      EditText tfAmountField = ViewBindings.findChildViewById(rootView, id);
      if (tfAmountField == null) {
        break missingId;
      }

      id = R.id.tvTickets;
      TextView tvTickets = ViewBindings.findChildViewById(rootView, id);
      if (tvTickets == null) {
        break missingId;
      }

      return new GoldBuyWidgetBinding((LinearLayout) rootView, animatedTextView, buyButtonText, buyOnlyLayout, buyRadioBtn, dgBuyWidgetButton, dgSwitchLayout, fetchText, joyEditText, joyErrorLayout, joySymbol, liveGoldTimerLayout, liveGoldTimerTv, radioButtonGroup, rlFieldsForAmount, rlFieldsForWeight, rvAmount, rvWeight, safeBoxIcon, sellRadioBtn, sellWeightText, sellingAmountText, tfAmountField, tvTickets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
