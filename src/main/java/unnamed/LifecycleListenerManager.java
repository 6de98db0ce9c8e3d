package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A {@link LifecycleProvider} implementation that relies on calls to {@link #dispatchDestroy()},
 * {@link #dispatchStart()} and {@link #dispatchStop()} from a host fragment or activity to notify
 * listeners of application state.
 */
public class LifecycleListenerManager implements LifecycleProvider {
  /**
   * Held weakly, so a listener that is never removed can still be garbage-collected.
   */
  public final Set<LifecycleListener> listeners =
      Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
  public boolean started;
  public boolean destroyed;

  @Override
  public void addListener( LifecycleListener listener) {
    listeners.add(listener);

    // A new listener is told the current state at once. Destroyed takes precedence over started,
    // and destroyed is never reset.
    if (destroyed) {
      listener.onDestroy();
    } else if (started) {
      listener.onStart();
    } else {
      listener.onStop();
    }
  }

  @Override
  public void removeListener( LifecycleListener listener) {
    listeners.remove(listener);
  }

  public void dispatchDestroy() {
    destroyed = true;
    // Iterates a snapshot, so listeners may add or remove themselves during the callback.
    for ( LifecycleListener lifecycleListener : CollectionUtils.snapshot(listeners)) {
      lifecycleListener.onDestroy();
    }
  }

  public void dispatchStart() {
    started = true;
    for ( LifecycleListener lifecycleListener : CollectionUtils.snapshot(listeners)) {
      lifecycleListener.onStart();
    }
  }

  public void dispatchStop() {
    started = false;
    for ( LifecycleListener lifecycleListener : CollectionUtils.snapshot(listeners)) {
      lifecycleListener.onStop();
    }
  }
}
