/*
 * Strategy that stores a zzj separator and, on each split call, returns a new SplitIterator built
 * from itself, the zzab argument and the text.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzab;
import com.google.android.gms.internal.firebase_auth_api.zzj;

import java.util.Iterator;

public final class SplitterStrategy implements Strategy {
    public final zzj separator;

    public SplitterStrategy(zzj zzj) {
        this.separator = zzj;
    }

    @Override
    public final Iterator split(zzab zzab, CharSequence charSequence) {
        return new SplitIterator(this, zzab, charSequence);
    }
}
