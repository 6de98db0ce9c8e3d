/*
 * Service that clears stored image files, the image cache and temporary images in that order on an
 * IO coroutine once created, then stops itself. Since onBind returns null, clients can't bind to
 * it.
 */
package com.fenlanix.android.docupload.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import unnamed.FilePathResolver

class ClearImageService : Service() {

    private fun stopService() {
        // Hops back to the main thread to call stopSelf, since the caller runs on an IO worker.
        CoroutineScope(Dispatchers.Main).launch { stopSelf() }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Clears the stored image files in the background, then stops the service.
        CoroutineScope(Dispatchers.IO).launch {
            FilePathResolver.clearImageFiles(applicationContext)
            FilePathResolver.clearImageCache(applicationContext)
            FilePathResolver.clearTempImages(applicationContext)
            stopService()
        }
    }
}
