package unnamed;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

/**
 * Provides functions that do nothing.
 */
public final class NoOps {
  /**
   * A method that does nothing.
   */
  public static void noop() {}

  /**
   * Runs a no-op and returns an empty string.
   */
  @CanIgnoreReturnValue
  public static String runAndReturnEmpty() {
    // Always returns the same empty literal; the annotation lets callers ignore it.
    Runnable fake1 = () -> noop();
    fake1.run();
    return "";
  }
}
