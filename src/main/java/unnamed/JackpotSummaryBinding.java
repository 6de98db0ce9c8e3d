/*
 * Holds typed references to the views of the jackpot drawing summary widget. Both inflate methods
 * inflate R.layout.drawing_summary_jackpot_widget_layout; the one-argument form uses no parent and
 * does not attach. bind then finds twenty-one children by ID in a fixed order and passes them,
 * with the RelativeLayout root, to the constructor. The six lock icons and six winning number
 * views are separate numbered fields rather than arrays, so code that fills them must address each
 * one by name. The first missing view ends binding with a NullPointerException naming its
 * resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.components.TVInterSemiBold;

public final class JackpotSummaryBinding {
    /**
     * Typed as a plain View, so any kind of view under R.id.btm_gradient is accepted.
     */
    @NonNull
    public final View btmGradient;

    /**
     * Lock icons one to six come from IDs ivLockIco1 to ivLockIco6, and bind looks them up in that
     * order.
     */
    @NonNull
    public final ImageView ivLockIco1;

    @NonNull
    public final ImageView ivLockIco2;

    @NonNull
    public final ImageView ivLockIco3;

    @NonNull
    public final ImageView ivLockIco4;

    @NonNull
    public final ImageView ivLockIco5;

    @NonNull
    public final ImageView ivLockIco6;

    /**
     * bind casts the view it receives to RelativeLayout, so a layout with a different root type
     * fails with a ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The binding only holds this RecyclerView and sets no adapter on it.
     */
    @NonNull
    public final RecyclerView rvAllotedTicks;

    /**
     * Looked up under the ID tvAMountWonField, whose capitalisation differs from the field name.
     */
    @NonNull
    public final TVInterSemiBold tvAmountWon;

    @NonNull
    public final TVInterMedium tvCtaBtn;

    @NonNull
    public final TVInterMedium tvLabelWinningNum;

    @NonNull
    public final TVInterMedium tvLoadMore;

    /**
     * Looked up under the underscored ID tv_total_tkts.
     */
    @NonNull
    public final TVInterMedium tvTotalTkts;

    @NonNull
    public final TVInterRegular tvTotalWinningLabel;

    /**
     * Winning number views one to six come from IDs tvWinNumField1 to tvWinNumField6, each
     * matching its field's suffix.
     */
    @NonNull
    public final TVInterMedium tvWinNumField1;

    @NonNull
    public final TVInterMedium tvWinNumField2;

    @NonNull
    public final TVInterMedium tvWinNumField3;

    @NonNull
    public final TVInterMedium tvWinNumField4;

    @NonNull
    public final TVInterMedium tvWinNumField5;

    @NonNull
    public final TVInterMedium tvWinNumField6;

    /**
     * Looked up under the ID winning_rl.
     */
    @NonNull
    public final RelativeLayout winningLayout;

    /**
     * Stores the already-found views as given and performs no lookup or null check of its own.
     */
    public JackpotSummaryBinding(
        @NonNull RelativeLayout rootView,
        @NonNull View btmGradient,
        @NonNull ImageView ivLockIco1,
        @NonNull ImageView ivLockIco2,
        @NonNull ImageView ivLockIco3,
        @NonNull ImageView ivLockIco4,
        @NonNull ImageView ivLockIco5,
        @NonNull ImageView ivLockIco6,
        @NonNull RecyclerView rvAllotedTicks,
        @NonNull TVInterSemiBold tvAmountWon,
        @NonNull TVInterMedium tvCtaBtn,
        @NonNull TVInterMedium tvLabelWinningNum,
        @NonNull TVInterMedium tvLoadMore,
        @NonNull TVInterMedium tvTotalTkts,
        @NonNull TVInterRegular tvTotalWinningLabel,
        @NonNull TVInterMedium tvWinNumField1,
        @NonNull TVInterMedium tvWinNumField2,
        @NonNull TVInterMedium tvWinNumField3,
        @NonNull TVInterMedium tvWinNumField4,
        @NonNull TVInterMedium tvWinNumField5,
        @NonNull TVInterMedium tvWinNumField6,
        @NonNull RelativeLayout winningLayout
    ) {
        this.rootView = rootView;
        this.btmGradient = btmGradient;
        this.ivLockIco1 = ivLockIco1;
        this.ivLockIco2 = ivLockIco2;
        this.ivLockIco3 = ivLockIco3;
        this.ivLockIco4 = ivLockIco4;
        this.ivLockIco5 = ivLockIco5;
        this.ivLockIco6 = ivLockIco6;
        this.rvAllotedTicks = rvAllotedTicks;
        this.tvAmountWon = tvAmountWon;
        this.tvCtaBtn = tvCtaBtn;
        this.tvLabelWinningNum = tvLabelWinningNum;
        this.tvLoadMore = tvLoadMore;
        this.tvTotalTkts = tvTotalTkts;
        this.tvTotalWinningLabel = tvTotalWinningLabel;
        this.tvWinNumField1 = tvWinNumField1;
        this.tvWinNumField2 = tvWinNumField2;
        this.tvWinNumField3 = tvWinNumField3;
        this.tvWinNumField4 = tvWinNumField4;
        this.tvWinNumField5 = tvWinNumField5;
        this.tvWinNumField6 = tvWinNumField6;
        this.winningLayout = winningLayout;
    }

    /**
     * Returns the outermost view of the inflated layout, the same object bind received.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with a null parent gives the root no layout parameters from a parent, and the root
     * is not added to any view group.
     */
    @NonNull
    public static JackpotSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, the
     * addView call throws a NullPointerException.
     */
    @NonNull
    public static JackpotSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the parent supply the root's layout
        // parameters, while the inflated root, not the parent, is returned and bound.
        View root = inflater.inflate(R.layout.drawing_summary_jackpot_widget_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's root, because every lookup searches beneath it and the root
     * is cast to RelativeLayout at the end.
     */
    @NonNull
    public static JackpotSummaryBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a null result that breaks out of this block leaves
        // id holding the absent view's ID. The return inside the block is the only path that skips
        // the throw.
        missingId: {
            id = R.id.btm_gradient;
            View btmGradient = ViewBindings.findChildViewById(rootView, id);
            if (btmGradient == null) {
                break missingId;
            }

            id = R.id.ivLockIco1;
            ImageView ivLockIco1 = ViewBindings.findChildViewById(rootView, id);
            if (ivLockIco1 == null) {
                break missingId;
            }

            id = R.id.ivLockIco2;
            ImageView ivLockIco2 = ViewBindings.findChildViewById(rootView, id);
            if (ivLockIco2 == null) {
                break missingId;
            }

            id = R.id.ivLockIco3;
            ImageView ivLockIco3 = ViewBindings.findChildViewById(rootView, id);
            if (ivLockIco3 == null) {
                break missingId;
            }

            id = R.id.ivLockIco4;
            ImageView ivLockIco4 = ViewBindings.findChildViewById(rootView, id);
            if (ivLockIco4 == null) {
                break missingId;
            }

            id = R.id.ivLockIco5;
            ImageView ivLockIco5 = ViewBindings.findChildViewById(rootView, id);
            if (ivLockIco5 == null) {
                break missingId;
            }

            id = R.id.ivLockIco6;
            ImageView ivLockIco6 = ViewBindings.findChildViewById(rootView, id);
            if (ivLockIco6 == null) {
                break missingId;
            }

            id = R.id.rvAllotedTicks;
            RecyclerView rvAllotedTicks = ViewBindings.findChildViewById(rootView, id);
            if (rvAllotedTicks == null) {
                break missingId;
            }

            // If this view were missing, the exception message would name tvAMountWonField, not
            // tvAmountWon, because the resource name is what gets reported.
            id = R.id.tvAMountWonField;
            TVInterSemiBold tvAmountWon = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountWon == null) {
                break missingId;
            }

            id = R.id.tvCtaBtn;
            TVInterMedium tvCtaBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvCtaBtn == null) {
                break missingId;
            }

            id = R.id.tvLabelWinningNum;
            TVInterMedium tvLabelWinningNum = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelWinningNum == null) {
                break missingId;
            }

            id = R.id.tvLoadMore;
            TVInterMedium tvLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadMore == null) {
                break missingId;
            }

            id = R.id.tv_total_tkts;
            TVInterMedium tvTotalTkts = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTkts == null) {
                break missingId;
            }

            id = R.id.tvTotalWinningLabel;
            TVInterRegular tvTotalWinningLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalWinningLabel == null) {
                break missingId;
            }

            id = R.id.tvWinNumField1;
            TVInterMedium tvWinNumField1 = ViewBindings.findChildViewById(rootView, id);
            if (tvWinNumField1 == null) {
                break missingId;
            }

            id = R.id.tvWinNumField2;
            TVInterMedium tvWinNumField2 = ViewBindings.findChildViewById(rootView, id);
            if (tvWinNumField2 == null) {
                break missingId;
            }

            id = R.id.tvWinNumField3;
            TVInterMedium tvWinNumField3 = ViewBindings.findChildViewById(rootView, id);
            if (tvWinNumField3 == null) {
                break missingId;
            }

            id = R.id.tvWinNumField4;
            TVInterMedium tvWinNumField4 = ViewBindings.findChildViewById(rootView, id);
            if (tvWinNumField4 == null) {
                break missingId;
            }

            id = R.id.tvWinNumField5;
            TVInterMedium tvWinNumField5 = ViewBindings.findChildViewById(rootView, id);
            if (tvWinNumField5 == null) {
                break missingId;
            }

            id = R.id.tvWinNumField6;
            TVInterMedium tvWinNumField6 = ViewBindings.findChildViewById(rootView, id);
            if (tvWinNumField6 == null) {
                break missingId;
            }

            id = R.id.winning_rl;
            RelativeLayout winningLayout = ViewBindings.findChildViewById(rootView, id);
            if (winningLayout == null) {
                break missingId;
            }

            // Reached only after all twenty-one lookups succeed; the cast of rootView is the last
            // step that can fail.
            return new JackpotSummaryBinding((RelativeLayout) rootView, btmGradient, ivLockIco1, ivLockIco2, ivLockIco3, ivLockIco4, ivLockIco5, ivLockIco6, rvAllotedTicks, tvAmountWon, tvCtaBtn, tvLabelWinningNum, tvLoadMore, tvTotalTkts, tvTotalWinningLabel, tvWinNumField1, tvWinNumField2, tvWinNumField3, tvWinNumField4, tvWinNumField5, tvWinNumField6, winningLayout);
        }
        // getResourceName turns the numeric ID into its package:id/name form, so the message
        // points at the exact view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
