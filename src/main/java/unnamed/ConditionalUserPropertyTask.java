/*
 * Task that asks the service obtained through zzee.zze for the conditional user properties that
 * match an origin and a property name, and hands callback in to receive the result. b passes null
 * to callback.zzd.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;

public final class ConditionalUserPropertyTask extends com.google.android.gms.internal.measurement.a {
  public final String origin;
  public final String propertyName;
  public final zzbz callback;
  public final zzee client;

  public ConditionalUserPropertyTask(zzee client, String origin, String propertyName, zzbz callback) {
    super(client, true);
    this.client = client;
    this.origin = origin;
    this.propertyName = propertyName;
    this.callback = callback;
  }

  @Override
  public final void a() throws RemoteException {
    // checkNotNull throws NullPointerException when zzee.zze returns null, so no request is sent.
    Preconditions.checkNotNull(zzee.zze(this.client)).getConditionalUserProperties(this.origin, this.propertyName, this.callback);
  }

  @Override
  public final void b() {
    this.callback.zzd(null);
  }
}
