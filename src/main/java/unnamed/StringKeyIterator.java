/*
 * Iterates the iterable that zzaja.zza returns for the source, casting each element to String and
 * refusing removal.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaja;

import java.util.Iterator;

public final class StringKeyIterator implements Iterator {
    public final zzaja source;
    public final Iterator iterator;

    public final Object next() {
        // A non-String element throws ClassCastException here.
        return (String) this.iterator.next();
    }
    public StringKeyIterator(zzaja source) {
        this.source = source;
        this.iterator = zzaja.zza(source).iterator();
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext() {
        return this.iterator.hasNext();
    }
}
