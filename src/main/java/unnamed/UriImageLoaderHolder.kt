package unnamed

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads card and bank images whose address is not a PNG or JPG file (the adapters send those to
 * Glide directly) into an image view, through Glide's own decoders.
 */
class UriImageLoaderHolder private constructor() {

    private var context: Context? = null

    fun with(context: Context): UriImageLoaderHolder {
        this.context = context
        return this
    }

    fun load(uri: Uri, target: ImageView) {
        Glide.with(context ?: target.context).load(uri).into(target)
    }

    companion object {
        @JvmStatic
        fun getInstance(): UriImageLoaderHolder = UriImageLoaderHolder()
    }
}
