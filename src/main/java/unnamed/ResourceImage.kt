package unnamed

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Loads an [ImageBitmap] from [resources][Resources] and [id].
 *
 * The caller needs [res] to load the image.
 */
fun ImageBitmap.Companion.loadImageBitmap(res: Resources, id: Int): ImageBitmap {
    val drawable: Drawable = res.getDrawable(id, null)
    // The cast throws ClassCastException for any resource that is not a BitmapDrawable.
    val bitmap = (drawable as BitmapDrawable).bitmap
    return bitmap.toImageBitmap()
}
