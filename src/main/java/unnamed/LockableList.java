/*
 * A list that can be locked: every mutator here calls checkMutable before delegating to
 * AbstractList, and checkMutable throws UnsupportedOperationException once the mutable flag is
 * false. zzb clears the flag and nothing here sets it back, so locking is one-way; zzc reports the
 * flag. Subclasses supply get and size along with the indexed add, set and remove.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzagp;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class LockableList<E> extends AbstractList<E> implements zzagp {
    /**
     * Set only by the constructor and cleared by zzb.
     */
    private boolean mutable;

    public LockableList(boolean mutable) {
        this.mutable = mutable;
    }

    @Override
    public void add(int index, E element) {
        this.checkMutable();
        // AbstractList's own add(int, E) throws UnsupportedOperationException, so insertion works
        // only in a subclass that overrides this method.
        super.add(index, element);
    }

    @Override
    public boolean add(E e) {
        this.checkMutable();
        return super.add(e);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        this.checkMutable();
        return super.addAll(index, c);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        this.checkMutable();
        return super.addAll(c);
    }

    @Override
    public void clear() {
        this.checkMutable();
        super.clear();
    }

    @Override
    public boolean equals(Object o) {

        if (o == this)
            return true;

        if (!(o instanceof List)) {
            return false;
        } else if (!(o instanceof RandomAccess)) {
            return super.equals(o);
        } else {
            List<?> other = (List<?>) o;
            int size = this.size();
            if (size == other.size()) {
                for (int i = 0; i < size; i++) {
                    if (!get(i).equals(other.get(i))) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }

    }

    @Override
    public int hashCode() {
        // Uses the same formula as the List contract, so the hash agrees with other lists holding
        // equal elements; for elements hashing to 1 and 2 the result is (1*31+1)*31+2 = 994.
        int size = this.size();
        int hash = 1;

        for (int i = 0; i < size; i++)
            hash = hash * 31 + get(i).hashCode();

        return hash;
    }

    @Override
    public E remove(int index) {
        this.checkMutable();
        return super.remove(index);
    }

    @Override
    public final boolean remove(Object o) {
        this.checkMutable();
        // Removes only the first occurrence. The lock is checked before the search, so a locked
        // list throws even when the element is absent.
        int index = this.indexOf(o);
        if (index == -1) {
            return false;
        } else {
            this.remove(index);
            return true;
        }
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        this.checkMutable();
        return super.removeAll(c);
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        this.checkMutable();
        return super.retainAll(c);
    }

    @Override
    public E set(int index, E element) {
        this.checkMutable();
        return super.set(index, element);
    }

    public final void checkMutable() {
        if (!this.mutable)
            throw new UnsupportedOperationException();
    }

    // Makes the list read-only
    @Override
    public final void zzb() {
        // Locking an already locked list has no effect.
        if (mutable)
            mutable = false;
    }

    // Whether the list may still be modified
    @Override
    public final boolean zzc() {
        return mutable;
    }
}
