package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;

/**
 * View binding for the two-button bottom sheet layout.
 */
public final class BottomSheetTwoButtonBinding {

    /**
     * The Root view.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The Handle icon.
     */
    @NonNull
    public final ImageView handleIcon;

    /**
     * The Top icon.
     */
    @NonNull
    public final ImageView topIcon;

    /**
     * The Share title.
     */
    @NonNull
    public final TVInterMedium shareTitle;

    /**
     * The Step 1.
     */
    @NonNull
    public final TVInterRegular step1Text;

    /**
     * The No button.
     */
    @NonNull
    public final TVInterMedium noButton;

    /**
     * The Yes button.
     */
    @NonNull
    public final TVInterMedium yesButton;

    /**
     * Takes views that were already looked up and non-null. Use bind or inflate rather than
     * calling this directly.
     */
    public BottomSheetTwoButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView handleIcon,
                                       @NonNull ImageView topIcon, @NonNull TVInterMedium shareTitle,
                                       @NonNull TVInterRegular step1Text, @NonNull TVInterMedium noButton,
                                       @NonNull TVInterMedium yesButton) {
        this.rootView = rootView;
        this.handleIcon = handleIcon;
        this.topIcon = topIcon;
        this.shareTitle = shareTitle;
        this.step1Text = step1Text;
        this.noButton = noButton;
        this.yesButton = yesButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout using a LayoutInflater
     *
     * @param inflater the LayoutInflater to use
     * @return the BottomSheetTwoButtonBinding object
     */
    @NonNull
    public static BottomSheetTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params from the root tag in the XML are not
        // applied.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout using a LayoutInflater
     *
     * @param inflater the LayoutInflater to use
     * @param parent   the parent view
     * @param attachToParent whether to attach the inflated view to the parent
     * @return the BottomSheetTwoButtonBinding object
     */
    @NonNull
    public static BottomSheetTwoButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Always inflated with attachToRoot false and added by hand, so the returned root is the
        // inflated view and never the parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.bsd_two_btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    /**
     * Bind the views from the root view.
     *
     * @param rootView the root view
     * @return the BottomSheetTwoButtonBinding object
     */
    @NonNull
    public static BottomSheetTwoButtonBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup below jumps out of this block on failure, and id then holds the view that
        // was not found.
        missingId:
        {
            // id is assigned before each lookup so that the error message can name the missing
            // view.
            id = R.id.ivHandle;
            ImageView handleIcon = ViewBindings.findChildViewById(rootView, id);
            if (handleIcon == null) {
                break missingId;
            }

            id = R.id.top_icon;
            ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = R.id.tvLableShareTitle;
            TVInterMedium shareTitle = ViewBindings.findChildViewById(rootView, id);
            if (shareTitle == null) {
                break missingId;
            }

            id = R.id.tvStep1;
            TVInterRegular step1Text = ViewBindings.findChildViewById(rootView, id);
            if (step1Text == null) {
                break missingId;
            }

            id = R.id.tvViewNoBtn;
            TVInterMedium noButton = ViewBindings.findChildViewById(rootView, id);
            if (noButton == null) {
                break missingId;
            }

            id = R.id.tvViewYesBtn;
            TVInterMedium yesButton = ViewBindings.findChildViewById(rootView, id);
            if (yesButton == null) {
                break missingId;
            }

            // The cast requires bsd_two_btn's root element to be a ConstraintLayout.
            return new BottomSheetTwoButtonBinding((ConstraintLayout) rootView, handleIcon, topIcon, shareTitle,
                    step1Text, noButton, yesButton);
        }
        // getResourceName returns the full "package:id/name" form of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
