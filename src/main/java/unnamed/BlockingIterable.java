/*
 * Turns the ka4 source into an Iterable that yields the most recent item rather than every item.
 * Each iterator() call subscribes a fresh LatestSubscriber, which keeps only the last notification
 * in one volatile field, and the inner iterator reads that field. Items arriving between two next
 * calls are overwritten, and an unchanged value can be returned again.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class BlockingIterable<T> implements Iterable<T> {

    public final ka4<T> source;

    public final T initialValue;

    public BlockingIterable(ka4<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        LatestSubscriber<T> subscriber = new LatestSubscriber<T>(initialValue);
        source.subscribe(subscriber);
        return subscriber.newIterator();

    }

    public static final class LatestSubscriber<T> extends o41<T> {
        /**
         * Holds one NotificationLite object, which is a value, an error or completion. The
         * source's thread writes it and the iterator's thread reads it.
         */
        public volatile Object latest;
        public LatestSubscriber(T initialValue) {
            this.latest = NotificationLite.next(initialValue);
        }

        @Override
        public void onNext(T value) {
            latest = NotificationLite.next(value);
        }

        @Override
        public void onError(Throwable e) {
            latest = NotificationLite.error(e);
        }

        @Override
        public void onComplete() {
            latest = NotificationLite.complete();
        }

        public LatestSubscriber<T>.BlockingIterator newIterator() {
            return new BlockingIterator();
        }

        public final class BlockingIterator implements Iterator<T> {
            public Object current;

            @Override
            public boolean hasNext() {
                // Snapshots the notification so that next returns the one hasNext looked at; this
                // never waits, and it stays true until completion arrives.
                Object o = current = latest;
                return !NotificationLite.isComplete(o);
            }

            @Override
            public T next() {
                try {
                    if (current == null) {
                        current = latest;
                    }
                    if (NotificationLite.isComplete(current)) {
                        throw new NoSuchElementException();
                    }
                    if (NotificationLite.isError(current)) {
                        throw ExceptionHelper.wrapOrThrow(NotificationLite.getError(current));
                    }
                    return NotificationLite.getValue(current);
                } finally {
                    // Clearing forces a fresh read of latest on the following call, including when
                    // hasNext is skipped.
                    current = null;
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
