/*
 * Fixed-capacity stack of reusable instances. release pushes until the array is full, and acquire
 * pops the most recently released instance, or returns null when the pool is empty.
 */
package unnamed;

public class ObjectPool<T> implements Pool<T> {

  private final Object[] pool;
  private int size;

  public ObjectPool(int maxPoolSize) {

    if (maxPoolSize <= 0) {
      throw new IllegalArgumentException("The max pool size must be > 0");
    }
    this.pool = new Object[maxPoolSize];
  }

  @Override
  public boolean release(T instance) {

    final int currentSize = this.size;
    Object[] arrayOfObject = this.pool;
    if (currentSize < arrayOfObject.length)
    {
      arrayOfObject[currentSize] = instance;
      this.size = (currentSize + 1);
      return true;
    }
    return false;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T acquire() {

    final int currentSize = this.size;
    if (currentSize > 0) {
      final int nextIndex = currentSize - 1;

      Object[] arrayOfObject = this.pool;

      T t = (T) arrayOfObject[nextIndex];
      // Clears the popped slot so the pool keeps no reference to an instance it has handed out.
      arrayOfObject[nextIndex] = null;
      this.size = (currentSize - 1);
      return t;
    }
    return null;
  }

  @Override
  public void releaseAll(T[] array, int count) {

    // Count is clamped to the array length, and items beyond the free space are dropped: with
    // capacity 2 and one item stored, releasing three stores only the first.
    if (count > array.length) {
      count = array.length;
    }

    for (int i = 0; i < count; i++) {

      T instance = array[i];
      final int currentSize = this.size;
      Object[] arrayOfObject = this.pool;
      if (currentSize < arrayOfObject.length)
      {
        arrayOfObject[currentSize] = instance;
        this.size = (currentSize + 1);
      }
    }
  }
}
