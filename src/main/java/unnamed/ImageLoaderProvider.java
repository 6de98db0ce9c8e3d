/*
 * Casts Glide.u(context) to ImageRequestManager; another type throws ClassCastException.
 */
package unnamed;

import android.content.Context;

public final class ImageLoaderProvider {

    public static ImageRequestManager getImageLoader(Context context) {
        return (ImageRequestManager) com.bumptech.glide.Glide.u(context);
    }
}
