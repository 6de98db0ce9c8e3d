/*
 * Deferred lifecycle step reporting stage 5; running it calls onResume on the delegate that zaa
 * obtains from the stored DeferredLifecycleHelper.
 */
package unnamed;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class DeferredResumer implements DeferredLifecycleStep {
    public final DeferredLifecycleHelper helper;

    public DeferredResumer(DeferredLifecycleHelper deferredLifecycleHelper) {
        this.helper = deferredLifecycleHelper;
    }

    @Override
    public final void resume(LifecycleDelegate lifecycleDelegate) {
        DeferredLifecycleHelper.zaa(this.helper).onResume();
    }

    @Override
    public final int getStage() {
        return 5;
    }
}
