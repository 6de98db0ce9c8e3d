package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzbl;
import com.google.android.gms.internal.firebase_auth_api.zzld;
import com.google.android.gms.internal.firebase_auth_api.zzlf;

import java.security.GeneralSecurityException;

/**
 * Hands the creation of a primitive from a key to the given {@link zzld}.
 */
public final class WrappedPrimitive extends zzlf {
    public final zzld delegate;

    /**
     * The third superclass argument is always null here.
     */
    public WrappedPrimitive(Class c, Class c2, zzld delegate) {
        super(c, c2, null);
        this.delegate = delegate;
    }

    /**
     * The key goes to the delegate unchanged, and its GeneralSecurityException reaches the caller.
     */
    @Override
    public final Object zza(zzbl key) throws GeneralSecurityException {
        return delegate.zza(key);
    }
}
