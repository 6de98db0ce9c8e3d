/*
 * Implements subscribeOn for a Single by subscribing to source inside a task run by the scheduler.
 * The downstream observer first receives the per-subscription SubscribeOnObserver as its
 * Disposable. That lets it cancel either the pending task or the upstream subscription.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable<T> extends Single<T> {

    public final SingleSource<? extends T> source;

    public final Scheduler scheduler;

    public SubscribeOnObservable(SingleSource<? extends T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> s) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(s, source);
        // This is called before scheduling so that downstream can dispose even before the task
        // runs.
        s.onSubscribe(parent);

        Disposable f = scheduler.scheduleDirect(parent);
        // Keeping the task's Disposable lets dispose() cancel it through sequentialDisposable.
        parent.sequentialDisposable.a(f);
    }

    public static final class SubscribeOnObserver<T>
            extends AtomicReference<Disposable>
            implements SingleObserver<T>, Disposable, Runnable {

        private static final long serialVersionUID = 7000911171163930287L;

        public final SingleObserver<? super T> downstream;

        public final SingleSource<? extends T> source;

        public final SequentialDisposable sequentialDisposable;

        public SubscribeOnObserver(SingleObserver<? super T> actual, SingleSource<? extends T> source) {
            this.downstream = actual;
            this.source = source;
            this.sequentialDisposable = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Stores the upstream Disposable in this AtomicReference, which isDisposed and dispose
            // both read.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            sequentialDisposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void run() {
            // Runs on the scheduler's thread, and results pass straight through onSuccess and
            // onError.
            source.subscribe(this);
        }

    }
}
