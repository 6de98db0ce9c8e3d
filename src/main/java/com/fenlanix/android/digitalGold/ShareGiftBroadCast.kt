/*
 * Handles the broadcast a share chooser sends once a target is picked: it logs the chosen
 * component's names and reports its package name in a share-gift analytics event.
 */
package com.fenlanix.android.digitalGold

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import unnamed.Analytics
import unnamed.Logger2

class ShareGiftBroadCast : BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {
        val clickedComponent: ComponentName? = intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        // Nothing is logged or tracked when the intent is null or lacks the chosen component.
        if(clickedComponent != null) {
            Logger2.log("SHARED", clickedComponent.className);
            Logger2.log("SHARED", clickedComponent.shortClassName);
            Logger2.log("SHARED", clickedComponent.packageName);
            val params : HashMap<String, Any?> = HashMap();
            params["Option_Selected"] = clickedComponent.packageName;
            Analytics.trackEvent("Share_Gift_Clicked", params)
        }
    }
}
