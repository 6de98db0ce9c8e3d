/*
 * Initializer that always reports failure from onInitialize(). Its rejectCall helper always throws
 * SecurityException.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzkz;

public final class StubImplementation extends AbstractInitializer {
   public StubImplementation(zzkz host) {
      super(host);
   }

   public static final String rejectCall(String first, String second) {
      throw new SecurityException("This implementation should not be used.");
   }

   @Override
   public final boolean onInitialize() {
      return false;
   }
}
