package unnamed

/**
 * The document list screen, asked to request runtime permissions for the upload.
 */
interface DocListListener {
    fun requestPermissionsFor(permissions: Array<String>?, requestCode: Int)
}
