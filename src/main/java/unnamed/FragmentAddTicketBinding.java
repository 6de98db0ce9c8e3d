package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddTicketBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnGetMoreTickets;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout loaderLayout;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final Suggestion1Binding suggestion1;

  @NonNull
  public final Suggestion2Binding suggestion2;

  @NonNull
  public final Suggestion3Binding suggestion3;

  @NonNull
  public final LinearLayout suggestionLl;

  @NonNull
  public final TextView targetDestinationForToast;

  @NonNull
  public final TextInputLayout ticketInputLayout;

  @NonNull
  public final ToastLayoutBinding toastLayout;

  @NonNull
  public final TextView toastMainLay;

  @NonNull
  public final TransactionStatusLayoutBinding transactionStatusLayout;

  @NonNull
  public final TextView tvClaimedAmt;

  @NonNull
  public final TextView tvLimitInfo;

  @NonNull
  public final TextView tvTicketCount;

  @NonNull
  public final TextView tvTicketWarning;

  @NonNull
  public final EditText tvTicketsEnterField;

  public FragmentAddTicketBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack, @NonNull Button btnGetMoreTickets, @NonNull LinearLayout btnLayout, @NonNull LinearLayout contentLayout, @NonNull LinearLayout loaderLayout, @NonNull LinearLayout resultLayout, @NonNull Suggestion1Binding suggestion1, @NonNull Suggestion2Binding suggestion2, @NonNull Suggestion3Binding suggestion3, @NonNull LinearLayout suggestionLl, @NonNull TextView targetDestinationForToast, @NonNull TextInputLayout ticketInputLayout, @NonNull ToastLayoutBinding toastLayout, @NonNull TextView toastMainLay, @NonNull TransactionStatusLayoutBinding transactionStatusLayout, @NonNull TextView tvClaimedAmt, @NonNull TextView tvLimitInfo, @NonNull TextView tvTicketCount, @NonNull TextView tvTicketWarning, @NonNull EditText tvTicketsEnterField) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGetMoreTickets = btnGetMoreTickets;
    this.btnLayout = btnLayout;
    this.contentLayout = contentLayout;
    this.loaderLayout = loaderLayout;
    this.resultLayout = resultLayout;
    this.suggestion1 = suggestion1;
    this.suggestion2 = suggestion2;
    this.suggestion3 = suggestion3;
    this.suggestionLl = suggestionLl;
    this.targetDestinationForToast = targetDestinationForToast;
    this.ticketInputLayout = ticketInputLayout;
    this.toastLayout = toastLayout;
    this.toastMainLay = toastMainLay;
    this.transactionStatusLayout = transactionStatusLayout;
    this.tvClaimedAmt = tvClaimedAmt;
    this.tvLimitInfo = tvLimitInfo;
    this.tvTicketCount = tvTicketCount;
    this.tvTicketWarning = tvTicketWarning;
    this.tvTicketsEnterField = tvTicketsEnterField;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddTicketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGetMoreTickets;
      Button btnGetMoreTickets = ViewBindings.findChildViewById(rootView, id);
      if (btnGetMoreTickets == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loaderLayout;
      LinearLayout loaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loaderLayout == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.suggestion1;
      View suggestion1_ = ViewBindings.findChildViewById(rootView, id);
      if (suggestion1_ == null) {
        break missingId;
      }
      Suggestion1Binding suggestion1 = Suggestion1Binding.bind(suggestion1_);

      id = R.id.suggestion2;
      View suggestion2_ = ViewBindings.findChildViewById(rootView, id);
      if (suggestion2_ == null) {
        break missingId;
      }
      Suggestion2Binding suggestion2 = Suggestion2Binding.bind(suggestion2_);

      id = R.id.suggestion3;
      View suggestion3_ = ViewBindings.findChildViewById(rootView, id);
      if (suggestion3_ == null) {
        break missingId;
      }
      Suggestion3Binding suggestion3 = Suggestion3Binding.bind(suggestion3_);

      id = R.id.suggestionLl;
      LinearLayout suggestionLl = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLl == null) {
        break missingId;
      }

      id = R.id.targetDestinationForToast;
      TextView targetDestinationForToast = ViewBindings.findChildViewById(rootView, id);
      if (targetDestinationForToast == null) {
        break missingId;
      }

      id = R.id.ticketInputLayout;
      TextInputLayout ticketInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketInputLayout == null) {
        break missingId;
      }

      id = R.id.toastLayout;
      View toastLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (toastLayout_ == null) {
        break missingId;
      }
      ToastLayoutBinding toastLayout = ToastLayoutBinding.bind(toastLayout_);

      id = R.id.toastMainLay;
      TextView toastMainLay = ViewBindings.findChildViewById(rootView, id);
      if (toastMainLay == null) {
        break missingId;
      }

      id = R.id.transactionStatusLayout;
      View transactionStatusLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (transactionStatusLayout_ == null) {
        break missingId;
      }
      TransactionStatusLayoutBinding transactionStatusLayout = TransactionStatusLayoutBinding.bind(transactionStatusLayout_);

      id = R.id.tvClaimedAmt;
      TextView tvClaimedAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvClaimedAmt == null) {
        break missingId;
      }

      id = R.id.tvLimitInfo;
      TextView tvLimitInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitInfo == null) {
        break missingId;
      }

      id = R.id.tvTicketCount;
      TextView tvTicketCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketCount == null) {
        break missingId;
      }

      id = R.id.tvTicketWarning;
      TextView tvTicketWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketWarning == null) {
        break missingId;
      }

      id = R.id.tvTicketsEnterField;
      EditText tvTicketsEnterField = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsEnterField == null) {
        break missingId;
      }

      return new FragmentAddTicketBinding((LinearLayout) rootView, btnBack, btnGetMoreTickets, btnLayout, contentLayout, loaderLayout, resultLayout, suggestion1, suggestion2, suggestion3, suggestionLl, targetDestinationForToast, ticketInputLayout, toastLayout, toastMainLay, transactionStatusLayout, tvClaimedAmt, tvLimitInfo, tvTicketCount, tvTicketWarning, tvTicketsEnterField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
