/*
 * Compares two iterables element by element using a wrapped element equivalence, with a matching
 * order-sensitive hash. Two instances are equal when their element equivalences are equal.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Equivalence;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Applies an {@code Equivalence} instance to the corresponding elements
 * in a pair of iterables.
 */
@GwtCompatible(serializable = true)
public final class PairwiseEquivalence<T> extends Equivalence<Iterable<T>>
        implements Serializable
{

    private static final long serialVersionUID = 1;
    public final Equivalence<? super T> elementEquivalence;

    public PairwiseEquivalence(Equivalence<? super T> elementEquivalence) {
        this.elementEquivalence = Preconditions.checkNotNull(elementEquivalence);
    }

    @Override
    public boolean doEquivalent(Iterable<T> iterableA, Iterable<T> iterableB) {
        Iterator<T> iteratorA = iterableA.iterator();
        Iterator<T> iteratorB = iterableB.iterator();
        // Walks both iterators in lockstep and returns false at the first pair the element
        // equivalence rejects. For [a, b] against [a, b, c], both pairs match and the loop ends
        // when the first runs out; the leftover c then makes the result false.
        while (iteratorA.hasNext() && iteratorB.hasNext()) {
            if (!elementEquivalence.equivalent(
                    iteratorA.next(), iteratorB.next())) {
                return false;
            }
        }
        return !iteratorA.hasNext() && !iteratorB.hasNext();
    }

    @Override
    public int doHash(Iterable<T> iterable) {
        int hash = 78721;
        for (T element : iterable) {
            // Multiplies by 24943 and adds each element's hash, with int overflow wrapping, so
            // order matters. An empty iterable hashes to 78721, and one element hashing to 5 gives
            // 78721 * 24943 + 5 = 1963537908.
            hash = hash * 24943 + elementEquivalence.hash(element);
        }
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof PairwiseEquivalence) {
            PairwiseEquivalence<?> that = (PairwiseEquivalence<?>) object;
            return this.elementEquivalence.equals(that.elementEquivalence);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return elementEquivalence.hashCode() ^ 0x46a3eb07;
    }

    @Override
    public String toString() {
        return elementEquivalence + ".pairwise()";
    }
}
