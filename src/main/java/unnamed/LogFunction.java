/*
 * Defines the interpreter function named log. It passes a level, a message and string parameters
 * to the sink from zzt.zzb(logger), along with the stack and timestamp flags given at
 * construction. Every path returns zzap.zzf.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogFunction extends zzai {
    public final zzt logger;
    public final boolean includeStack;
    public final boolean includeTimestamp;

    public LogFunction(zzt logger, boolean includeStack, boolean includeTimestamp) {
        super("log");
        this.logger = logger;
        this.includeStack = includeStack;
        this.includeTimestamp = includeTimestamp;
    }

    @Override
    public final zzap zza(zzg zzg, List list) {
        zzh.zzi("log", 1, list);
        // With a single argument, that argument's string value is logged at level 3 with no
        // parameters.
        if (list.size() == 1) {
            zzt.zzb(logger).zza(3, zzg.zzb((zzap) list.get(0)).zzi(), Collections.emptyList(), includeStack, includeTimestamp);
            return zzap.zzf;
        }
        int zzb = zzh.zzb(zzg.zzb((zzap) list.get(0)).zzh());
        int i;
        // The first argument maps to a level: 2→4, 3→1, 5→5, 6→2, and anything else to 3. For
        // example, an argument of 4 logs at level 3.
        if (zzb == 2) {
            i = 4;
        } else if (zzb == 3) {
            i = 1;
        } else if (zzb == 5) {
            i = 5;
        } else if (zzb == 6) {
            i = 2;
        } else {
            i = 3;
        }
        String zzi = zzg.zzb((zzap) list.get(1)).zzi();
        if (list.size() == 2) {
            zzt.zzb(logger).zza(i, zzi, Collections.emptyList(), includeStack, includeTimestamp);
            return zzap.zzf;
        }
        ArrayList arrayList = new ArrayList();
        // Only indices 2 to 4 are read, so a call with seven arguments drops the last two.
        for (int i2 = 2; i2 < Math.min(list.size(), 5); i2++) {
            arrayList.add(zzg.zzb((zzap) list.get(i2)).zzi());
        }
        zzt.zzb(logger).zza(i, zzi, arrayList, includeStack, includeTimestamp);
        return zzap.zzf;
    }
}
