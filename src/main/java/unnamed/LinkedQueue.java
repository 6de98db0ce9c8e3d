/*
 * Unbounded linked queue: producers append by atomically swapping the tail, and a consumer
 * advances the head. Head and tail start on one empty stub node, and the queue is empty when they
 * are the same node. Each poll turns the node it reads into the new stub by clearing its value.
 * Any thread may offer, but poll moves the head with a lazySet and no compare-and-set, so it
 * relies on one consumer at a time.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class LinkedQueue<T> implements l36<T> {
    public final AtomicReference<LinkedNode<T>> tail;

    public final AtomicReference<LinkedNode<T>> head;

    public LinkedQueue() {
        tail = new AtomicReference<LinkedNode<T>>();
        head = new AtomicReference<LinkedNode<T>>();

        LinkedNode<T> node = new LinkedNode<T>();
        setHead(node);
        exchangeTail(node);
    }

    public LinkedNode<T> peekHead() {
        return head.get();
    }

    public LinkedNode<T> getHead() {
        return head.get();
    }

    public LinkedNode<T> getTail() {
        return tail.get();
    }

    @Override
    public void clear() {
        while (poll() != null && !isEmpty());
    }

    public void setHead(LinkedNode<T> node) {
        head.lazySet(node);
    }

    public LinkedNode<T> exchangeTail(LinkedNode<T> node) {
        return tail.getAndSet(node);
    }

    @Override
    public boolean isEmpty() {
        return getHead() == getTail();
    }

    @Override
    public boolean offer(T value) {
        if (value == null) {
            // Rejected because poll uses null to mean empty.
            throw new NullPointerException("Null is not a valid element");
        }
        LinkedNode<T> next = new LinkedNode<T>(value);
        LinkedNode<T> oldTail = exchangeTail(next);

        // Between the swap and this link the old tail has no next node yet; that is the window
        // poll spins through.
        oldTail.setNext(next);
        return true;
    }

    @Override
    public T poll() {

        LinkedNode<T> currentHead = peekHead();
        LinkedNode<T> first = currentHead.getNext();

        if (first != null) {
            T value = first.takeValue();
            // Example: after offer(A) the stub S links to node N. poll takes A from N and makes N
            // the head, and because head now equals tail, isEmpty is true.
            setHead(first);
            return value;
        }

        if (currentHead != getTail()) {

            // a producer has swapped the tail but not yet linked the node; wait for the link
            do {
                first = currentHead.getNext();
            } while (first == null);

            T value = first.takeValue();
            setHead(first);
            return value;
        }
        return null;
    }

    public static final class LinkedNode<E> extends AtomicReference<LinkedNode<E>> {
        private static final long serialVersionUID = 2404266111789071508L;
        public E value;
        public LinkedNode() {
        }
        public LinkedNode(E value) {
            this.setValue(value);
        }
        public E takeValue() {
            final E v = getValue();
            setValue(null);
            return v;
        }
        public E getValue() {
            return value;
        }
        public LinkedNode<E> getNext() {
            return get();
        }
        public void setNext(LinkedNode<E> node) {
            lazySet(node);
        }
        public void setValue(E value) {
            this.value = value;
        }
    }
}
