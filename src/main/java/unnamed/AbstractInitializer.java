/*
 * Guards a one-time initialization: zzX runs the subclass hook zzb, then calls zzH on the
 * inherited zzf, then sets the flag, and throws if it is called again. zzW throws unless zzX has
 * finished, and zzY reports the flag.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzkz;

public abstract class AbstractInitializer extends  com.google.android.gms.measurement.internal.q1 {
    private boolean initialized;
    
    public AbstractInitializer(zzkz zzkz) {
        super(zzkz);
        this.zzf.zzM();
    }
    
    public final void zzW() {
        if (!zzY()) {
            throw new IllegalStateException("Not initialized");
        }
    }
    
    public final void zzX() {
        if (!this.initialized) {
            this.zzb();
            this.zzf.zzH();
            // The flag is set only after zzb and zzH return, so if either throws, zzX may be
            // called again.
            this.initialized = true;
        } else {
            throw new IllegalStateException("Can't initialize twice");
        }
    }
    
    public final boolean zzY() {
        if (this.initialized) {
            return true;
        }
        return false;
    }
    
    /**
     * Called once from zzX(); the returned value is ignored there.
     */
    public abstract boolean zzb();
}
