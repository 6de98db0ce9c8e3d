/*
 * Runs the subclass's execute() while holding the lock obtained from the zabi argument. It runs
 * only if the client read from zabi is the one given at construction.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zabf;
import com.google.android.gms.common.api.internal.zabi;

public abstract class LockedTask
{
    public final zabf client;

    public LockedTask(zabf client)
    {
        this.client = client;
    }

    public final void runWithLock( zabi zabi)
    {
        zabi.zah(zabi).lock();
        try
        {
            // With any other client, execute() is skipped; the finally block releases the lock
            // either way.
            if ( zabi.zag(zabi) == client)
            {
                execute();
                return;
            }
        }
        finally { zabi.zah(zabi).unlock(); }
    }

    public abstract void execute();

}
