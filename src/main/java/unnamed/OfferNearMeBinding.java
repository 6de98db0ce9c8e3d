package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.fenlanix.android.R;

public final class OfferNearMeBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final RecyclerView expiringSoonRecycler;

  @NonNull
  public final TextView expiringSoonViewAll;

  @NonNull
  public final TextView justLaunchedViewAll;

  @NonNull
  public final TextView offersContent;

  @NonNull
  public final SkeletonLoaderView skeletonLoader;

  @NonNull
  public final RecyclerView trendingRecycler;

  public OfferNearMeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyStateLayout, @NonNull TextView emptyStateText, @NonNull RecyclerView expiringSoonRecycler, @NonNull TextView expiringSoonViewAll, @NonNull TextView justLaunchedViewAll, @NonNull TextView offersContent, @NonNull SkeletonLoaderView skeletonLoader, @NonNull RecyclerView trendingRecycler) {
    this.rootView = rootView;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateText = emptyStateText;
    this.expiringSoonRecycler = expiringSoonRecycler;
    this.expiringSoonViewAll = expiringSoonViewAll;
    this.justLaunchedViewAll = justLaunchedViewAll;
    this.offersContent = offersContent;
    this.skeletonLoader = skeletonLoader;
    this.trendingRecycler = trendingRecycler;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferNearMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offer_near_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferNearMeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.expiringSoonRecycler;
      RecyclerView expiringSoonRecycler = ViewBindings.findChildViewById(rootView, id);
      if (expiringSoonRecycler == null) {
        break missingId;
      }

      id = R.id.expiringSoonViewAll;
      TextView expiringSoonViewAll = ViewBindings.findChildViewById(rootView, id);
      if (expiringSoonViewAll == null) {
        break missingId;
      }

      id = R.id.justLaunchedViewAll;
      TextView justLaunchedViewAll = ViewBindings.findChildViewById(rootView, id);
      if (justLaunchedViewAll == null) {
        break missingId;
      }

      id = R.id.offersContent;
      TextView offersContent = ViewBindings.findChildViewById(rootView, id);
      if (offersContent == null) {
        break missingId;
      }

      id = R.id.skeletonLoader;
      SkeletonLoaderView skeletonLoader = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLoader == null) {
        break missingId;
      }

      id = R.id.trendingRecycler;
      RecyclerView trendingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (trendingRecycler == null) {
        break missingId;
      }

      return new OfferNearMeBinding((LinearLayout) rootView, emptyStateLayout, emptyStateText, expiringSoonRecycler, expiringSoonViewAll, justLaunchedViewAll, offersContent, skeletonLoader, trendingRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
