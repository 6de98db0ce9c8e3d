/*
 * Turns a single-value source into an Observable: each subscription wraps the observer in
 * ToObservableObserver and subscribes that wrapper to the source, which then passes the success
 * value or the error downstream.
 */
package unnamed;

public final class SingleToObservable<T> extends Observable<T> {
    public final SingleSource<? extends T> source;

    public SingleToObservable(SingleSource<? extends T> source)
    {
        this.source = source;
    }

    public static <T> SingleObserver<T> createObserver(Observer<? super T> t)
    {
        return new ToObservableObserver<>(t);
    }
    @Override
    public void subscribeActual(Observer<? super T> t)
    {
        source.subscribe(createObserver(t));
    }

    /**
     * Keeps the upstream handle so that disposing this wrapper also disposes the subscription to
     * the source.
     */
    public static final class ToObservableObserver<T> extends DeferredScalarDisposable<T> implements SingleObserver<T>
    {

        private static final long serialVersionUID = 3786543492451018833L;

        public Disposable upstream;

        public ToObservableObserver(Observer<? super T> actual)
        {
            super(actual);
        }

        @Override public void dispose()
        {
            super.dispose();
            upstream.dispose();
        }

        @Override
        public void onError(Throwable t)
        {
            error(t);
        }

        @Override
        public void onSubscribe(Disposable d)
        {
            // Only a handle accepted by DisposableHelper.validate is stored. Downstream then
            // receives this wrapper rather than the raw handle, so its dispose reaches both.
            if (DisposableHelper.validate(upstream, d))
            {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        /**
         * The single value goes to complete in the base class, just as errors go to error.
         */
        @Override
        public void onSuccess(T value)
        {
            complete(value);
        }
    }

}
