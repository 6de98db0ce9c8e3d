/*
 * A List base that can be frozen. Each overridden mutator calls ensureMutable first, which throws
 * UnsupportedOperationException once zzb() has cleared the mutable flag; zzc() reports that flag.
 * Freezing is one-way, since nothing sets the flag back to true. Storage, get and size come from
 * subclasses through AbstractList.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzey;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class MutabilityAwareList<E> extends AbstractList<E> implements zzey<E> {

    /**
     * Starts true, so a new list accepts changes until zzb() is called.
     */
    private boolean mutable = true;

    @Override
    public void add(int index, E element) {
        ensureMutable();
        super.add(index, element);
    }

    @Override
    public E set(int index, E element) {
        ensureMutable();
        return super.set(index, element);
    }

    @Override
    public E remove(int index) {
        ensureMutable();
        return super.remove(index);
    }

    @Override
    public final boolean remove(Object o) {
        ensureMutable();
        int index = indexOf(o);
        if (index == -1) {
            return false;
        }
        // Goes through remove(int), which checks mutability again and removes the element. An
        // absent element (indexOf gives -1) returns false and leaves the list unchanged.
        remove(index);
        return true;
    }

    @Override
    public final boolean zzc() {
        return mutable;
    }

    @Override
    public final void zzb() {
        mutable = false;
    }

    @Override
    public boolean add(E e) {
        ensureMutable();
        return super.add(e);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(index, c);
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        ensureMutable();
        return super.removeAll(c);
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        ensureMutable();
        return super.retainAll(c);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof List)) {
            return false;
        }
        // When the other list lacks RandomAccess, AbstractList's iterator comparison is used;
        // indexed get(i) is used only against RandomAccess lists.
        if (!(o instanceof RandomAccess)) {
            return super.equals(o);
        }

        List<?> list = (List<?>) o;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            // equals is called on this list's element, so a null element here throws
            // NullPointerException.
            if (!get(i).equals(list.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int size = size();
        int hashCode = 1;
        for (int i = 0; i < size; i++) {
            // This is the List.hashCode formula, so lists that compare equal hash alike; for
            // elements hashing 2 and 3: (31*1+2)*31+3 = 1026.
            hashCode = (31 * hashCode) + get(i).hashCode();
        }
        return hashCode;
    }

    /**
     * Runs before any change, so a frozen list throws before any element moves.
     */
    public final void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
