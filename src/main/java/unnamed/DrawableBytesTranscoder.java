/*
 * Turns a drawable resource into a byte-array resource by picking a transcoder from the drawable's
 * runtime type. Bitmap drawables have their bitmap rewrapped with the pool and go to the bitmap
 * transcoder, GIF drawables go to the GIF transcoder, and any other drawable gives null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableBytesTranscoder implements ResultTransformer<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResultTransformer<Bitmap, byte[]> bitmapTranscoder;
    public final ResultTransformer<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool2, ResultTransformer<Bitmap, byte[]> bitmapBytesTranscoder, ResultTransformer<GifDrawable, byte[]> gifDrawableBytesTranscoder) {
        this.bitmapPool = bitmapPool2;
        this.bitmapTranscoder = bitmapBytesTranscoder;
        this.gifTranscoder = gifDrawableBytesTranscoder;
    }

    @Override
    public Resource<byte[]> transform(Resource<Drawable> drawableResource, Options options) {
        Drawable drawable = drawableResource.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is rewrapped as its own Resource so the bitmap transcoder gets the type
            // it expects, with the pool passed along.
            return this.bitmapTranscoder.transform(BitmapResources.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        }
        if (drawable instanceof GifDrawable) {
            return this.gifTranscoder.transform(castToGif(drawableResource), options);
        }
        // Callers must handle null for any drawable that is neither a BitmapDrawable nor a
        // GifDrawable.
        return null;
    }

    public static Resource<GifDrawable> castToGif(Resource<Drawable> resource) {
        // An unchecked cast through the raw type; it holds only because transform checks
        // instanceof GifDrawable first.
        return (Resource<GifDrawable>) (Resource) resource;
    }
}
