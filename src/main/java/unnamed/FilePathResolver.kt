package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

/**
 * Turns picked document uris into local files for upload: a file uri gives its path, a content uri
 * is copied into the upload cache. Photos are scaled down (longest side 1600 px) and re-encoded as
 * JPEG before upload. Camera captures go to the app's picture folder; all of these are cleared by
 * ClearImageService.
 */
object FilePathResolver {
    private const val CACHE_DIR = "docupload"
    private const val IMAGES_DIR = "images"
    private const val TEMP_PREFIX = "compressed_"
    private const val MAX_SIDE = 1600

    private fun cacheDir(context: Context): File {
        val dir = File(context.cacheDir, CACHE_DIR)
        dir.mkdirs()
        return dir
    }

    private fun imagesDir(context: Context): File {
        val dir = File(context.filesDir, IMAGES_DIR)
        dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun getPath(context: Context, uri: Uri, rc: DocEventInterface?): String? {
        return try {
            when (uri.scheme) {
                null, "file" -> uri.path
                else -> copyToCache(context, uri)
            }
        } catch (e: Exception) {
            rc?.logException("getPath", Bundle(), e, false)
            null
        }
    }

    /**
     * The MediaStore path of a content uri, or null when the provider has none.
     */
    @JvmStatic
    fun getPathFromContentUri(context: Context, uri: Uri): String? {
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        return try {
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun displayName(context: Context, uri: Uri): String {
        var name: String? = null
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) name = cursor.getString(0)
            }
        } catch (e: Exception) {
            name = null
        }
        return (name ?: uri.lastPathSegment ?: "document").replace('/', '_')
    }

    private fun copyToCache(context: Context, uri: Uri): String {
        val dir = File(cacheDir(context), java.util.UUID.randomUUID().toString())
        dir.mkdirs()
        val target = File(dir, displayName(context, uri))
        context.contentResolver.openInputStream(uri)!!.use { input ->
            FileOutputStream(target).use { output -> input.copyTo(output) }
        }
        return target.absolutePath
    }

    /**
     * Decodes the picked image, scales it so its longest side is at most 1600 px and writes it as
     * a JPEG (quality 80) into the upload cache; returns the new file's path.
     */
    @JvmStatic
    fun compressImage(context: Context, uri: Uri, rc: DocEventInterface?): String {
        val source = getPath(context, uri, rc) ?: throw IllegalArgumentException("Unable to read $uri")
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(source, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("Not an image: $source")
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f)
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        else bitmap
        val target = File(context.cacheDir, TEMP_PREFIX + System.currentTimeMillis() + ".jpg")
        FileOutputStream(target).use { scaled.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return target.absolutePath
    }

    @JvmStatic
    fun createImageFile(context: Context): File =
        File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", imagesDir(context))

    @JvmStatic
    fun clearImageFiles(context: Context) {
        imagesDir(context).listFiles()?.forEach { it.delete() }
    }

    @JvmStatic
    fun clearImageCache(context: Context) {
        cacheDir(context).listFiles()?.forEach { it.deleteRecursively() }
    }

    @JvmStatic
    fun clearTempImages(context: Context) {
        context.cacheDir.listFiles { file -> file.name.startsWith(TEMP_PREFIX) }?.forEach { it.delete() }
    }
}
