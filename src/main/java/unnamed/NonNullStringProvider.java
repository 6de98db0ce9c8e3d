/*
 * Singleton factory returning ValueModule.provideValue(), which Dagger's
 * Preconditions.checkNotNull turns into an exception with the given message when the value is
 * null.
 */
package unnamed;

import dagger.internal.Preconditions;

public final class NonNullStringProvider implements InstanceFactory<String> {
  public static final NonNullStringProvider INSTANCE = new NonNullStringProvider();

  @Override
  public String get() {
    return provideString();
  }

  public static String provideString() {
    return Preconditions.checkNotNull(ValueModule.provideValue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
