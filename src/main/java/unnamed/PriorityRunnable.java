package unnamed;

/**
 * Runs the wrapped {@link Runnable} on a thread set to the default priority.
 *
 */
public final class PriorityRunnable implements Runnable {

  public final Runnable runnable;

  /**
   * Constructor for the wrapper.
   *
   * @param runnable the runnable to execute.
   * @param priority not used.
   *
   */
  public PriorityRunnable(Runnable runnable, int priority) {
    this.runnable = runnable;
  }

  /**
   * Sets the default Thread priority and then calls
   * {@code run} on the wrapped Runnable.
   */
  @Override
  public final void run() {
    // Always resets the running thread to the default priority. The priority given to the
    // constructor has no effect.
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    runnable.run();
  }
}
