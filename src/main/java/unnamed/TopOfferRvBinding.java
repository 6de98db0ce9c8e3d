/*
 * View binding for the top_offer_rv_layout layout, holding the root LinearLayout and seven child
 * views found by id. inflate creates the layout and then calls bind. bind looks up each child and
 * returns a binding only when all are present; otherwise it throws, naming the first missing id.
 * The fields are fixed once constructed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterMedium;

public final class TopOfferRvBinding {
    /**
     * The inflated layout root, returned by getRoot.
     */
    public final LinearLayout rootView;

    public final ImageView ivDiv1;

    public final RelativeLayout rlOfferCountViewContainer;

    public final RecyclerView rvAllOffers;

    public final TVInterMedium tvLabel1Field;

    public final ImageView vaImg;

    public final LinearLayout vaNoOffers;

    public final TextView vaText;

    public TopOfferRvBinding(LinearLayout rootView, ImageView ivDiv1,
                              RelativeLayout rlOfferCountViewContainer,
                              RecyclerView rvAllOffers, TVInterMedium tvLabel1Field,
                              ImageView vaImg, LinearLayout vaNoOffers,
                              TextView vaText) {
        this.rootView = rootView;
        this.ivDiv1 = ivDiv1;
        this.rlOfferCountViewContainer = rlOfferCountViewContainer;
        this.rvAllOffers = rvAllOffers;
        this.tvLabel1Field = tvLabel1Field;
        this.vaImg = vaImg;
        this.vaNoOffers = vaNoOffers;
        this.vaText = vaText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TopOfferRvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated without attaching, then added by hand when attachToParent
        // is true, so bind sees the same root either way. parent must be non-null in that case.
        View root = inflater.inflate(R.layout.top_offer_rv_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TopOfferRvBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break out of this block leaves id
        // pointing at the view that was not found.
        missingId: {
            id = R.id.ivDiv1;
            ImageView ivDiv1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDiv1 == null) {
                break missingId;
            }

            // The resource id is spelled rlOfferCountViewCOntainer, while the field is
            // rlOfferCountViewContainer.
            id = R.id.rlOfferCountViewCOntainer;
            RelativeLayout rlOfferCountViewCOntainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlOfferCountViewCOntainer == null) {
                break missingId;
            }

            id = R.id.rvAllOffers;
            RecyclerView rvAllOffers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvAllOffers == null) {
                break missingId;
            }

            id = R.id.tvLabel1Field;
            // This view is looked up as the custom TVInterMedium type, so the layout must use that
            // view class for this id.
            TVInterMedium tvLabel1Field = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
            if (tvLabel1Field == null) {
                break missingId;
            }

            id = R.id.va_img;
            ImageView vaImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (vaImg == null) {
                break missingId;
            }

            id = R.id.va_no_offers;
            LinearLayout vaNoOffers = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (vaNoOffers == null) {
                break missingId;
            }

            id = R.id.va_text;
            TextView vaText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (vaText == null) {
                break missingId;
            }

            // Only reached when all seven views exist. The root must itself be a LinearLayout, or
            // the cast throws ClassCastException.
            return new TopOfferRvBinding((LinearLayout) rootView, ivDiv1, rlOfferCountViewCOntainer,
                    rvAllOffers, tvLabel1Field, vaImg, vaNoOffers, vaText);
        }
        // Turns the numeric id into its resource name so the message says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
