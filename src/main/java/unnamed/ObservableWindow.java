/*
 * Splits an upstream stream into a stream of windows, each being a UnicastWindow emitted
 * downstream when it opens. Equal size and skip use one window at a time; otherwise overlapping or
 * gapped windows are tracked in a queue. In both strategies dispose() only sets a flag. Upstream
 * is disposed once the windows still open have completed, and each window receives the subscriber
 * as its Runnable for that purpose.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableWindow<T> extends UpstreamObservable<T, StreamObservable<T>> {
  public final long size;
  public final long skip;
  public final int bufferSize;

  public ObservableWindow(StreamSource<T> upstreamSource, long size, long skip, int bufferSize) {
    super(upstreamSource);
    this.size = size;
    this.skip = skip;
    this.bufferSize = bufferSize;
  }

  @Override
  public void subscribeActual(StreamObserver<? super StreamObservable<T>> observer) {
    // For example, with size 3 and skip 3 the windows are back to back, so the single-window path
    // is used.
    if (this.size == this.skip) {
      source.subscribe(new WindowExactSubscriber<>(observer, this.size, this.bufferSize));
    } else {
      source.subscribe(
          new WindowSkipSubscriber<>(observer, this.size, this.skip, this.bufferSize));
    }
  }

  /**
   * Handles skip different from size. Windows are held oldest first, and every value is pushed
   * into all open ones.
   */
  public static final class WindowSkipSubscriber<T> extends AtomicBoolean
      implements StreamObserver<T>, DisposableResource, Runnable {
    private static final long serialVersionUID = 3366976432059579510L;
    /**
     * Position of the next upstream item, counting from zero.
     */
    public long index;
    public volatile boolean cancelled;
    /**
     * Items received by the oldest open window. It can go negative to skip gap items between
     * windows.
     */
    public long windowCount;
    public DisposableResource upstream;
    /**
     * Counts windows opened. Each run() call decrements it.
     */
    public final AtomicInteger wip = new AtomicInteger();
    public final StreamObserver<? super StreamObservable<T>> downstream;
    public final long size;
    public final long skip;
    public final int bufferSize;
    public final ArrayDeque<UnicastWindow<T>> windows;

    public WindowSkipSubscriber(StreamObserver<? super StreamObservable<T>> downstream, long size,
        long skip, int bufferSize) {
      this.downstream = downstream;
      this.size = size;
      this.skip = skip;
      this.bufferSize = bufferSize;
      this.windows = new ArrayDeque<>();
    }

    @Override
    public void dispose() {
      this.cancelled = true;
    }

    @Override
    public boolean isDisposed() {
      return this.cancelled;
    }

    @Override
    public void onComplete() {
      ArrayDeque<UnicastWindow<T>> windows = this.windows;

      while (!windows.isEmpty()) {
        windows.poll().onComplete();
      }

      this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable error) {
      ArrayDeque<UnicastWindow<T>> windows = this.windows;

      while (!windows.isEmpty()) {
        windows.poll().onError(error);
      }

      this.downstream.onError(error);
    }

    @Override
    public void onNext(T value) {
      ArrayDeque<UnicastWindow<T>> windows = this.windows;
      long index = this.index;
      long skip = this.skip;
      // A new window opens every `skip` items
      if (index % skip == 0L && !this.cancelled) {
        this.wip.getAndIncrement();
        UnicastWindow<T> window = UnicastWindow.create(this.bufferSize, this);
        windows.offer(window);
        this.downstream.onNext(window);
      }

      long count = this.windowCount + 1L;

      for (UnicastWindow<T> window : windows) {
        window.onNext(value);
      }

      // Trace with size 3 and skip 1: items 0, 1 and 2 open W0, W1 and W2. At item 2 the count
      // reaches 3, so W0 closes and windowCount becomes 2, and W1 closes at item 3. With size 2
      // and skip 3, W0 closes at item 1 with windowCount -1. Item 2 then counts to 0 with no
      // window open.
      if (count >= this.size) {
        windows.poll().onComplete();
        // The last open window has closed after cancellation, so upstream can be released.
        if (windows.isEmpty() && this.cancelled) {
          this.upstream.dispose();
          return;
        }

        this.windowCount = count - skip;
      } else {
        this.windowCount = count;
      }

      // Not reached on the dispose path above, since nothing more is expected.
      this.index = index + 1L;
    }

    @Override
    public void onSubscribe(DisposableResource upstream) {
      if (DisposalHelper.validate(this.upstream, upstream)) {
        this.upstream = upstream;
        this.downstream.onSubscribe(this);
      }
    }

    @Override
    public void run() {
      // Disposes upstream only when cancelled and no counted window remains.
      if (this.wip.decrementAndGet() == 0 && this.cancelled) {
        this.upstream.dispose();
      }
    }
  }

  /**
   * Handles size equal to skip: at most one window is open. It closes after size items, and the
   * next item opens a fresh one.
   */
  public static final class WindowExactSubscriber<T> extends AtomicInteger
      implements StreamObserver<T>, DisposableResource, Runnable {
    private static final long serialVersionUID = -7481782523886138128L;
    public long count;
    public DisposableResource upstream;
    public UnicastWindow<T> currentWindow;
    public volatile boolean cancelled;
    public final StreamObserver<? super StreamObservable<T>> downstream;
    public final long size;
    public final int bufferSize;

    public WindowExactSubscriber(StreamObserver<? super StreamObservable<T>> downstream, long size,
        int bufferSize) {
      this.downstream = downstream;
      this.size = size;
      this.bufferSize = bufferSize;
    }

    @Override
    public void dispose() {
      this.cancelled = true;
    }

    @Override
    public boolean isDisposed() {
      return this.cancelled;
    }

    @Override
    public void onComplete() {
      UnicastWindow<T> window = this.currentWindow;
      if (window != null) {
        // Cleared before signalling, so a reentrant call sees no current window.
        this.currentWindow = null;
        window.onComplete();
      }

      this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable error) {
      UnicastWindow<T> window = this.currentWindow;
      if (window != null) {
        this.currentWindow = null;
        window.onError(error);
      }

      this.downstream.onError(error);
    }

    @Override
    public void onNext(T value) {
      UnicastWindow<T> window = this.currentWindow;
      // When cancelled, no new window is created and the item is dropped.
      if (window == null && !this.cancelled) {
        window = UnicastWindow.create(this.bufferSize, this);
        this.currentWindow = window;
        this.downstream.onNext(window);
      }

      if (window != null) {
        window.onNext(value);
        this.count += 1L;
        // For example, with size 2 the count goes 1, 2, then resets to 0 and the window is
        // completed.
        if (this.count >= this.size) {
          this.count = 0L;
          this.currentWindow = null;
          window.onComplete();
          // Once cancelled, closing the current window ends the need for upstream.
          if (this.cancelled) {
            this.upstream.dispose();
          }
        }
      }
    }

    @Override
    public void onSubscribe(DisposableResource upstream) {
      // Stores and forwards only when DisposalHelper.validate accepts the new upstream against the
      // current one.
      if (DisposalHelper.validate(this.upstream, upstream)) {
        this.upstream = upstream;
        this.downstream.onSubscribe(this);
      }
    }

    @Override
    public void run() {
      if (this.cancelled) {
        this.upstream.dispose();
      }
    }
  }
}
