/*
 * Holds two zzvx values built from byte arrays and returns them through the KeyPairBytes accessors
 * zza and zzb. fromSecret builds the second value from the same array by way of zzvv.zzb, which
 * can throw GeneralSecurityException.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzvv;
import com.google.android.gms.internal.firebase_auth_api.zzvx;

import java.security.GeneralSecurityException;

public final class DualKeyMaterial implements KeyPairBytes {
    public final zzvx firstKey;
    public final zzvx secondKey;

    public DualKeyMaterial(byte[] bytes, byte[] bytes2) {
        this.firstKey = zzvx.zzb(bytes);
        this.secondKey = zzvx.zzb(bytes2);
    }

    public static DualKeyMaterial fromSecret(byte[] bytes) throws GeneralSecurityException {
        return new DualKeyMaterial(bytes, zzvv.zzb(bytes));
    }

    @Override
    public final zzvx zza() {
        return this.firstKey;
    }

    @Override
    public final zzvx zzb() {
        return this.secondKey;
    }
}
