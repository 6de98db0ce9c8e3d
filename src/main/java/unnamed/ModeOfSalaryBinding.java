/*
 * View binding for mode_of_salary_layout, which holds three options plus a RadioGroup, an error
 * TextView and a hint; each option has an image, a LinearLayout row and a text. inflate builds the
 * view tree and passes it to bind, which looks up every required child by ID and constructs the
 * binding from the results. bind throws a NullPointerException naming the first ID it cannot find,
 * so the layout and this class must list the same IDs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterRegular;

public final class ModeOfSalaryBinding {
    /**
     * The same object as rootView: bind casts the root to LinearLayout for both fields.
     */
    public final LinearLayout container;
    public final ImageView imgOpt1;
    public final ImageView imgOpt2;
    public final ImageView imgOpt3;
    /**
     * Found under R.id.rbOpt1; the other two rows follow the same pattern.
     */
    public final LinearLayout rbOpt1Layout;
    public final LinearLayout rbOpt2Layout;
    public final LinearLayout rbOpt3Layout;
    public final LinearLayout rootView;
    /**
     * Found under R.id.rgLayout.
     */
    public final RadioGroup radioGroup;

    /**
     * Looked up as R.id.tvErrorMessage; unlike the option texts it is typed as a plain TextView.
     */
    public final TextView errorMessage;

    public final TVInterRegular hint;

    public final TVInterRegular opt1Text;

    public final TVInterRegular opt2Text;

    public final TVInterRegular opt3Text;

    public ModeOfSalaryBinding(LinearLayout rootView, ImageView imgOpt1,
                               ImageView imgOpt2, ImageView imgOpt3,
                               LinearLayout container, LinearLayout rbOpt1Layout,
                               LinearLayout rbOpt2Layout, LinearLayout rbOpt3Layout,
                               RadioGroup radioGroup, TextView errorMessage, TVInterRegular hint,
                               TVInterRegular opt1Text, TVInterRegular opt2Text, TVInterRegular opt3Text) {
        this.rootView = rootView;
        this.container = container;
        this.imgOpt1 = imgOpt1;
        this.imgOpt2 = imgOpt2;
        this.imgOpt3 = imgOpt3;
        this.rbOpt1Layout = rbOpt1Layout;
        this.rbOpt2Layout = rbOpt2Layout;
        this.rbOpt3Layout = rbOpt3Layout;
        this.radioGroup = radioGroup;
        this.errorMessage = errorMessage;
        this.hint = hint;
        this.opt1Text = opt1Text;
        this.opt2Text = opt2Text;
        this.opt3Text = opt3Text;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ModeOfSalaryBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not applied.
        return inflate(inflater, null, false);
    }

    public static ModeOfSalaryBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // Inflates with attachToParent false even when attaching, so the parent only supplies
        // layout params; the view is added by hand below.
        View root = inflater.inflate(R.layout.mode_of_salary_layout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return ModeOfSalaryBinding.bind(root);
    }

    public static ModeOfSalaryBinding bind(View rootView) {
        int id;
        // Every lookup sets id before searching. A break therefore leaves id holding the missing
        // ID, which the code after the block reports.
        missingId:
        {
            id = R.id.imgOpt1;
            // findChildViewById is generic, so a view whose class does not match the declared type
            // fails with ClassCastException on assignment rather than giving null.
            ImageView imgOpt1 = ViewBindings.findChildViewById(rootView, id);
            if (imgOpt1 == null) {
                break missingId;
            }

            id = R.id.imgOpt2;
            ImageView imgOpt2 = ViewBindings.findChildViewById(rootView, id);
            if (imgOpt2 == null) {
                break missingId;
            }

            id = R.id.imgOpt3;
            ImageView imgOpt3 = ViewBindings.findChildViewById(rootView, id);
            if (imgOpt3 == null) {
                break missingId;
            }

            // No lookup is needed: the root itself is the container, and the cast throws if the
            // layout root is not a LinearLayout.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.rbOpt1;
            LinearLayout rbOpt1Layout = ViewBindings.findChildViewById(rootView, id);
            if (rbOpt1Layout == null) {
                break missingId;
            }

            id = R.id.rbOpt2;
            LinearLayout rbOpt2Layout = ViewBindings.findChildViewById(rootView, id);
            if (rbOpt2Layout == null) {
                break missingId;
            }

            id = R.id.rbOpt3;
            LinearLayout rbOpt3Layout = ViewBindings.findChildViewById(rootView, id);
            if (rbOpt3Layout == null) {
                break missingId;
            }

            id = R.id.rgLayout;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.tvErrorMessage;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }
            id = R.id.tvHint;
            TVInterRegular hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }
            id = R.id.tvOpt1Txt;
            TVInterRegular opt1Text = ViewBindings.findChildViewById(rootView, id);
            if (opt1Text == null) {
                break missingId;
            }

            id = R.id.tvOpt2Txt;
            TVInterRegular opt2Text = ViewBindings.findChildViewById(rootView, id);
            if (opt2Text == null) {
                break missingId;
            }

            id = R.id.tvOpt3Txt;
            TVInterRegular opt3Text = ViewBindings.findChildViewById(rootView, id);
            if (opt3Text == null) {
                break missingId;
            }

            return new ModeOfSalaryBinding((LinearLayout) rootView, imgOpt1, imgOpt2, imgOpt3,
                    container, rbOpt1Layout, rbOpt2Layout, rbOpt3Layout,radioGroup,errorMessage
                    ,hint,opt1Text,opt2Text,opt3Text);
        }
        // Turns the numeric ID into its resource name, e.g. one ending in id/tvHint, so the
        // message identifies the layout element.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
