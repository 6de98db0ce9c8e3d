package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterMedium;

public final class Suggestion2Binding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ImageView tktIcon;

  @NonNull
  public final TVInterMedium tvHollow;

  public Suggestion2Binding(@NonNull LinearLayout rootView, @NonNull RelativeLayout mainLayout, @NonNull ImageView tktIcon, @NonNull TVInterMedium tvHollow) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.tktIcon = tktIcon;
    this.tvHollow = tvHollow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Suggestion2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Suggestion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.suggestion2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Suggestion2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.tktIcon;
      ImageView tktIcon = ViewBindings.findChildViewById(rootView, id);
      if (tktIcon == null) {
        break missingId;
      }

      id = R.id.tvHollow;
      TVInterMedium tvHollow = ViewBindings.findChildViewById(rootView, id);
      if (tvHollow == null) {
        break missingId;
      }

      return new Suggestion2Binding((LinearLayout) rootView, mainLayout, tktIcon, tvHollow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
