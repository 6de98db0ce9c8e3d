/*
 * Broadcast receiver that calls AppUpdateHandler.onAppUpdated once this app's own package has been
 * replaced by an update.
 */
package com.fenlanix.android.recievers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import unnamed.AppUpdateHandler

class AppUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (Intent.ACTION_MY_PACKAGE_REPLACED == action ||
            (Intent.ACTION_PACKAGE_REPLACED == action && intent.data?.schemeSpecificPart == context?.packageName)) {
            AppUpdateHandler.onAppUpdated()
        }

    }
}
