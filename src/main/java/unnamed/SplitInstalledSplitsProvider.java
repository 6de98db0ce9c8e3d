/*
 * Serves zzq.zza by returning whatever SplitCompat.zzb gives for the SplitCompat passed in at
 * construction.
 */
package unnamed;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.zzq;

import java.util.Set;

public final class SplitInstalledSplitsProvider implements zzq {
    public final SplitCompat splitCompat;

    public SplitInstalledSplitsProvider(SplitCompat splitCompat) {
        this.splitCompat = splitCompat;
    }

    @Override // com.google.android.play.core.splitinstall.zzq
    public final Set zza() {
        return SplitCompat.zzb(this.splitCompat);
    }
}
