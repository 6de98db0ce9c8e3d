/*
 * When zaa runs, starts the stored intent for result from the lifecycle fragment; a null intent
 * does nothing.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.internal.zag;

public final class StartActivityForResultCallback extends zag {
  public final Intent intent;
  public final LifecycleFragment fragment;

  public StartActivityForResultCallback(Intent intent, LifecycleFragment fragment, int requestCode) {
    this.intent = intent;
    this.fragment = fragment;
  }


  @Override
  public final void zaa() {
    if (this.intent != null) {
      // The request code used here is always 2.
      this.fragment.startActivityForResult(this.intent, 2);
    }
  }
}
