/*
 * Records every split file directory in the shared install state and clears allSucceeded whenever
 * one fails to load.
 */
package unnamed;

import com.google.android.play.core.splitcompat.zzm;

import java.io.File;
import java.io.IOException;

public final class SplitFileCallback implements SplitFileListener {
  public final SplitInstallState splitState;

  public SplitFileCallback(SplitInstallState splitState) {
    this.splitState = splitState;
  }

  @Override
  public final void onSplitFile(zzm split, File splitCompatDir, boolean successfullyLoaded)
      throws IOException {
    // The directory is added even when loading failed.
    this.splitState.splitFiles.add(splitCompatDir);
    if (!successfullyLoaded) {
      // Nothing here sets the flag back to true.
      this.splitState.allSucceeded.set(false);
    }
  }
}
