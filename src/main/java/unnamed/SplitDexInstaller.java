/*
 * Implements zzan by forwarding to static helpers. zzb passes one dex file, its optimized
 * directory and the flag to ku7.b, with new tu7 and yv7 objects and the string "path". zza passes
 * the file set to cv7.a with a new uv7.
 */
package unnamed;

import com.google.android.play.core.splitinstall.internal.zzan;

import java.io.File;
import java.util.Set;

public final class SplitDexInstaller implements zzan {
  @Override
  public final boolean zzb(ClassLoader classLoader, File dexFile, File optimizedDirectory, boolean verifyOdex) {
    return installDexFile(classLoader, dexFile, optimizedDirectory, verifyOdex);
  }

  @Override
  public final void zza(ClassLoader classLoader, Set dexFilesToInstall) {
    installSecondaryDexes(classLoader, dexFilesToInstall);
  }

  public static void installSecondaryDexes(
      ClassLoader loader, Set unoptimizedDexFiles) {
    cv7.a(loader, unoptimizedDexFiles, new uv7());
  }

  public static boolean installDexFile(
      ClassLoader loader, File dex, File optimizedDirectory, boolean isMainDex) {
    return ku7.b(loader, dex, optimizedDirectory, isMainDex, new tu7(), "path", new yv7());
  }
}
