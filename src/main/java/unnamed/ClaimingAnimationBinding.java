/*
 * Holds typed references to the views of the claiming animation layout, so callers can reach them
 * without repeated lookups. inflate builds the tree from R.layout.claiming_animation_layout,
 * optionally adds it to a parent, and hands the root to bind. bind finds each child by ID in a
 * fixed order and passes them all to the constructor. The nested transaction status section is
 * wrapped in its own TransactionStatusLayoutBinding. The first ID that cannot be found stops
 * binding with a NullPointerException that names it.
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
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterBold;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;

/**
 * Every field is final, so a binding keeps pointing at the view tree it was built from.
 */
public final class ClaimingAnimationBinding {
    @NonNull
    public final CardView draggableView;

    @NonNull
    public final CardView infoCard;

    @NonNull
    public final ImageView ivCloseBtn;

    @NonNull
    public final ImageView ivDownArrowIco;

    @NonNull
    public final ImageView ivLiveIconLabel;

    @NonNull
    public final LottieAnimationView lottieLoading;

    /**
     * Root of the layout; bind casts the view it is given to LinearLayout, so any other root type
     * fails with a ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Looked up under the resource ID rlSwipeLayout, which differs from the field name.
     */
    @NonNull
    public final RelativeLayout swipeLayout;

    @NonNull
    public final CardView targetView;

    /**
     * Built by TransactionStatusLayoutBinding.bind from the view under
     * R.id.transactionStatusLayout, so that layout's own children are reached through this object.
     */
    @NonNull
    public final TransactionStatusLayoutBinding transactionStatus;

    @NonNull
    public final TVInterBold tvAmtField;

    @NonNull
    public final TVInterMedium tvLabelLive;

    @NonNull
    public final TVInterBold tvLiveGoldRateField;

    @NonNull
    public final TVInterRegular tvSwipeLabel;

    @NonNull
    public final TVInterMedium tvTitleLabel;

    @NonNull
    public final TVInterRegular tvWeightField;

    public ClaimingAnimationBinding(
        @NonNull LinearLayout rootView,
        @NonNull CardView draggableView,
        @NonNull CardView infoCard,
        @NonNull ImageView ivCloseBtn,
        @NonNull ImageView ivDownArrowIco,
        @NonNull ImageView ivLiveIconLabel,
        @NonNull LottieAnimationView lottieLoading,
        @NonNull RelativeLayout swipeLayout,
        @NonNull CardView targetView,
        @NonNull TransactionStatusLayoutBinding transactionStatus,
        @NonNull TVInterBold tvAmtField,
        @NonNull TVInterMedium tvLabelLive,
        @NonNull TVInterBold tvLiveGoldRateField,
        @NonNull TVInterRegular tvSwipeLabel,
        @NonNull TVInterMedium tvTitleLabel,
        @NonNull TVInterRegular tvWeightField
    ) {
        this.rootView = rootView;
        this.draggableView = draggableView;
        this.infoCard = infoCard;
        this.ivCloseBtn = ivCloseBtn;
        this.ivDownArrowIco = ivDownArrowIco;
        this.ivLiveIconLabel = ivLiveIconLabel;
        this.lottieLoading = lottieLoading;
        this.swipeLayout = swipeLayout;
        this.targetView = targetView;
        this.transactionStatus = transactionStatus;
        this.tvAmtField = tvAmtField;
        this.tvLabelLive = tvLabelLive;
        this.tvLiveGoldRateField = tvLiveGoldRateField;
        this.tvSwipeLabel = tvSwipeLabel;
        this.tvTitleLabel = tvTitleLabel;
        this.tvWeightField = tvWeightField;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, the
     * addView call throws a NullPointerException.
     */
    @NonNull
    public static ClaimingAnimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the parent supply layout parameters for the
        // root, while still returning the root itself rather than the parent.
        View root = inflater.inflate(R.layout.claiming_animation_layout, parent, false);
        if (attachToParent) {
            // Attaching is done here by hand, so the inflated root, not the parent, is what gets
            // bound.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The search starts at rootView, so rootView must be this layout's root. The fifteen lookups
     * run in the same order as the constructor's parameters.
     */
    @NonNull
    public static ClaimingAnimationBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a lookup returns null and control breaks out of
        // this block, id still names the missing view. A run where every lookup succeeds returns
        // from inside the block and never reaches the throw.
        missingId: {
            id = R.id.draggableView;
            CardView draggableView = ViewBindings.findChildViewById(rootView, id);
            if (draggableView == null) {
                break missingId;
            }

            id = R.id.infoCard;
            CardView infoCard = ViewBindings.findChildViewById(rootView, id);
            if (infoCard == null) {
                break missingId;
            }

            id = R.id.ivCloseBtn;
            ImageView ivCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseBtn == null) {
                break missingId;
            }

            id = R.id.ivDownArrowIco;
            ImageView ivDownArrowIco = ViewBindings.findChildViewById(rootView, id);
            if (ivDownArrowIco == null) {
                break missingId;
            }

            id = R.id.ivLiveIconLabel;
            ImageView ivLiveIconLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivLiveIconLabel == null) {
                break missingId;
            }

            id = R.id.lottieLoading;
            LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }

            id = R.id.rlSwipeLayout;
            RelativeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.targetView;
            CardView targetView = ViewBindings.findChildViewById(rootView, id);
            if (targetView == null) {
                break missingId;
            }

            id = R.id.transactionStatusLayout;
            View transactionStatus = ViewBindings.findChildViewById(rootView, id);
            if (transactionStatus == null) {
                break missingId;
            }
            // The included view is bound with its own binding class as soon as it is found, before
            // the remaining lookups.
            TransactionStatusLayoutBinding binding_transactionStatus = TransactionStatusLayoutBinding.bind(transactionStatus);

            id = R.id.tvAmtField;
            TVInterBold tvAmtField = ViewBindings.findChildViewById(rootView, id);
            if (tvAmtField == null) {
                break missingId;
            }

            id = R.id.tvLabelLive;
            TVInterMedium tvLabelLive = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelLive == null) {
                break missingId;
            }

            id = R.id.tvLiveGoldRateField;
            TVInterBold tvLiveGoldRateField = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveGoldRateField == null) {
                break missingId;
            }

            id = R.id.tvSwipeLabel;
            TVInterRegular tvSwipeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSwipeLabel == null) {
                break missingId;
            }

            id = R.id.tvTitleLabel;
            TVInterMedium tvTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleLabel == null) {
                break missingId;
            }

            id = R.id.tvWeightField;
            TVInterRegular tvWeightField = ViewBindings.findChildViewById(rootView, id);
            if (tvWeightField == null) {
                break missingId;
            }

            return new ClaimingAnimationBinding((LinearLayout) rootView, draggableView, infoCard, ivCloseBtn, ivDownArrowIco, ivLiveIconLabel, lottieLoading, swipeLayout, targetView, binding_transactionStatus, tvAmtField, tvLabelLive, tvLiveGoldRateField, tvSwipeLabel, tvTitleLabel, tvWeightField);
        }
        // getResourceName turns the numeric ID into its package:id/name form. For example, if only
        // tvWeightField were absent, the message would end with id/tvWeightField.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
