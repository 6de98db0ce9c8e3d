/*
 * Decodes a bitmap from a file descriptor on a worker thread and posts the result to the image
 * manager's handler. It then blocks until the latch passed with that post is counted down. A
 * missing descriptor or an out-of-memory failure leaves the bitmap null. The flag is set only for
 * the memory failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.common.internal.Asserts;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class LoadBitmapFromDiskRunnable implements Runnable {
    public final Uri imageUri;
    public final ParcelFileDescriptor descriptor;
    public final ImageManager imageManager;

    public LoadBitmapFromDiskRunnable(ImageManager imageManager, Uri imageUri, ParcelFileDescriptor descriptor) {
        this.imageManager = imageManager;
        this.imageUri = imageUri;
        this.descriptor = descriptor;
    }

    @Override
    public final void run() {
        // Decoding and the latch wait both block, so the assert rejects the main thread.
        Asserts.checkNotMainThread("LoadBitmapFromDiskRunnable can't be executed in the main thread");
        // z is set only when decoding runs out of memory, and it is posted with the bitmap.
        boolean z = false;
        Bitmap bitmap = null;
        if (this.descriptor != null) {
            try {
                bitmap = BitmapFactory.decodeFileDescriptor(this.descriptor.getFileDescriptor());
            } catch (OutOfMemoryError e) {
                "OOM while loading bitmap for uri: ".concat(String.valueOf(this.imageUri));
                z = true;
            }
            // The descriptor is closed after any decode attempt. Close errors are ignored, and the
            // result is still posted.
            try {
                this.descriptor.close();
            } catch (IOException unused) {
            }
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ImageManager.zab(this.imageManager).post(new com.google.android.gms.common.images.b(this.imageManager, this.imageUri, bitmap, z, countDownLatch));
        try {
            // An interrupt ends the wait early, and run returns normally.
            countDownLatch.await();
        } catch (InterruptedException unused2) {
            "Latch interrupted while posting ".concat(String.valueOf(this.imageUri));
        }
    }
}
