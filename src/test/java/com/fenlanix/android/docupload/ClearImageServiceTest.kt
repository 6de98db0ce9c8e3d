package com.fenlanix.android.docupload

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.docupload.service.ClearImageService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.FilePathResolver
import java.io.File

/**
 * Document upload (A23): the photos taken and the compressed copies made for an upload are
 * removed by the service the upload screen starts when it closes; other cached files stay.
 */
/* The service needs none of the app start-up (DI, SDKs), so a plain Application hosts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClearImageServiceTest {

    @Test
    fun uploadImagesAreClearedWhenTheUploadScreenCloses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val capture = FilePathResolver.createImageFile(app)
        capture.writeBytes(ByteArray(16))
        val photo = File(app.cacheDir, "picked.png")
        photo.outputStream().use {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val compressed = File(FilePathResolver.compressImage(app, Uri.fromFile(photo), null))
        val unrelated = File(app.cacheDir, "offers.json")
        unrelated.writeText("{}")
        assertTrue(capture.exists() && compressed.exists())

        Robolectric.buildService(ClearImageService::class.java).create()
        val deadline = System.currentTimeMillis() + 5000
        while ((capture.exists() || compressed.exists()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertFalse(capture.exists())
        assertFalse(compressed.exists())
        assertTrue(unrelated.exists())
    }
}
