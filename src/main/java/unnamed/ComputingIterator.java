package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Preconditions;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator that computes its elements one at a time through {@link #computeNext()}
 * and buffers the next element until it is returned by {@link #next()}.
 */
@GwtCompatible
public abstract class ComputingIterator<T> implements Iterator<T> {
    public State state = State.NOT_READY;

    public T nextValue;

    /**
     * Returns the next element. The implementation must call
     * {@link #endOfData()} when there are no elements left.
     */
    public abstract T computeNext();

    /**
     * Marks the end of the iteration.
     *
     * @return {@code null}, so {@code computeNext} can use {@code return endOfData();}
     */
    @CanIgnoreReturnValue
    public final T endOfData() {
        state = State.DONE;
        return null;
    }

    @Override
    public final boolean hasNext() {
        // After computeNext has thrown, every later hasNext or next call throws
        // IllegalStateException.
        Preconditions.checkState(state != State.FAILED);
        switch (state) {
            case DONE:
                return false;
            case READY:
                return true;
            default:
        }
        // Reached only from NOT_READY, so repeated hasNext calls compute at most one element.
        return tryToComputeNext();
    }

    public final boolean tryToComputeNext() {
        // Setting FAILED first lets an exception leave the iterator in that state.
        state = State.FAILED; // stays FAILED if computeNext() throws
        nextValue = computeNext();
        // When computeNext called endOfData, its returned value is never handed out.
        if (state != State.DONE) {
            state = State.READY;
            return true;
        }
        return false;
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // NOT_READY makes the next hasNext compute a new element.
        state = State.NOT_READY;
        T result = nextValue;
        // Drops the reference so the returned element is not kept alive by the iterator.
        nextValue = null;
        return result;
    }

    /**
     * Removal is not supported.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * States the iterator may be in.
     */
    public enum State {
        /**
         * The next element has been computed and not yet returned.
         */
        READY,

        /**
         * The next element has not been computed yet, or has already been returned.
         */
        NOT_READY,

        /**
         * The end of the data has been reached.
         */
        DONE,

        /**
         * Computing the next element threw an exception.
         */
        FAILED,
    }
}
