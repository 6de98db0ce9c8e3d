/*
 * Adapts an iterator of T into one yielding Wrapped by wrapping each element in a new
 * WrappedValue, while hasNext and remove go straight to the delegate.
 */
package unnamed;

import java.util.Iterator;

public class WrappingIterator<T> implements Iterator<Wrapped>{
    public Iterator<T> delegate;

    public WrappingIterator(Iterator<T> delegate){
        this.delegate = delegate;
    }
    @Override
    public Wrapped next() {

       // A new wrapper is created on every call, so two calls never return the same object.
       return new WrappedValue<T>(delegate.next());
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
