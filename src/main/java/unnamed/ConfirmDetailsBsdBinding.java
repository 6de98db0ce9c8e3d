/*
 * Holds typed references to the views of the confirm_details_bsd layout. inflate inflates the
 * layout without attaching it, adds the root to the parent only when asked, and then hands the
 * root to bind. bind looks up each required child by id in a fixed order and stops at the first
 * one that is absent, so a binding returned by bind has no null views. getRoot returns the root
 * LinearLayout that the binding was built from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.components.TVInterSemiBold;

public final class ConfirmDetailsBsdBinding {
  /**
   * Root of the bound layout. bind casts the view it is given to LinearLayout, so a root of
   * another type fails with ClassCastException instead of the missing-view error.
   */
  public final LinearLayout rootView;

  public final ImageView dobIcon;

  public final ImageView genderIcon;

  public final ImageView infoLogo;

  public final ImageView panIcon;

  public final ImageView pinIcon;

  public final TVInterMedium confirmButton;

  public final TVInterRegular dobLabel;

  public final TVInterRegular dobField;

  public final TVInterMedium editButton;

  public final TVInterSemiBold greetingField;

  public final TVInterRegular panField;

  public final TVInterRegular panLabel;

  public final TVInterRegular pinField;

  public final TVInterRegular pinLabel;

  /**
   * Only stores the references and does no lookups or null checks, so bind is where missing views
   * are caught.
   */
  public ConfirmDetailsBsdBinding(LinearLayout rootView, ImageView dobIcon,
      ImageView genderIcon, ImageView infoLogo, ImageView panIcon,
      ImageView pinIcon, TVInterMedium confirmButton,
      TVInterRegular dobLabel, TVInterRegular dobField,
      TVInterMedium editButton, TVInterSemiBold greetingField,
      TVInterRegular panField, TVInterRegular panLabel,
      TVInterRegular pinField, TVInterRegular pinLabel) {
    this.rootView = rootView;
    this.dobIcon = dobIcon;
    this.genderIcon = genderIcon;
    this.infoLogo = infoLogo;
    this.panIcon = panIcon;
    this.pinIcon = pinIcon;
    this.confirmButton = confirmButton;
    this.dobLabel = dobLabel;
    this.dobField = dobField;
    this.editButton = editButton;
    this.greetingField = greetingField;
    this.panField = panField;
    this.panLabel = panLabel;
    this.pinField = pinField;
    this.pinLabel = pinLabel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the inflated root gets no layout params from any parent.
   */
  public static ConfirmDetailsBsdBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConfirmDetailsBsdBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // False is passed so that inflation itself never attaches, while the parent still supplies
    // layout params; attaching is done explicitly below. Passing a null parent with attachToParent
    // set to true would make addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.confirm_details_bsd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The casts assume that each id's view has the declared class; a view of the wrong type fails
   * with ClassCastException rather than being reported as missing.
   */
  public static ConfirmDetailsBsdBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this labeled block and skips the return, so control falls
    // through to the throw with id still holding the id that failed. For example, if ivPanIco is
    // absent, the first three lookups succeed, id is R.id.ivPanIco when the break happens, and the
    // message names that view.
    missingId: {
      id = R.id.ivDobIco;
      ImageView dobIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dobIcon == null) {
        break missingId;
      }

      id = R.id.ivGenderIco;
      ImageView genderIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = R.id.ivInfoLogo;
      ImageView infoLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infoLogo == null) {
        break missingId;
      }

      id = R.id.ivPanIco;
      ImageView panIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (panIcon == null) {
        break missingId;
      }

      id = R.id.ivPinIco;
      ImageView pinIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = R.id.tvConfirmBtn;
      TVInterMedium confirmButton = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tvDOBLabel;
      TVInterRegular dobLabel = (TVInterRegular) ViewBindings.findChildViewById(rootView, id);
      if (dobLabel == null) {
        break missingId;
      }

      id = R.id.tvDobField;
      TVInterRegular dobField = (TVInterRegular) ViewBindings.findChildViewById(rootView, id);
      if (dobField == null) {
        break missingId;
      }

      id = R.id.tvEditBtn;
      TVInterMedium editButton = (TVInterMedium) ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.tvGreetingField;
      TVInterSemiBold greetingField = (TVInterSemiBold) ViewBindings.findChildViewById(rootView, id);
      if (greetingField == null) {
        break missingId;
      }

      id = R.id.tvPanField;
      TVInterRegular panField = (TVInterRegular) ViewBindings.findChildViewById(rootView, id);
      if (panField == null) {
        break missingId;
      }

      id = R.id.tvPanLabel;
      TVInterRegular panLabel = (TVInterRegular) ViewBindings.findChildViewById(rootView, id);
      if (panLabel == null) {
        break missingId;
      }

      id = R.id.tvPinField;
      TVInterRegular pinField = (TVInterRegular) ViewBindings.findChildViewById(rootView, id);
      if (pinField == null) {
        break missingId;
      }

      id = R.id.tvPinLabel;
      TVInterRegular pinLabel = (TVInterRegular) ViewBindings.findChildViewById(rootView, id);
      if (pinLabel == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new ConfirmDetailsBsdBinding((LinearLayout) rootView, dobIcon, genderIcon, infoLogo,
          panIcon, pinIcon, confirmButton, dobLabel, dobField, editButton, greetingField, panField,
          panLabel, pinField, pinLabel);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
