package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

/** View binding of layout activity_mtuzo_offer (MtuzoOfferActivity). */
public final class ActivityMtuzoOfferBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MtuzoSearchLayoutBinding searchLayout;

  public ActivityMtuzoOfferBinding(@NonNull LinearLayout rootView, @NonNull MtuzoSearchLayoutBinding searchLayout) {
    this.rootView = rootView;
    this.searchLayout = searchLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtuzoOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtuzoOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mtuzo_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtuzoOfferBinding bind(@NonNull View rootView) {
    int id = R.id.searchLayout;
    View searchLayout = ViewBindings.findChildViewById(rootView, id);
    if (searchLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ActivityMtuzoOfferBinding((LinearLayout) rootView, MtuzoSearchLayoutBinding.bind(searchLayout));
  }
}
