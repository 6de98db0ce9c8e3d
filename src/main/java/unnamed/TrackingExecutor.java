package unnamed;

import com.google.android.gms.analytics.zzr;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single-threaded executor whose core thread times out after one minute of idleness.
 */
public final class TrackingExecutor extends ThreadPoolExecutor {


  public final zzr tracker;


  public TrackingExecutor(zzr tracker) {
    // With one thread and an unbounded queue, tasks run one at a time in submission order, and
    // submissions are never turned away for a full queue.
    super(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<>());
    this.tracker = tracker;
    setThreadFactory(new MeasurementThreadFactory(null));
    // Lets the single thread exit when idle; a new one is created for the next task.
    allowCoreThreadTimeOut(true);
  }

  @Override
  public final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
      // Every submitted runnable is wrapped in a TrackingFutureTask that receives this executor.
      return new TrackingFutureTask(this, runnable, value);
  }
}
