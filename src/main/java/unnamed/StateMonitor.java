/*
 * A LifecycleHook whose nested listener receives a boolean state.
 */
package unnamed;

public interface StateMonitor extends LifecycleHook
{

    interface StateListener
    {
        void onResult(boolean state);
    }
}
