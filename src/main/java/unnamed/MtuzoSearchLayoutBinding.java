package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

/** View binding of layout mtuzo_search_layout (the search bar of the card-offers screen). */
public final class MtuzoSearchLayoutBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText searchEditText;

  public MtuzoSearchLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText searchEditText) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtuzoSearchLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.searchEditText;
    EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
    if (searchEditText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new MtuzoSearchLayoutBinding((LinearLayout) rootView, searchEditText);
  }
}
