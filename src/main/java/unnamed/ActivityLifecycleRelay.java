/*
 * Forwards each Android activity lifecycle callback to the measurement client by wrapping it in a
 * task object and passing that task, with the owner, to the static zzee.zzt.
 * onActivitySaveInstanceState is the one callback that reads a result back: it gives its task a
 * zzbz holder, calls zzb(50L) on it, and copies any bundle returned into the activity's outgoing
 * state.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;

/**
 * Relays activity lifecycle events to the measurement client as queued tasks.
 */
public final class ActivityLifecycleRelay implements Application.ActivityLifecycleCallbacks {

    public final zzee owner;

    public ActivityLifecycleRelay(zzee owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        zzee.zzt(owner, new ActivityCreatedTask(this, bundle, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        zzee.zzt(owner, new ActivityDestroyedTask(this, activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        zzee.zzt(owner, new ActivityPausedTask(this, activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        zzee.zzt(owner, new ActivityResumedTask(this, activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        zzbz bundleHolder = new zzbz();
        zzee.zzt(owner, new ActivitySaveStateTask(this, activity, bundleHolder));
        Bundle savedState = bundleHolder.zzb(50L);
        // When zzb returns null nothing is merged, so the saved state stays as the framework built
        // it.
        if (savedState != null) {
            bundle.putAll(savedState);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        zzee.zzt(owner, new ActivityStartedTask(this, activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        zzee.zzt(owner, new ActivityStoppedTask(this, activity));
    }
}
