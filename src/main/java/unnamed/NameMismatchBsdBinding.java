package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

public final class NameMismatchBsdBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivPan;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvMaskedName;

  @NonNull
  public final TextView tvMaskedPanName;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  public NameMismatchBsdBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPan, @NonNull LinearLayout linearLayout3, @NonNull TextView tvErrorMsg, @NonNull TextView tvMaskedName, @NonNull TextView tvMaskedPanName, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPan = ivPan;
    this.linearLayout3 = linearLayout3;
    this.tvErrorMsg = tvErrorMsg;
    this.tvMaskedName = tvMaskedName;
    this.tvMaskedPanName = tvMaskedPanName;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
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
      id = R.id.ivPan;
      ImageView ivPan = ViewBindings.findChildViewById(rootView, id);
      if (ivPan == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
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

      return new NameMismatchBsdBinding((LinearLayout) rootView, ivPan, linearLayout3, tvErrorMsg, tvMaskedName, tvMaskedPanName, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
