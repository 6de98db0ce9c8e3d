/*
 * Function object named "unmonitored". Invoking it ignores its arguments and returns itself, and
 * the constructor keeps neither of its arguments.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzt;

import java.util.List;

public final class UnmonitoredFunction extends zzai {

  public UnmonitoredFunction(zzt unusedExecutionContext, String appName) {
    super("unmonitored");
  }

  @Override
  public final zzap zza(zzg unusedRunParams, List unusedVarargs) {
    return this;
  }
}
