/*
 * Suppresses consecutive duplicates from an upstream observable by comparing keys. subscribeActual
 * wraps the downstream observer in DistinctUntilChangedObserver, which computes a key for each
 * element with keySelector and passes the element on only if it is the first one or keyComparer
 * reports a difference from the previous key. The same test runs in poll for fused consumption,
 * and both paths share lastKey and hasValue.
 */
package unnamed;

/**
 * Drops elements whose key equals the key of the element before them.
 *
 * @param <T> the value type
 * @param <K> the key type
 *
 */
public final class DistinctUntilChangedObservable<T, K> extends UpstreamObservable<T, T> {

    public final RxFunction<? super T, K> keySelector;

    public final KeyComparer<? super K, ? super K> keyComparer;

    public DistinctUntilChangedObservable(RxObservable<T> source,
            RxFunction<? super T, K> keySelector, KeyComparer<? super K, ? super K> keyComparer) {
        super(source);
        this.keySelector = keySelector;
        this.keyComparer = keyComparer;
    }

    @Override
    public void subscribeActual(RxObserver<? super T> observer) {
        source.subscribe(new DistinctUntilChangedObserver<>(observer, keySelector, keyComparer));
    }

    public static final class DistinctUntilChangedObserver<T, K> extends FuseableObserverBase<T, T> {

        public final RxFunction<? super T, K> keySelector;

        public final KeyComparer<? super K, ? super K> comparer;

        /**
         * Key of the latest element seen, whether it was emitted or dropped; for keys 1, 1, 2, 2,
         * 1 the elements at positions 0, 2 and 4 are emitted.
         */
        public K lastKey;

        public boolean hasValue;

        public DistinctUntilChangedObserver(RxObserver<? super T> actual, RxFunction<? super T, K> keySelector, KeyComparer<? super K, ? super K> comparer) {
            super(actual);
            this.keySelector = keySelector;
            this.comparer = comparer;
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            // A nonzero sourceMode means fusion is active and filtering happens in poll, so onNext
            // passes the value straight on.
            if (this.sourceMode != 0) {
                downstream.onNext(value);
                return;
            }

            boolean emit;
            K key;

            try {
                key = keySelector.apply(value);

                if (hasValue) {
                    emit = !comparer.test(lastKey, key);
                } else {
                    emit = true;
                    hasValue = true;
                }

                // The key is stored even when the element is dropped, so each element is compared
                // with its immediate predecessor.
                lastKey = key;
            } catch (Throwable ex) {
                // An exception from the selector or comparer goes to fail and the element is not
                // emitted.
                fail(ex);
                return;
            }

            if (emit) {
                downstream.onNext(value);
            }
        }

        @Override
        public T poll() throws Exception {
            // Keeps pulling past duplicates until a differing element is found or the queue
            // returns null.
            for (;;) {
                T v = queue.poll();
                if (v == null) {
                    return null;
                }

                K key = keySelector.apply(v);
                if (!hasValue) {
                    hasValue = true;
                    lastKey = key;
                    return v;
                }

                if (!comparer.test(lastKey, key)) {
                    lastKey = key;
                    return v;
                }

                // Duplicate: the key is recorded and the loop pulls the next element.
                lastKey = key;
            }
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveFusion(mode);
        }
    }
}
