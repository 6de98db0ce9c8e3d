/*
 * Holds typed references to the views of the jackpot home widget layout, so callers avoid repeated
 * lookups. inflate builds the layout and passes its root to bind. bind finds each of the thirteen
 * required child views by id and throws a NullPointerException naming the first one it cannot
 * find. The root must itself be a RelativeLayout, because bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.shadow.ShadowView;

public final class JackpotAppHomeWidgetBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivHexDg;

    @NonNull
    public final ImageView ivShimmerEffect;

    @NonNull
    public final ShadowView llDesclaimerContainer;

    @NonNull
    public final LottieAnimationView lottieCelebration;

    @NonNull
    public final RelativeLayout mainViewLay;

    @NonNull
    public final RelativeLayout participateLayout;

    @NonNull
    public final View targetVerticalView;

    @NonNull
    public final View targetVerticalView2;

    @NonNull
    public final View targetView;

    @NonNull
    public final View touchLayer;

    @NonNull
    public final TVInterMedium tvTextParticipate1;

    @NonNull
    public final TVInterMedium tvTextWinUpto1;

    @NonNull
    public final RelativeLayout uptoLayout;

    /**
     * Only stores the given views and does no lookups or checks; bind is where those happen.
     */
    public JackpotAppHomeWidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivHexDg,
                                        @NonNull ImageView ivShimmerEffect, @NonNull ShadowView llDesclaimerContainer,
                                        @NonNull LottieAnimationView lottieCelebration,
                                        @NonNull RelativeLayout mainViewLay,
                                        @NonNull RelativeLayout participateLayout,
                                        @NonNull View targetVerticalView, @NonNull View targetVerticalView2,
                                        @NonNull View targetView, @NonNull View touchLayer,
                                        @NonNull TVInterMedium tvTextParticipate1,
                                        @NonNull TVInterMedium tvTextWinUpto1, @NonNull RelativeLayout uptoLayout) {
        this.rootView = rootView;
        this.ivHexDg = ivHexDg;
        this.ivShimmerEffect = ivShimmerEffect;
        this.llDesclaimerContainer = llDesclaimerContainer;
        this.lottieCelebration = lottieCelebration;
        this.mainViewLay = mainViewLay;
        this.participateLayout = participateLayout;
        this.targetVerticalView = targetVerticalView;
        this.targetVerticalView2 = targetVerticalView2;
        this.targetView = targetView;
        this.touchLayer = touchLayer;
        this.tvTextParticipate1 = tvTextParticipate1;
        this.tvTextWinUpto1 = tvTextWinUpto1;
        this.uptoLayout = uptoLayout;
    }

    /**
     * Returns the layout root, which is the same view passed to bind.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a parent and is not
     * attached to one.
     */
    @NonNull
    public static JackpotAppHomeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JackpotAppHomeWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflation never attaches on its own. When attachToParent is true the root is added
        // afterwards, so parent must then be non-null. Passing parent still lets the inflater
        // build layout params from it.
        View root = inflater.inflate(R.layout.jackpot_app_home_widget_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs the lookups inside a labeled block. Each step sets id before searching, so a break
     * leaves id holding the missing view's id and control jumps to the error below. Only a pass in
     * which all thirteen views are found reaches the return. Example: if touchLayer is absent, the
     * first nine lookups succeed, id is R.id.touchLayer at the break, and the message names that
     * resource.
     */
    @NonNull
    public static JackpotAppHomeWidgetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivHexDg;
            ImageView ivHexDg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHexDg == null) {
                break missingId;
            }

            id = R.id.ivShimmerEffect;
            ImageView ivShimmerEffect = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivShimmerEffect == null) {
                break missingId;
            }

            id = R.id.llDesclaimerContainer;
            ShadowView llDesclaimerContainer = (ShadowView) ViewBindings.findChildViewById(rootView, id);
            if (llDesclaimerContainer == null) {
                break missingId;
            }

            id = R.id.lottieCelebration;
            LottieAnimationView lottieCelebration = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lottieCelebration == null) {
                break missingId;
            }

            id = R.id.mainViewLay;
            RelativeLayout mainViewLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (mainViewLay == null) {
                break missingId;
            }

            id = R.id.participateLayout;
            RelativeLayout participateLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (participateLayout == null) {
                break missingId;
            }

            id = R.id.targetVerticalView;
            // This lookup is typed only as View, so any view class with this id is accepted. The
            // cast lookups above throw ClassCastException on a type mismatch instead.
            View targetVerticalView = ViewBindings.findChildViewById(rootView, id);
            if (targetVerticalView == null) {
                break missingId;
            }

            id = R.id.targetVerticalView2;
            View targetVerticalView2 = ViewBindings.findChildViewById(rootView, id);
            if (targetVerticalView2 == null) {
                break missingId;
            }

            id = R.id.targetView;
            View targetView = ViewBindings.findChildViewById(rootView, id);
            if (targetView == null) {
                break missingId;
            }

            id = R.id.touchLayer;
            View touchLayer = ViewBindings.findChildViewById(rootView, id);
            if (touchLayer == null) {
                break missingId;
            }

            id = R.id.tvTextParticipate1;
            TVInterMedium tvTextParticipate1 = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
            if (tvTextParticipate1 == null) {
                break missingId;
            }

            id = R.id.tvTextWinUpto1;
            TVInterMedium tvTextWinUpto1 = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
            if (tvTextWinUpto1 == null) {
                break missingId;
            }

            id = R.id.uptoLayout;
            RelativeLayout uptoLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (uptoLayout == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout here, so a root of another type fails with
            // ClassCastException even when every view is found.
            return new JackpotAppHomeWidgetBinding((RelativeLayout) rootView, ivHexDg, ivShimmerEffect,
                    llDesclaimerContainer, lottieCelebration, mainViewLay, participateLayout, targetVerticalView,
                    targetVerticalView2, targetView, touchLayer, tvTextParticipate1, tvTextWinUpto1, uptoLayout);
        }
        // getResourceName turns the numeric id into its full resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
