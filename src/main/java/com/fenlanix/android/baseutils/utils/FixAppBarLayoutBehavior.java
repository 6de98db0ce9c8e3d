/*
 * Extends the app bar's coordinator behaviour so that a fling driving nested scrolling stops as
 * soon as the app bar reaches either end of its travel. Both nested-scroll callbacks first run the
 * default handling. They then pass the vertical delta to handleNestedScroll, which checks the
 * current offset.
 */
package com.fenlanix.android.baseutils.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

  public FixAppBarLayoutBehavior() {
    super();
  }

  public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout,
      View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    super.onNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed,
        dxUnconsumed, dyUnconsumed, type);
    // Passes only the unconsumed delta, the part left over after the scrolling child has moved.
    handleNestedScroll(dyUnconsumed, appBarLayout, target, type);
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout,
      View target, int dx, int dy, int[] consumed, int type) {
    super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
    handleNestedScroll(dy, appBarLayout, target, type);
  }

  // Stops a fling once the app bar is fully expanded or fully collapsed.
  public final void handleNestedScroll(int dy, AppBarLayout appBarLayout, View target, int type) {
    if (type == ViewCompat.TYPE_NON_TOUCH) {
      final int offset = getTopAndBottomOffset();
      // Offset 0 means fully expanded and -totalScrollRange means fully collapsed. With a range of
      // 200, offset -200 and dy 15, the fling is stopped, and so is dy -15 at offset 0.
      if ((dy < 0 && offset == 0) || (dy > 0 && offset == -appBarLayout.getTotalScrollRange())) {
        ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
      }
    }
  }
}
