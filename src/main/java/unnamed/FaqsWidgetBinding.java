/*
 * Binds the FAQ widget layout to typed fields. inflate or inflateWithParent inflates
 * il_gold_faqs_widget_layout. bind then looks up the FAQ list, the proceed button and the title
 * label by id under the inflated LinearLayout root. Callers use the fields, and getRoot returns
 * that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterBold;
import com.fenlanix.android.components.TVInterMedium;

public final class FaqsWidgetBinding {
    public final LinearLayout root;
    public final RecyclerView rvFaqs;
    /**
     * Holds the same LinearLayout as root, because bind passes the root view for both constructor
     * arguments.
     */
    public final LinearLayout rootLayout;
    public final TVInterMedium tvProceedBtn;
    public final TVInterBold tvTitleLabel;

    public LinearLayout getRoot() {
        return root;
    }

    public FaqsWidgetBinding(LinearLayout rootView, LinearLayout root, RecyclerView rvFaqs,
      TVInterMedium tvProceedBtn, TVInterBold tvTitleLabel) {
        this.root = rootView;
        this.rootLayout = root;
        this.rvFaqs = rvFaqs;
        this.tvProceedBtn = tvProceedBtn;
        this.tvTitleLabel = tvTitleLabel;
    }

    public static FaqsWidgetBinding bind(View view) {
        int id;
        // The passed view must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout root = (LinearLayout) view;
        // id always holds the id being looked up, so when a lookup returns null the exception
        // names the first missing view.
        id = R.id.rvFaqs;
        RecyclerView rvFaqs = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvFaqs);
        if (rvFaqs != null) {
            id = R.id.tvProceedBtn;
            TVInterMedium tvProceedBtn = (TVInterMedium) ViewBindings.findChildViewById(view, R.id.tvProceedBtn);
            if (tvProceedBtn != null) {
                id = R.id.tvTitleLabel;
                TVInterBold tvTitleLabel = (TVInterBold) ViewBindings.findChildViewById(view, R.id.tvTitleLabel);
                if (tvTitleLabel != null) {
                    return new FaqsWidgetBinding(root, root, rvFaqs, tvProceedBtn, tvTitleLabel);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FaqsWidgetBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static FaqsWidgetBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout params. The view
        // is then added explicitly when the caller asks for it.
        View root = inflater.inflate(R.layout.il_gold_faqs_widget_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
