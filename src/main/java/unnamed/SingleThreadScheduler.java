/*
 * Scheduler backed by one ScheduledExecutorService held in executorRef and created from the thread
 * factory at construction. scheduleDirect and schedulePeriodicallyDirect submit straight to that
 * executor, while createWorker returns a SingleWorker that uses the same executor but tracks its
 * own tasks in a DisposableSet so they can be cancelled together. Each scheduling path first
 * passes the runnable through RxHooks.onSchedule. A RejectedExecutionException is reported to
 * RxHooks.onError, and NoOpDisposable is returned instead of a live handle.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleThreadScheduler extends RxScheduler {
    public final ThreadFactory threadFactory;
    public final AtomicReference<ScheduledExecutorService> executorRef = new AtomicReference<>();

    public static final PriorityThreadFactory singleThreadFactory;
    /** An executor that is shut down as soon as it is created. */
    public static final ScheduledExecutorService shutdownExecutor;

    static {
        // Shut down right after creation, so anything submitted to it is rejected with
        // RejectedExecutionException.
        shutdownExecutor = Executors.newScheduledThreadPool(0);
        shutdownExecutor.shutdown();

        // Priority comes from the system property rx2.single-priority, defaults to NORM_PRIORITY,
        // and is clamped to the range 1 to 10; for example, 15 becomes 10 and 0 becomes 1.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx2.single-priority", Thread.NORM_PRIORITY)));

        singleThreadFactory = new PriorityThreadFactory("RxSingleScheduler", priority, true);
    }

    public static ScheduledExecutorService createExecutor(ThreadFactory factory) {
        return ExecutorFactory.create(factory);
    }

    /**
     * Constructs the scheduler with the default thread factory.
     */
    public SingleThreadScheduler() {
        this(singleThreadFactory);
    }

    /**
     * Constructs the scheduler with a custom thread factory.
     * @param threadFactory the thread factory to use for the worker thread.
     */
    public SingleThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        executorRef.lazySet(createExecutor(threadFactory));
    }

    /**
     * Creates a new {@link RxScheduler.TaskWorker} instance to handle scheduling of multiple work items
     * and associated resources that can be disposed together.
     * @return a new worker instance.
     */
    @Override
    public RxScheduler.TaskWorker createWorker() {
        // Workers are given the executor that executorRef holds at creation time.
        return new SingleWorker(executorRef.get());
    }

    @Override
    public RxDisposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Runnable decoratedRun = RxHooks.onSchedule(run);
        DirectTask task = new DirectTask(decoratedRun);
        try {
            Future<?> f;
            // A delay of zero or less submits the task for immediate execution instead of
            // scheduling it.
            if (delay <= 0L) {
                f = executorRef.get().submit(task);
            } else {
                f = executorRef.get().schedule(task, delay, unit);
            }
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxHooks.onError(ex);
            return NoOpDisposable.INSTANCE;
        }
    }

    @Override
    public RxDisposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Runnable decoratedRun = RxHooks.onSchedule(run);
        // scheduleAtFixedRate rejects a period of zero or less with IllegalArgumentException, so
        // this case submits only the first run of an ImmediatePeriodicTask that holds the
        // executor, and setFirst records that run's future.
        if (period <= 0L) {
            ScheduledExecutorService exec = executorRef.get();
            ImmediatePeriodicTask periodicWrapper = new ImmediatePeriodicTask(decoratedRun, exec);
            Future<?> f;
            try {
                if (initialDelay <= 0L) {
                    f = exec.submit(periodicWrapper);
                } else {
                    f = exec.schedule(periodicWrapper, initialDelay, unit);
                }
                periodicWrapper.setFirst(f);
                return periodicWrapper;
            } catch (RejectedExecutionException ex) {
                RxHooks.onError(ex);
                return NoOpDisposable.INSTANCE;
            }
        }

        PeriodicDirectTask task = new PeriodicDirectTask(decoratedRun);
        try {
            // A positive period uses the executor's own fixed-rate scheduling.
            Future<?> f = executorRef.get().scheduleAtFixedRate(task, initialDelay, period, unit);
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxHooks.onError(ex);
            return NoOpDisposable.INSTANCE;
        }
    }

    public static final class SingleWorker extends RxScheduler.TaskWorker {
        public final ScheduledExecutorService executor;
        public final DisposableSet tasks;

        /**
         * Volatile, so a dispose on one thread is seen by schedule on another.
         */
        public volatile boolean disposed;

        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new DisposableSet();
        }

        @Override
        public RxDisposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            // After disposal nothing reaches the executor and a no-op handle is returned.
            if (disposed) {
                return NoOpDisposable.INSTANCE;
            }
            Runnable run = RxHooks.onSchedule(action);
            WorkerTask task = new WorkerTask(run, tasks);
            // The task joins the set before submission, so tasks.dispose() covers it while it is
            // still pending.
            tasks.add(task);
            try {
                Future<?> f;
                if (delayTime <= 0L) {
                    // The cast selects the Callable overloads of submit and schedule.
                    f = executor.submit((Callable<Object>)task);
                } else {
                    f = executor.schedule((Callable<Object>)task, delayTime, unit);
                }
                task.setFuture(f);
                return task;
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, cancelling its other tasks, before the
                // error is reported.
                dispose();
                RxHooks.onError(ex);
                return NoOpDisposable.INSTANCE;
            }
        }

        @Override
        public void dispose() {
            // Only the first call disposes the task set; later calls see the flag and return.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
