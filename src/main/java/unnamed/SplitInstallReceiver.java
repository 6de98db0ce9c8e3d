/*
 * Broadcast receiver that passes every intent it gets, with its context, to the handler fixed at
 * construction. It does no filtering and keeps no other state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.play.core.splitinstall.internal.zzq;
import com.google.android.play.core.splitinstall.internal.zzs;

/** Forwards received broadcasts to its handler. */
public final class SplitInstallReceiver extends BroadcastReceiver {
	public final zzs handler;
	
	public SplitInstallReceiver(zzs handler, zzq ignored){
		this.handler=handler;
	}
	@Override
	public final void onReceive(Context context, Intent intent){
		this.handler.zza(context, intent);
	}
}
