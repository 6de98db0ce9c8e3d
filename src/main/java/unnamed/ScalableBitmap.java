/*
 * Holds a fixed width, height and three text labels, plus an optional Bitmap that can be replaced;
 * scale returns a new instance and leaves this one unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

public class ScalableBitmap {
    public Bitmap bitmap;
    public final int height;
    public final String subtitle;
    public final String title;
    public final int width;
    public final String caption;

    public ScalableBitmap(int width, int height, String title, String subtitle, String caption) {
        this.width = width;
        this.height = height;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    public ScalableBitmap scale(float scale) {
        // The int cast truncates each side: width 101 at scale 0.5 gives 50.5, which is stored as
        // 50. The copy shares the same title, subtitle and caption.
        ScalableBitmap scalableBitmap = new ScalableBitmap((int) (this.width * scale), (int) (this.height * scale), this.title, this.subtitle, this.caption);
        Bitmap bitmap = this.bitmap;
        // Without a bitmap, the copy carries only the new size. Otherwise createScaledBitmap with
        // filtering builds a bitmap of exactly that size, and it throws if either side truncated
        // to 0.
        if (bitmap != null) {
            scalableBitmap.setBitmap(Bitmap.createScaledBitmap(bitmap, scalableBitmap.width, scalableBitmap.height, true));
        }
        return scalableBitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getHeight() {
        return this.height;
    }

    public String getTitle() {
        return this.title;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
