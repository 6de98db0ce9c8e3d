/*
 * Key factory subclass that builds a zzun from a value taken from a zzqj key.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzahp;
import com.google.android.gms.internal.firebase_auth_api.zzlg;
import com.google.android.gms.internal.firebase_auth_api.zzqj;
import com.google.android.gms.internal.firebase_auth_api.zzun;

import java.security.GeneralSecurityException;

public final class KeyFactory2 extends zzlg {
    public KeyFactory2(Class type) {
        super(type);
    }

    // Creates a new zzun from the given key
    @Override
    public final Object zza(zzahp key) throws GeneralSecurityException {
        // The cast throws ClassCastException for any key that is not a zzqj.
        zzqj typedKey = (zzqj)key;
        return new zzun(typedKey.zze().zzq());
    }
}
