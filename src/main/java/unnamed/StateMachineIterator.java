/*
 * Implements Iterator over values produced by computeNext, which calls markDone to signal the end.
 * State 2 means a value is still to be computed, 1 means one is ready, 3 means finished, and 4
 * means computeNext is running or threw.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class StateMachineIterator implements Iterator {
  public Object nextValue;
  public int state = /* NOT_READY */ 2 ;

  public abstract Object /* T */ computeNext();

  public final Object /* T */ markDone() {
    state = 3;
    return null;
  }

  public final boolean hasNext() {
    // State 4 here means computeNext is still running or failed, so a reentrant or retried call is
    // rejected.
    if (state == 4) {
      throw new IllegalStateException();
    }
    int i = state-1;

    if (state == 0) {
      throw null;
    }
    // i is state minus 1: ready (1) gives 0 and returns true, done (3) gives 2 and returns false,
    // not ready (2) falls through to compute.
    switch (i) {
      case  0:
        return true;
      case 2:
        return false;
    }

    state = 4;
    nextValue = computeNext();
    if (state != /* DONE */ 3) {
      state = 1;
      return true;
    }
    return false;
  }

  public final Object /* T */ next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // Resets to not ready so the following hasNext computes a fresh value; clearing nextValue
    // drops the reference to the returned element.
    state = 2;
    Object /* T */ result = nextValue;
    nextValue = null;
    return result;
  }

  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
