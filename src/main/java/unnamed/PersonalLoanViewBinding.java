/*
 * Holds typed references to the views of the new_pq_stpl_view_layout layout, whose root is a
 * RelativeLayout. inflate creates the layout and then calls bind. bind looks up each required
 * child by id and builds the binding only when all eleven are found; otherwise it throws, naming
 * the first id that is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoBold;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.shadow.ShadowView;

public final class PersonalLoanViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the view it receives to this
   * type.
   */
  public final RelativeLayout rootView;

  public final TVRobotoMediam applyNow;

  public final LinearLayout insertionPoint;

  public final LinearLayout newLayout;

  public final ImageView loanLogo;

  public final ProgressBar progressBar;

  public final ShadowView shadowView;

  public final View tabLine;

  public final TVRobotoBold tvfinancialhealth;

  public final TVRobotoBold tvpersonalloan;

  public final TVRobotoRegular tvpersonalloan1;

  public final ViewPager2 viewPager;

  public PersonalLoanViewBinding(RelativeLayout rootView,
      TVRobotoMediam applyNow, LinearLayout insertionPoint,
      LinearLayout newLayout, ImageView loanLogo,
      ProgressBar progressBar, ShadowView shadowView, View tabLine,
      TVRobotoBold tvfinancialhealth, TVRobotoBold tvpersonalloan,
      TVRobotoRegular tvpersonalloan1, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.applyNow = applyNow;
    this.insertionPoint = insertionPoint;
    this.newLayout = newLayout;
    this.loanLogo = loanLogo;
    this.progressBar = progressBar;
    this.shadowView = shadowView;
    this.tabLine = tabLine;
    this.tvfinancialhealth = tvfinancialhealth;
    this.tvpersonalloan = tvpersonalloan;
    this.tvpersonalloan1 = tvpersonalloan1;
    this.viewPager = viewPager;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PersonalLoanViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the layout take its layout
    // params from parent without being added to it. The add happens below only when requested, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.new_pq_stpl_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PersonalLoanViewBinding bind(View rootView) {
    // Declared outside the labeled block so the id of the failed lookup survives the break and
    // reaches the exception message.
    int id;
    // Each lookup below stores its id first and breaks out of this block on null, skipping the
    // return. The lookups run in a fixed order and stop at the first missing view.
    missingId: {
      id = R.id.applynow;
      // Each cast assumes the id maps to the listed view class; a view of another class throws
      // ClassCastException instead of the missing-view error.
      TVRobotoMediam applyNow = (TVRobotoMediam) ViewBindings.findChildViewById(rootView, id);
      if (applyNow == null) {
        break missingId;
      }

      id = R.id.llInsertionPoint;
      LinearLayout insertionPoint = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (insertionPoint == null) {
        break missingId;
      }

      id = R.id.llnew;
      LinearLayout newLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (newLayout == null) {
        break missingId;
      }

      id = R.id.loanLogo;
      ImageView loanLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loanLogo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shadowview;
      ShadowView shadowView = (ShadowView) ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tabLine;
      // Kept as a plain View, so a view of any class is accepted for this id.
      View tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      id = R.id.tvfinancialhealth;
      TVRobotoBold tvfinancialhealth = (TVRobotoBold) ViewBindings.findChildViewById(rootView, id);
      if (tvfinancialhealth == null) {
        break missingId;
      }

      id = R.id.tvpersonalloan;
      TVRobotoBold tvpersonalloan = (TVRobotoBold) ViewBindings.findChildViewById(rootView, id);
      if (tvpersonalloan == null) {
        break missingId;
      }

      id = R.id.tvpersonalloan1;
      TVRobotoRegular tvpersonalloan1 = (TVRobotoRegular) ViewBindings.findChildViewById(rootView, id);
      if (tvpersonalloan1 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed.
      return new PersonalLoanViewBinding((RelativeLayout) rootView, applyNow, insertionPoint,
          newLayout, loanLogo, progressBar, shadowView, tabLine, tvfinancialhealth, tvpersonalloan,
          tvpersonalloan1, viewPager);
    }
    // For example, if applynow and llInsertionPoint are found but llnew is not, id still holds
    // R.id.llnew and the message ends with that id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
